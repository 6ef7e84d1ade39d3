/*
 * CDI observer that hands every fired IServerToClientEvent to the injected collector, which
 * appends it to the queue of each currently registered listener.
 */
package org.misanor.tee.event;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@Dependent
public class ServerToClientEventListener {
	@Inject
	private IServerToClientEventCollector serverToClientEventCollector;
	
	public void observeServerToClientEvent(@Observes final IServerToClientEvent serverToClientEvent) {
		serverToClientEventCollector.addServerToClientEvent(serverToClientEvent);
	}
}
