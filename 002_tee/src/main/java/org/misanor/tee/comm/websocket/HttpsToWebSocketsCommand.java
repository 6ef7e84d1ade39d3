/*
 * Holds a command of the comm package's ITeeCommand type plus a TeeCommandError. Both are plain
 * settable fields layered on the client-to-server command base class.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.TeeCommandError;

public class HttpsToWebSocketsCommand extends AbstractTeeClientToServerCommand {

    /**
     * Fully qualified because the simple name ITeeCommand resolves to this package's own,
     * different type.
     */
    private org.misanor.tee.comm.ITeeCommand httpsTeeCommand;
    private TeeCommandError teeCommandError;

    /**
     * @return the httpsTeeCommand
     */
    public org.misanor.tee.comm.ITeeCommand getHttpsTeeCommand() {
        return httpsTeeCommand;
    }

    /**
     * @param httpsTeeCommand
     *            the httpsTeeCommand to set
     */
    public void setHttpsTeeCommand(final org.misanor.tee.comm.ITeeCommand httpsTeeCommand) {
        this.httpsTeeCommand = httpsTeeCommand;
    }

    /**
     * @return the teeCommandError
     */
    public TeeCommandError getTeeCommandError() {
        return teeCommandError;
    }

    /**
     * @param teeCommandError
     *            the teeCommandError to set
     */
    public void setTeeCommandError(final TeeCommandError teeCommandError) {
        this.teeCommandError = teeCommandError;
    }

}
