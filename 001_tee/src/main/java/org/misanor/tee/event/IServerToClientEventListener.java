package org.misanor.tee.event;

import org.misanor.tee.comm.Token;

/**
 * A receiver of server to client events, told apart from other 
 * listeners by its token.
 *
 */
public interface IServerToClientEventListener {
	/**
	 * Listeners are used as map keys, so equals and hashCode must agree.
	 */
	@Override
	public boolean equals(Object other);
	
	@Override
	public int hashCode();
	
	public Token getToken();
}
