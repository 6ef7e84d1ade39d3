/*
 * Opens and closes an application environment around one command. The constructor resolves the
 * caller's token and remote host and passes them to an IEnv bean, and close resets that bean.
 * HttpsToWebSocketsCommandHandler holds it in try-with-resources, so close runs after the command
 * whatever happens. When no IEnv bean is deployed, both steps are skipped with only a fine log
 * entry.
 */
package org.misanor.tee.env;

import io.undertow.websockets.jsr.UndertowSession;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.inject.Instance;
import javax.enterprise.inject.UnsatisfiedResolutionException;
import javax.websocket.Session;

import org.misanor.tee.comm.websocket.AbstractTeeClientToServerCommand;
import org.misanor.tee.comm.websocket.CommandDispatchMgr;
import org.misanor.tee.event.EventException;

public class EnvMgr implements AutoCloseable {
	private static final boolean shouldSetEnv = true;
	private Instance<IEnv> iEnvInstance;
	private Logger logger;
	
	public EnvMgr(Instance<IEnv> iEnvInstance, Logger logger, 
			AbstractTeeClientToServerCommand clientToServerCommand,
			CommandDispatchMgr commandDispatchMgr) {
		this.iEnvInstance = iEnvInstance;
		this.logger = logger;
		// The external token string is what IEnv receives as the user.
		String userId = clientToServerCommand.getExternalToken().getTokenStr();
		Optional<Session> optional = commandDispatchMgr.getSession(clientToServerCommand.getTeeSession().getId());
		// Without the live session there is no channel URL to read the remote host from, so
		// construction fails here.
		if (optional.isEmpty()) {
			throw new EventException("Failed to retrieve WebSockets session");
		}
		// Assumes the Undertow WebSocket implementation; any other Session type makes this cast
		// throw ClassCastException.
		UndertowSession undertowSession = (UndertowSession) optional.get();
		String webSocketsEndPoint = undertowSession.getWebSocketChannel().getUrl();
		String remoteAddress = getRemoteAddress(webSocketsEndPoint);
		try {
			IEnv env = iEnvInstance.get();
			env.set(userId,remoteAddress);
			logger.fine("Set the env");
		} catch (UnsatisfiedResolutionException ure) {
			logger.fine("Did not set the env");
		} catch (Throwable t) {
			String msg = "Failed to set the env " + t.getMessage();
			logger.log(Level.SEVERE, msg, t);
			throw new EnvException(msg, t);
		}
	}
	private static String getRemoteAddress(String webSocketsEndPoint) {
		int indexOfDoubleSlash = webSocketsEndPoint.indexOf("//");
		int indexOfNextColon = webSocketsEndPoint.indexOf(":", indexOfDoubleSlash+2);
		int indexOfNextSlash = webSocketsEndPoint.indexOf("/", indexOfDoubleSlash+2);
		// a missing port or path ends the host at the end of the URL
		if (indexOfNextColon < 0) {
			indexOfNextColon = webSocketsEndPoint.length();
		}
		if (indexOfNextSlash < 0) {
			indexOfNextSlash = webSocketsEndPoint.length();
		}
		int indexOfMin = Math.min(indexOfNextColon, indexOfNextSlash);
		return webSocketsEndPoint.substring(indexOfDoubleSlash+2, indexOfMin);
	}
	@Override
	public void close() throws Exception {
		try {
			IEnv env = iEnvInstance.get();
			env.unSet();
			logger.fine("Unset the env");
		} catch (UnsatisfiedResolutionException ure) {
			logger.fine("Did not unset the env");
		} catch (Throwable t) {
			String msg = "Failed to unset the env " + t.getMessage();
			logger.log(Level.SEVERE, msg, t);
			throw new EnvException(msg, t);
		}
	}
}
