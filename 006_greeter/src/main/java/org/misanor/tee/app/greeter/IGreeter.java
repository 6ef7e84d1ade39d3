/*
 * Abstract contract that Greeter implements. Its operations cover many call shapes: no parameters,
 * two parameters of one type, several parameter types, a void return, a declared unchecked
 * exception, a composite argument, and every primitive type alongside its boxed wrapper. The class
 * carries the EmitInvokerBean annotation, and Greeter is its only subclass in this code.
 */
package org.misanor.tee.app.greeter;

import org.misanor.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IGreeter {
    public abstract GreeterMsg greet(GreeterMsg greeterMsg);
    public abstract GreeterMsg greetWithException(GreeterMsg greeterMsg) throws GreeterException;
    public abstract GreeterMsg greetWithoutParams();
    public abstract GreeterMsg greetWithTwoParams(GreeterMsg greeterMsg0, GreeterMsg greeterMsg1);
    public abstract GreeterMsg greetWithTwoParamTypes(GreeterMsg greeterMsg, String greeterString);
    public abstract void greetWithNoReturn(GreeterMsg greeterMsg);
    public abstract GreeterMsg greetWithThreeParamTypes(GreeterMsg greeterMsg, GreeterInteger greeterInteger,
                                                          String greeterString);
    public abstract GreeterMsg greetWithMixedMsg(GreeterMixedMsg greeterMixedMessage);
    public abstract long greetWithPrimitives(boolean myBoolean, int myInt, long myLong, double myDouble, float myFloat,
                                             byte myByte, short myShort, Integer myObjInt, Long myObjLong,
                                             Double myObjDouble, Float myObjFloat, Byte myObjByte, Short myObjShort);
}
