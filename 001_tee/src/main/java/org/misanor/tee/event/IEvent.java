package org.misanor.tee.event;

/**
 * Base class for client to server and server to client events.
 *
 */
public abstract class IEvent {
	
}
