/*
 * Server-to-client command that adds a free-text message to the fields held by
 * AbstractTeeServerToClientCommand. Its duplicate omits the TeeSession so a dispatcher can address
 * each copy to a different socket.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.OffsetUrl;
import org.misanor.tee.comm.Token;

public class TeeServerToClientCommand extends AbstractTeeServerToClientCommand {
    private String msg;

    public TeeServerToClientCommand(
            String msg,
            CommandId commandId,
            ITeeCommand.CommandStatus commandStatus,
            long expirationInSeconds,
            Token token,
            Token externalToken,
            OffsetUrl offsetUrl)
    {
        super(commandId, commandStatus, expirationInSeconds, token, externalToken, offsetUrl);
        this.msg = msg;
    }

    public TeeServerToClientCommand(String msg) {
        // Only msg is set; the superclass fields come from its no-arg constructor.
        this.msg = msg;
    }

    public TeeServerToClientCommand() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)  {
            return true;
        } else {
            if (!(other instanceof TeeServerToClientCommand)) {
                return false;
            }
        }

        final TeeServerToClientCommand otherTeeServerToClientCommand = (TeeServerToClientCommand) other;
        // Equal only when the superclass fields match and the msg strings are equal; msg is
        // dereferenced, so this instance needs a non-null msg.
        return super.equals(otherTeeServerToClientCommand) && this.msg.equals(otherTeeServerToClientCommand.msg);
    }

    @Override
    public int hashCode() {
        // Combines the msg hash with the superclass hash by XOR; msg must be non-null here too.
        return msg.hashCode() ^ super.hashCode();
    }

    @Override
    public TeeServerToClientCommand duplicateWithoutTeeSession() {
        return new TeeServerToClientCommand(
                this.msg,
                getCommandId(),
                getCommandStatus(),
                getExpirationInSeconds(),
                getToken(),
                getExternalToken(),
                getOffsetUrl());
    }

    @Override
    public String toString() {
        // The prefix is joined directly to the superclass text, with no separator.
        return "Msg " + getMsg() + super.toString();
    }
}
