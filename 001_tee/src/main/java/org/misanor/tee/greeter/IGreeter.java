/*
 * Abstract contract for the greeter operations, marked with @EmitInvokerBean, with Greeter
 * supplying the implementation. The methods cover no parameters; one, two and three parameters of
 * mixed types; a composite bean; every primitive and boxed number type; a void return; and a
 * declared unchecked exception.
 */
package org.misanor.tee.greeter;

import org.misanor.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IGreeter {
	public abstract GreeterMsg greet(final GreeterMsg greeterMsg);
	
	public abstract GreeterMsg greetWithException(final GreeterMsg greeterMsg) throws GreeterException;
	
	public abstract GreeterMsg greetWithoutParams();
	
	public abstract GreeterMsg greetWithTwoParams(final GreeterMsg greeterMsg0, final GreeterMsg greeterMsg1);
	
	public abstract GreeterMsg greetWithTwoParamTypes(final GreeterMsg greeterMsg, final String greeterString);
	
	public abstract void greetWithNoReturn(final GreeterMsg greeterMsg);
	
	public abstract GreeterMsg greetWithThreeParamTypes(final GreeterMsg greeterMsg, 
		final GreeterInteger greeterInteger, final String greeterString);
	
	public abstract GreeterMsg greetWithMixedMsg(final GreeterMixedMsg greeterMixedMessage);
	
	public abstract long greetWithPrimitives(boolean myBoolean, 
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
			);
}
