/*
 * Adds one untyped result field, ret, to the server-bean socket command base; it stays null until
 * set.
 */
package org.misanor.tee.comm.websocket;

/**
 * Destroys a dependent server bean over the socket; ret holds the outcome.
 */
public class ServerBeanDestroyTeeClientToServerCommand extends AbstractServerBeanTeeClientToServerCommand {
    private Object ret;

    public Object getRet() {
        return ret;
    }
    public void setRet(Object ret) {
        this.ret = ret;
    }
}
