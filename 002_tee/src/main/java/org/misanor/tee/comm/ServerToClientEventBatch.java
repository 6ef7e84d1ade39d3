/*
 * Carries a list of server-to-client events together with their dispatch time and an optional
 * error text, as a plain mutable bean with no logic of its own.
 */
package org.misanor.tee.comm;

import java.util.Date;
import java.util.List;

import org.misanor.tee.event.IServerToClientEvent;

public class ServerToClientEventBatch
{

    /**
     * Stored by reference, so later changes to the caller's list show through the getter.
     */
    private List<IServerToClientEvent> serverToClientEvents;

    private Date dispatchTime;

    private String error;

    public List<IServerToClientEvent> getServerToClientEvents()
    {
        return serverToClientEvents;
    }

    public void setServerToClientEvents(
            final List<IServerToClientEvent> serverToClientEvents)
    {
        this.serverToClientEvents = serverToClientEvents;
    }

    public Date getDispatchTime()
    {
        return dispatchTime;
    }

    public void setDispatchTime(final Date dispatchTime)
    {
        this.dispatchTime = dispatchTime;
    }

    public String getError()
    {
        return error;
    }

    public void setError(final String error)
    {
        this.error = error;
    }

}
