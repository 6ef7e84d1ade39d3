/*
 * A mutable holder of one message string on the client-to-server event base type.
 */
package org.misanor.tee.event;

/**
 * Client to server event carrying a text message.
 *
 */
public class ClientToServerEvent extends IClientToServerEvent {
	private String msg;
	
	public String getMsg() { return msg; }
	public void setMsg(final String msg) { this.msg = msg; }
}
