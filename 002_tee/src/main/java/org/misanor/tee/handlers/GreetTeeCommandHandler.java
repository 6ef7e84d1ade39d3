/*
 * Handles GreetTeeCommand events synchronously by writing the greeter's reply into the command's
 * handledMsg, so the firer reads the result from the same object after fire returns. The lifecycle
 * callbacks only log, marking each Dependent instance's creation and destruction.
 */
package org.misanor.tee.handlers;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.misanor.tee.commands.GreetTeeCommand;
import org.misanor.tee.eventdispatchinggreeter.EventDispatchingGreeter;
import org.misanor.tee.greeter.GreeterException;

/**
 * Event handler for GreetTeeCommand-events.
 * 
 * If the command is set to throw, the handler will
 * pretend the greeter failed by throwing a GreeterException
 */
@Dependent
public class GreetTeeCommandHandler {
	@Inject private Logger logger;
	@Inject private EventDispatchingGreeter eventDispatchingGreeter;
	@PostConstruct
	private void init() {
		logger.info("GreetTeeCommandHandler.init");
	}
	@PreDestroy
	private void fini() {
		logger.info("GreetTeeCommandHandler.fini");
	}
	public void observe(@Observes GreetTeeCommand greetTeeCommand) {
		// Checked before greeting, so a forced failure leaves handledMsg unset and the exception
		// reaches whoever fired the command.
		if (greetTeeCommand.getShouldThrow()) {
			throw new GreeterException("GreeterTeeCommand forced to throw");
		}
		String greetTeeCommandMsg = greetTeeCommand.getMsg();
		String eventDispatchingGreeterMsg = eventDispatchingGreeter.greet(greetTeeCommandMsg);
		greetTeeCommand.setHandledMsg(eventDispatchingGreeterMsg);
		
		logger.info("Handling a GreetTeeCommand " + greetTeeCommand);
	}
	/**
	 * With no qualifier this receives every String event fired in the application and only logs
	 * it.
	 */
	public void observeStr(@Observes String str) {
		logger.info("Handling a String " + str);
	}
}
