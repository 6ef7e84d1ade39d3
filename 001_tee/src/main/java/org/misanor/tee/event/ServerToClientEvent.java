/*
 * A mutable holder of one message string on the server-to-client event base type.
 */
package org.misanor.tee.event;

/**
 * Server to client event carrying a text message.
 *
 */
public class ServerToClientEvent extends IServerToClientEvent {
	private String msg;
	
	public String getMsg() { return msg; }
	public void setMsg(final String msg) { this.msg = msg; }
}
