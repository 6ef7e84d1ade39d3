/*
 * Listener identified only by its token: equality and hash code both delegate to the token, so two
 * instances built from equal tokens act as the same key in the collector's map. Instances are
 * created only through the static factories, since the constructor is private.
 */
package org.misanor.tee.event;

import org.misanor.tee.comm.Token;

public class ServerToRemoteClientEventListener implements IServerToClientEventListener {
	
	public static IServerToClientEventListener makeListener(final String tokenStr) {
		return makeListener(new Token(tokenStr));
	}

	public static IServerToClientEventListener makeListener(final Token token) {
		return new ServerToRemoteClientEventListener(token);
	}
	
	
	
	
	private Token token;

	private ServerToRemoteClientEventListener(Token token) {
		this.token = Token.check(token);
	}

	@Override
	public boolean equals(Object other) {
		if (null == other) {
			return false;
		}
		// Other listener types are never equal to this one, even if they hold an equal token.
		if (!(other instanceof ServerToRemoteClientEventListener)) {
			return false;
		}
		final ServerToRemoteClientEventListener otherServerToClientEventListener = (ServerToRemoteClientEventListener)other;
		return token.equals(otherServerToClientEventListener.token);
	}

	@Override
	public int hashCode() {
		return token.hashCode();
	}

	@Override
	public Token getToken() {
		return token;
	}
}
