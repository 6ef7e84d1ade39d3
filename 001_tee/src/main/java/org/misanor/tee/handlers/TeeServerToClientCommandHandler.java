/*
 * Handles server-to-client commands that CDI delivers asynchronously, but only logs each one while
 * a user context built from the command's token is open. Errors from opening or closing that
 * context are logged at SEVERE and not rethrown.
 */
package org.misanor.tee.handlers;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.event.ObservesAsync;
import javax.inject.Inject;

import org.misanor.tee.comm.websocket.TeeServerToClientCommand;
import org.misanor.tee.security.user.IUserContextMgr;
import org.misanor.tee.security.user.UserContextWrapper;

@Dependent
public class TeeServerToClientCommandHandler {
	@Inject
	private Logger logger;

	@Inject
	private IUserContextMgr userContextMgr;

	@PostConstruct
	private void init() {
		logger.info("TeeServerToClientCommandHandler.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("TeeServerToClientCommandHandler.fini");
	}

	public void observe(@ObservesAsync TeeServerToClientCommand teeServerToClientCommand) {
		// The wrapper exists only for the single log call and is closed when the try block ends.
		try (UserContextWrapper userContextWrapper = userContextMgr.makeUserContextWrapper(teeServerToClientCommand.getToken())) {
			logger.info("Handled a TeeServerToClientCommand " + teeServerToClientCommand);
		} catch(Throwable t) {
			logger.log(Level.SEVERE, "Threw while async observing " + teeServerToClientCommand + t.getMessage(), t);
		}
	}
}
