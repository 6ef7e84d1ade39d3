/*
 * Pairs one client-to-server event with an error text; both start null and are set separately.
 * RestIT posts one with only the event set and gets it echoed back, event intact and error null.
 */
package org.misanor.tee.comm;

import org.misanor.tee.event.IClientToServerEvent;

/**
 * Holds a client-to-server event and the error text of its processing.
 */
public class TeeClientToServerEventWrapper {

    private IClientToServerEvent clientToServerEvent;

    private String error;

    public IClientToServerEvent getClientToServerEvent() {
        return clientToServerEvent;
    }

    public void setClientToServerEvent(final IClientToServerEvent clientToServerEvent) {
        this.clientToServerEvent = clientToServerEvent;
    }

    public String getError() {
        return error;
    }

    public void setError(final String error) {
        this.error = error;
    }
}
