/*
 * Adds a text message to the base client-to-server command; toString puts the message before the
 * base class's text.
 */
package org.misanor.tee.comm.websocket;

/**
 * Client-to-server command carrying a text message.
 */
public class TeeClientToServerCommand extends AbstractTeeClientToServerCommand {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // With no message set this prints Msg null followed by the base text.
        return "Msg " + getMsg() + super.toString();
    }
}
