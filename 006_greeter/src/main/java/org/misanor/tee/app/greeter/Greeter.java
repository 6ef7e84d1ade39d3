/*
 * Builds greeting replies for every IGreeter operation, each returning a new GreeterMsg whose text
 * is assembled from the arguments. greet also embeds a per-instance call counter.
 * greetWithNoReturn compares the injected "named.msg" property with the value
 * PropertyInjectorTester reports. The init and fini lifecycle callbacks log when an instance is
 * set up and torn down.
 */
package org.misanor.tee.app.greeter;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.cdiconfig.test.PropertyInjectorTester;

/**
 * Dependent scope gives each injection point its own Greeter, so greetCount starts at zero for
 * every new instance.
 */
@Dependent
public class Greeter extends IGreeter {
    @Inject
    private Logger logger;
    @Inject
    private PropertyInjectorTester propertyInjectorTester;
    @Inject
    @Property("named.msg")
    private String namedMsg;

    private int greetCount = 0;

    @PostConstruct
    private void init() {
        logger.info("Greeter.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("Greeter.fini");
    }

    public GreeterMsg greet(GreeterMsg greeterMsg) {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        // Post-increment embeds the count before raising it: with input "Bob", the first call
        // returns "Hello Bob greet count 0" and the next returns "... 1".
        retGreeterMsg.setMsg("Hello " + greeterMsg.getMsg() + " greet count " + (greetCount++));
        return retGreeterMsg;
    }

    /**
     * Never returns normally; GreeterException is unchecked, so the compiler does not require the
     * throws clause.
     */
    public GreeterMsg greetWithException(GreeterMsg greeterMsg) throws GreeterException {
        throw new GreeterException("Throwing " + greeterMsg.getMsg());
    }

    public GreeterMsg greetWithoutParams() {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        retGreeterMsg.setMsg("Hello without params");
        return retGreeterMsg;
    }

    public GreeterMsg greetWithTwoParams(GreeterMsg greeterMsg0, GreeterMsg greeterMsg1) {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        retGreeterMsg.setMsg("Hello with two params " + greeterMsg0.getMsg() + " " + greeterMsg1.getMsg());
        return retGreeterMsg;
    }

    public GreeterMsg greetWithTwoParamTypes(GreeterMsg greeterMsg, String greeterString) {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        retGreeterMsg.setMsg("Hello with two param types " + greeterMsg.getMsg() + " " + greeterString);
        return retGreeterMsg;
    }

    public void greetWithNoReturn(GreeterMsg greeterMsg) {
        String propertyInjectorTesterNamedMsg = propertyInjectorTester.getNamedMsg();
        // namedMsg must be non-null here; a mismatch throws GreeterException instead of logging.
        if (namedMsg.equals(propertyInjectorTesterNamedMsg)) {
            logger.info("Hello with no return " + greeterMsg.getMsg() + " injected named message " + namedMsg);
        } else {
            throw new GreeterException("Unexpected property-injector-tester named message " +
                    propertyInjectorTesterNamedMsg + " expected " + namedMsg);
        }
    }

    public GreeterMsg greetWithThreeParamTypes(GreeterMsg greeterMsg, GreeterInteger greeterInteger,
            String greeterString) {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        retGreeterMsg.setMsg("Hello with three param types " + greeterMsg.getMsg() +
                " " + greeterInteger.getInteger() + " " + greeterString);
        return retGreeterMsg;
    }

    public GreeterMsg greetWithMixedMsg(GreeterMixedMsg greeterMixedMessage) {
        GreeterMsg retGreeterMsg = new GreeterMsg();
        // greeterMsg and greeterInteger must be set or this throws NullPointerException; an unset
        // string prints "null" and an unset short prints 0.
        retGreeterMsg.setMsg("Hello with mixed message " + greeterMixedMessage.getGreeterMsg().getMsg() +
                " " + greeterMixedMessage.getGreeterInteger().getInteger() +
                " " + greeterMixedMessage.getGreeterString() + " " + greeterMixedMessage.getGreeterShort());
        return retGreeterMsg;
    }

    /**
     * The conditional widens myInt to long, so (true, 5, 9, ...) returns 5 and (false, 5, 9, ...)
     * returns 9.
     */
    public long greetWithPrimitives(boolean myBoolean, int myInt, long myLong, double myDouble, float myFloat,
            byte myByte, short myShort, Integer myObjInt, Long myObjLong, Double myObjDouble,Float myObjFloat,
            Byte myObjByte, Short myObjShort) {
        // Only the first three arguments affect the result
        return myBoolean ? myInt : myLong;
    }
}
