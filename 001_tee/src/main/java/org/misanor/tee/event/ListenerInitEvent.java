package org.misanor.tee.event;

import org.misanor.tee.comm.Token;

/**
 * First event queued for a newly registered listener, carrying 
 * the listener's token.
 *
 */
public class ListenerInitEvent extends IServerToClientEvent {
	/**
	 * Set from the listener's token when the listener registers.
	 */
	private Token token;
	
	public Token getToken() { return token; }
	public void setToken(final Token token) { this.token = Token.check(token); }
}
