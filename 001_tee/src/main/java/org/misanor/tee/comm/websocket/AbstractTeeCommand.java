/*
 * Base state for commands: identity, routing and lifecycle fields that the full constructor and
 * each setter pass through the static check helpers of their own types, with a negative expiration
 * rejected locally. The no-argument constructor leaves every reference null and the expiration at
 * the unspecified marker, and the session is set only through its setter. Equality and hashing
 * cover the session, id, token, offset URL and status of two objects of the same concrete class,
 * and toString prints all fields.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.OffsetUrl;
import org.misanor.tee.comm.Token;

public class AbstractTeeCommand implements ITeeCommand
{
    // Unspecified expiration value
    private static final long UNSPECIFIED_EXPIRATION = -1;

    private TeeSession teeSession;
    private CommandId commandId;
    private long expirationInSeconds = UNSPECIFIED_EXPIRATION;
    private Token token;
    private Token externalToken;
    private OffsetUrl offsetUrl;

    private CommandStatus commandStatus;

    public AbstractTeeCommand(final CommandId commandId,
                              final long expirationInSeconds,
                              final Token token,
                              final Token externalToken,
                              final OffsetUrl offsetUrl,
                              final CommandStatus commandStatus)
    {
        this.commandId = CommandId.check(commandId);
        this.expirationInSeconds = check(expirationInSeconds);
        this.token = Token.check(token);
        this.externalToken = Token.check(externalToken);
        this.offsetUrl = OffsetUrl.check(offsetUrl);
        // A null status defaults to CREATED here, whereas setCommandStatus passes any value
        // through CommandStatus.check.
        this.commandStatus = null == commandStatus ? CommandStatus.CREATED : commandStatus;
    }

    public AbstractTeeCommand() {
    }

    @Override
    public TeeSession getTeeSession()
    {
        return teeSession;
    }
    @Override
    public void setTeeSession(TeeSession teeSession)
    {
        this.teeSession = TeeSession.check(teeSession);
    }

    @Override
    public CommandId getCommandId()
    {
        return commandId;
    }
    @Override
    public void setCommandId(CommandId commandId)
    {
        this.commandId = CommandId.check(commandId);
    }

    @Override
    public long getExpirationInSeconds()
    {
        return expirationInSeconds;
    }
    @Override
    public void setExpirationInSeconds(long expiration)
    {
        this.expirationInSeconds = check(expiration);
    }
    public boolean expirationSpecified()
    {
        return UNSPECIFIED_EXPIRATION != expirationInSeconds;
    }

    @Override
    public Token getToken()
    {
        return token;
    }
    public void setToken(Token token)
    {
        this.token = Token.check(token);
    }

    @Override
    public Token getExternalToken()
    {
        return externalToken;
    }
    public void setExternalToken(final Token externalToken)
    {
        this.externalToken = Token.check(externalToken);
    }

    @Override
    public OffsetUrl getOffsetUrl()
    {
        return offsetUrl;
    }
    public void setOffsetUrl(final OffsetUrl offsetUrl)
    {
        this.offsetUrl = OffsetUrl.check(offsetUrl);
    }

    @Override
    public CommandStatus getCommandStatus()
    {
        return commandStatus;
    }
    @Override
    public void setCommandStatus(CommandStatus commandStatus)
    {
        this.commandStatus = CommandStatus.check(commandStatus);
    }

    @Override
    public boolean equals(Object other)
    {
        if(other == this)
        {
            return true;
        }

        // Comparing getClass means a subclass instance never equals a base or sibling instance,
        // even with identical fields.
        if(null == other || getClass() != other.getClass())
        {
            return false;
        }

        final AbstractTeeCommand otherAbstractTeeCommand = (AbstractTeeCommand)other;

        // The external token and expiration take no part in equality. Because this object's fields
        // go through the check helpers, a null token or offset URL on this side throws
        // CommunicationException instead of returning false.
        return TeeSession.check(teeSession).equals(otherAbstractTeeCommand.teeSession) &&
                CommandId.check(commandId).equals(otherAbstractTeeCommand.commandId) &&
                Token.check(token).equals(otherAbstractTeeCommand.token) &&
                OffsetUrl.check(offsetUrl).equals(otherAbstractTeeCommand.offsetUrl) &&
                CommandStatus.check(commandStatus) == CommandStatus.check(otherAbstractTeeCommand.commandStatus);
    }

    @Override
    public int hashCode()
    {
        // XOR of the same five fields that equals compares, with the status contributing through
        // its string form.
        return TeeSession.check(teeSession).hashCode() ^ CommandId.check(commandId).hashCode() ^ Token.check(token).hashCode() ^ OffsetUrl.check(offsetUrl).hashCode() ^ CommandStatus.check(commandStatus).toString().hashCode();
    }


    // Returns the expiration if it has a valid state, otherwise throws websocket exception
    private static long check(final long expirationInSeconds)
    {
        // Zero is accepted; a value such as -5 throws WebSocketException.
        if(expirationInSeconds < 0)
        {
            throw new WebSocketException("Illegal negative expiration in seconds " + expirationInSeconds);
        }
        return expirationInSeconds;
    }

    @Override
    public String toString()
    {
        // Starts with a comma and prints unspecified for a null token, so it stays printable on a
        // partly filled command.
        return ", command " + getCommandId() + ", expiration " + getExpirationInSeconds() + ", offsetUrl "
                + offsetUrl + ", session " + teeSession + ", token " + getTokenStr(getToken())
                + ", external token " + getTokenStr(getExternalToken()) + ", command status " + getCommandStatus();
    }

    private static String getTokenStr(final Token token)
    {
        return null == token ? "unspecified" : token.getTokenStr();
    }
}
