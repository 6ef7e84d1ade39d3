/*
 * Runs one HttpsToWebSocketsCommand off the firing thread. It sets up the caller's user context
 * and environment, fires the inner command to its synchronous observers, and always hands the
 * wrapper to the asynchronous dispatcher with either results or an error.
 */
package org.misanor.tee.handlers;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Event;
import javax.enterprise.event.ObservesAsync;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import org.misanor.tee.comm.ITeeCommand;
import org.misanor.tee.comm.TeeCommandError;
import org.misanor.tee.comm.Token;
import org.misanor.tee.comm.websocket.CommandDispatchMgr;
import org.misanor.tee.comm.websocket.HttpsToWebSocketsCommand;
import org.misanor.tee.comm.websocket.IAsyncDispatcher;
import org.misanor.tee.env.EnvMgr;
import org.misanor.tee.env.IEnv;
import org.misanor.tee.security.user.IUserContextMgr;
import org.misanor.tee.security.user.UserContextWrapper;

/**
 * Fires the HttpsToWebSocketsCommand's inner HttpsTeeCommand
 * within the user context and env of the command's token,
 * records any failure as a TeeCommandError, and then
 * dispatches the HttpsToWebSocketsCommand asynchronously
 */
@Dependent
public class HttpsToWebSocketsCommandHandler {
	@Inject private Logger logger;
	@Inject private IUserContextMgr userContextMgr;
	@Inject private IAsyncDispatcher asyncDispatcher;
	@Inject private Event<ITeeCommand> eventTeeCommand;
	@Inject private Instance<IEnv> iEnvInstance;
	@Inject private CommandDispatchMgr commandDispatchMgr;
	
	public void observe(@ObservesAsync HttpsToWebSocketsCommand httpsToWebSocketsCommand) {
		Token token = httpsToWebSocketsCommand.getToken();
		// Resources open in order and close in reverse, so the env is unset before the user
		// context ends; if EnvMgr's constructor throws, the user context already opened is still
		// closed.
		try (UserContextWrapper userContextWrapper = 
				userContextMgr.makeUserContextWrapper(token); 
				/**
				 * The purpose of the env is to set the identity
				 * of the user account, the external token.
				 */
				EnvMgr envMgr = 
				new EnvMgr(iEnvInstance,logger,httpsToWebSocketsCommand,commandDispatchMgr)
				) {
			eventTeeCommand.fire(httpsToWebSocketsCommand.getHttpsTeeCommand());
		} catch (Throwable t) {
			logger.log(Level.SEVERE, 
					"Failed while observing " + httpsToWebSocketsCommand + 
					", error " + t.getMessage(), t);			
			httpsToWebSocketsCommand.setTeeCommandError(
					new TeeCommandError(t.getClass().getCanonicalName(), t.getMessage()));
		}
		// Outside the try, so a reply is dispatched on success and on failure alike.
		asyncDispatcher.asyncDispatch(httpsToWebSocketsCommand);
	}
}
