/*
 * Handles client-to-server commands that CDI delivers asynchronously. Each command is processed
 * under a user context built from its token. Its message is rewritten, it is handed to the async
 * dispatcher, and then a new server-to-client command is broadcast that carries the same token,
 * external token and offset URL. Any failure is logged and never rethrown.
 */
package org.misanor.tee.handlers;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.event.ObservesAsync;
import javax.inject.Inject;

import org.misanor.tee.comm.Token;
import org.misanor.tee.comm.websocket.AbstractTeeServerToClientCommand;
import org.misanor.tee.comm.websocket.IAsyncDispatcher;
import org.misanor.tee.comm.websocket.IBroadcaster;
import org.misanor.tee.comm.websocket.TeeClientToServerCommand;
import org.misanor.tee.comm.websocket.TeeServerToClientCommand;
import org.misanor.tee.security.user.IUserContextMgr;
import org.misanor.tee.security.user.UserContextWrapper;

@Dependent
public class TeeClientToServerCommandHandler {
	/**
	 * Lifetime, in seconds, given to every broadcast command.
	 */
	private static final long EXPIRATION_IN_SECONDS = 2L;

	@Inject
	private Logger logger;

	@Inject
	private IUserContextMgr userContextMgr;

	@Inject
	private IAsyncDispatcher commandDispatchMgr;

	@Inject
	private IBroadcaster broadcaster;

	@PostConstruct
	private void init() {
		logger.info("TeeClientToServerCommandHandler.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("TeeClientToServerCommandHandler.fini");
	}

	public void observe(@ObservesAsync TeeClientToServerCommand teeClientToServerCommand) {
		Token token = teeClientToServerCommand.getToken();
		// Try-with-resources closes the wrapper only after both dispatch and broadcast, so both
		// run inside the user context for this token.
		try (UserContextWrapper userContextWrapper = userContextMgr.makeUserContextWrapper(token)) {
			String teeClientToServerCommandMsg = teeClientToServerCommand.getMsg();
			// The command is changed in place before dispatch, so a message "hi" reaches the
			// dispatcher and the log as "Server handled: hi".
			teeClientToServerCommand.setMsg("Server handled: " + teeClientToServerCommandMsg);
			logger.info("Handled a TeeClientToServerCommand " + teeClientToServerCommand);
			commandDispatchMgr.asyncDispatch(teeClientToServerCommand);
			// The broadcast runs only if asyncDispatch returns normally; a throw skips it and goes
			// straight to the catch.
			broadcast(teeClientToServerCommand);
		} catch(Throwable t) {
			// Catching Throwable keeps every error inside this observer, including errors from
			// building or closing the wrapper, and only logs it.
			logger.log(Level.SEVERE, "Failed while observing " + teeClientToServerCommand + ", error " + t.getMessage(), t);
		}
	}

	private void broadcast(final TeeClientToServerCommand teeClientToServerCommand) {
		AbstractTeeServerToClientCommand teeServerToClientCommand = new TeeServerToClientCommand("server broadcast");
		teeServerToClientCommand.setExpirationInSeconds(EXPIRATION_IN_SECONDS);
		teeServerToClientCommand.setToken(teeClientToServerCommand.getToken());
		teeServerToClientCommand.setExternalToken(teeClientToServerCommand.getExternalToken());
		teeServerToClientCommand.setOffsetUrl(teeClientToServerCommand.getOffsetUrl());
		// Every result the broadcaster returns is verified against the logger, and the success
		// line is logged only after all of them are checked.
		broadcaster.broadcast(teeServerToClientCommand).forEach(asyncDispatchResult -> asyncDispatchResult.verify(logger));
		logger.info("Successfully broadcast teeServerToClientCommand " + teeServerToClientCommand);
	}
}
