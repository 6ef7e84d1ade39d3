package org.misanor.tee.event;

/**
 * Input -- pushed from front-end to back-end
 *
 */
public abstract class IClientToServerEvent extends IEvent {

}
