/*
 * Implements each IGreeter operation by building a new GreeterMsg whose text echoes the arguments.
 * There are three exceptions: greetWithException always throws, greetWithNoReturn compares
 * injected configuration values and only logs, and greetWithPrimitives returns a number. greet
 * also keeps a per-instance counter and passes it to the produced container.
 */
package org.misanor.tee.greeter;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.cdiconfig.test.PropertyInjectorTester;
import org.misanor.tee.test.produces.ProducedContainer;

@Dependent
public class Greeter extends IGreeter {
	@Inject
	private Logger logger;
	
	@Inject
	private PropertyInjectorTester propertyInjectorTester;
	
	@Inject
	@Property("named.msg")
	private String namedMsg;
	
	@Inject
	private ProducedContainer producedContainer;

	private int greetCount;

	public Greeter() {
		greetCount = 0;
	}

	@PostConstruct
	private void init() {
		logger.info("Greeter.init");
	}
	
	@PreDestroy
	private void fini() {
		logger.info("Greeter.fini");
	}
	
	@Override
	public GreeterMsg greet(final GreeterMsg greeterMsg) {
		// Receives the counter value from before the increment below, the same number the reply
		// shows.
		producedContainer.populateProduced(greetCount);
		
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		// Post-increment: on a new instance the first call shows 0 and leaves the count at 1. A
		// null greeterMsg throws NullPointerException here.
		retGreeterMsg.setMsg("Hello " + greeterMsg.getMsg() + " greet count " + greetCount++);
		return retGreeterMsg;
	}

	@Override
	public GreeterMsg greetWithException(GreeterMsg greeterMsg) throws GreeterException {
		// Throws the unchecked GreeterException for every input and never returns.
		throw new GreeterException("Throwing " + greeterMsg.getMsg());
	}

	@Override
	public GreeterMsg greetWithoutParams() {
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		retGreeterMsg.setMsg("Hello without params");
		return retGreeterMsg;
	}

	@Override
	public GreeterMsg greetWithTwoParams(GreeterMsg greeterMsg0, GreeterMsg greeterMsg1) {
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		retGreeterMsg.setMsg("Hello with two params " +greeterMsg0.getMsg() + " " + greeterMsg1.getMsg());
		return retGreeterMsg;
	}

	@Override
	public GreeterMsg greetWithTwoParamTypes(GreeterMsg greeterMsg, String greeterString) {
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		retGreeterMsg.setMsg("Hello with two param types " + greeterMsg.getMsg() + " " + greeterString);
		return retGreeterMsg;
	}

	@Override
	public void greetWithNoReturn(GreeterMsg greeterMsg) {
		String propertyInjectorTesterNamedMsg = propertyInjectorTester.getNamedMsg();
		// Compares the value injected here for the property named.msg with the one injected into
		// the tester; a null namedMsg would throw NullPointerException.
		if (namedMsg.equals(propertyInjectorTesterNamedMsg)) {
			logger.info("Hello with no return " + greeterMsg.getMsg() + " injected named message " 
					+ namedMsg);
		} else {
			// A mismatch surfaces as GreeterException, the same type greetWithException throws.
			throw new GreeterException("Unexpected property-injector-tester named message "
				+ propertyInjectorTesterNamedMsg + " expected " + namedMsg);
		}
	}

	@Override
	public GreeterMsg greetWithThreeParamTypes(GreeterMsg greeterMsg, 
											   GreeterInteger greeterInteger, 
											   String greeterString) {
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		retGreeterMsg.setMsg("Hello with three param types " + greeterMsg.getMsg() + " "
				+ greeterInteger.getInteger() + " " + greeterString);
		return retGreeterMsg;
	}

	@Override
	public GreeterMsg greetWithMixedMsg(GreeterMixedMsg greeterMixedMessage) {
		final GreeterMsg retGreeterMsg = new GreeterMsg();
		retGreeterMsg.setMsg("Hello with mixed message "
				+ greeterMixedMessage.getGreeterMsg().getMsg() + " "
				+ greeterMixedMessage.getGreeterInteger().getInteger() + " "
				+ greeterMixedMessage.getGreeterString() + " "
				+ greeterMixedMessage.getGreeterShort()
				);
		return retGreeterMsg;
	}

	@Override
	public long greetWithPrimitives(boolean myBoolean, 
			int myInt,
			long myLong,
			double myDouble,
			float myFloat,
			byte myByte, 
			short myShort,
			Integer myObjInt,
			Long myObjLong,
			Double myObjDouble,
			Float myObjFloat,
			Byte myObjByte,
			Short myObjShort
			) {
		// Only myBoolean, myInt and myLong affect the result. For example, true, 5, 9 returns 5
		// widened to long, and false returns 9. The boxed parameters may be null because they are
		// never read.
		return myBoolean ? myInt : myLong;
	}
}
