package org.misanor.tee.event;

/**
 * Output -- pushed from back-end to front-end
 *
 */
public abstract class IServerToClientEvent extends IEvent {

}
