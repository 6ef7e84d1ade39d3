/*
 * Server-to-client commands share the base fields and must each be able to copy themselves without
 * their session.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.OffsetUrl;
import org.misanor.tee.comm.Token;

public abstract class AbstractTeeServerToClientCommand extends AbstractTeeCommand
{
    public AbstractTeeServerToClientCommand(final CommandId commandId,
                                            final CommandStatus commandStatus,
                                            final long expirationInSeconds,
                                            final Token token,
                                            final Token externalToken,
                                            final OffsetUrl offsetUrl)
    {
        // The status argument comes second here but last in the base constructor, so this order
        // must be kept when parameters change.
        super(commandId, expirationInSeconds, token, externalToken, offsetUrl, commandStatus);
    }

    protected AbstractTeeServerToClientCommand()
    {
        // Do nothing
    }

    // Duplicate command without tee session
    public abstract AbstractTeeServerToClientCommand duplicateWithoutTeeSession();

    @Override
    public boolean equals(Object other)
    {
        if(other == this)
        {
            return true;
        }

        // The base equals already requires the same concrete class, so this instanceof test only
        // gives an earlier exit for other types.
        if(!(other instanceof AbstractTeeServerToClientCommand))
        {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
