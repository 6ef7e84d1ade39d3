/*
 * Declares how listeners register and unregister, how one or many server-to-client events are
 * added, and how the events pending for a given listener are fetched.
 */
package org.misanor.tee.event;

import java.util.List;

public interface IServerToClientEventCollector {
	public void addListener(final IServerToClientEventListener listener);
	
	public void removeListener(final IServerToClientEventListener listener);
	
	public void addServerToClientEvent(final IServerToClientEvent serverToClientEvent);
	
	public void addServerToClientEvents(final List<IServerToClientEvent> serverToClientEvents);
	
	public List<IServerToClientEvent> getServerToClientEvents(final IServerToClientEventListener listener);
}
