/*
 * Builds a greeting from the dehydrated command message, the current user's name and the current
 * time, logs it, fires it as a CDI event so observers can queue it for clients, and returns it.
 * Initialisation points the hydration service at this class's class loader before the first
 * dehydrate call.
 */
package org.misanor.tee.eventdispatchinggreeter;

import java.util.Date;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.misanor.tee.event.IServerToClientEvent;
import org.misanor.tee.event.ServerToClientEvent;
import org.misanor.tee.hydration.interfaces.IHydrationService;
import org.misanor.tee.security.user.IUser;
import org.misanor.tee.security.user.IUserContext;

@Dependent
public class EventDispatchingGreeter {
	@Inject
	private Logger logger;
	
	@Inject
	private IHydrationService hydrationService;

	@Inject
	private Event<IServerToClientEvent> eventDispatcher;

	@Inject
	private IUserContext userContext;

	@PostConstruct
	private void init() {
		// This has to happen before any dehydrate call, including the one below that only logs a
		// sample result.
		hydrationService.setTopClassLoader(EventDispatchingGreeter.class.getClassLoader());
		final String dehydrated = hydrationService.dehydrate("dehydrated");
		logger.info("EventDispatchingGreeter.init(): " + dehydrated);
	}

	public String greet(final String commandMsg) {
		final String greetMsg = createGreetMsg(commandMsg);
		logger.info(greetMsg);
		
		// CDI's fire delivers to observers synchronously, so the event is queued before the
		// message is returned.
		eventDispatcher.fire(createServerToClientEvent(greetMsg));
		return greetMsg;
	}
	
	private String createGreetMsg(final String commandMsg) {
		final StringBuilder sb = new StringBuilder();
		sb.append("GreeterEJB dehydrated ");
		
		final String dehydratedCommandMsg = hydrationService.dehydrate(commandMsg);
		sb.append(dehydratedCommandMsg);

		sb.append(".  User ");
		final IUser iUser = userContext.getUserIfSet();
		// A missing user is a hard error: greet fails before the event is fired.
		if (null == iUser) {
			throw new IllegalStateException("Illegal null user context");
		}
		sb.append(iUser.getName() );
		
		sb.append(".  Date ");
		final Date now = new Date();
		sb.append(now);
		
		sb.append(".");
		return sb.toString();
	}

	private IServerToClientEvent createServerToClientEvent(final String greetMsg) {
		final ServerToClientEvent serverToClientEvent = new ServerToClientEvent();
		serverToClientEvent.setMsg(greetMsg);
		return serverToClientEvent;
	}
}
