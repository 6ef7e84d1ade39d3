/*
 * Turns each ClientToServerEvent into one EventDispatchingGreeter call and an info log line;
 * nothing is returned to the event's sender.
 */
package org.misanor.tee.handlers;

import java.util.logging.Logger;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.misanor.tee.event.ClientToServerEvent;
import org.misanor.tee.eventdispatchinggreeter.EventDispatchingGreeter;

/**
 * Event handler for ClientToServerEvent-events, greeting
 * with the event's message and logging the result.
 */
public class ClientToServerEventHandler {
	@Inject private Logger logger;
	@Inject private EventDispatchingGreeter eventDispatchingGreeter;
	/**
	 * A synchronous observer, so it runs on the firing thread and an exception from greet reaches
	 * the code that fired the event.
	 */
	public void observe(@Observes ClientToServerEvent clientToServerEvent) {
		String clientToServerEventMsg = clientToServerEvent.getMsg();
		String eventDispatchingGreeterMsg = eventDispatchingGreeter.greet(clientToServerEventMsg);
		
		logger.info("Handled a client-to-server event emitting " + eventDispatchingGreeterMsg);
	}
}
