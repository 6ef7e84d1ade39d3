/*
 * Dependent bean that receives a logger and two property strings, one through the key derived from
 * class and field and one through an explicit key, and logs both once injection completes.
 */
package org.misanor.tee.cdiconfig.test;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;

@Dependent
public class PropertyInjectorTester
{
    @Inject
    private Logger logger;

    /**
     * No key is given, so this reads "org.misanor.tee.cdiconfig.test.PropertyInjectorTester.msg".
     */
    @Inject
    @Property
    private String msg;

    /**
     * An explicit key is used verbatim, without any class prefix.
     */
    @Inject
    @Property("named.msg")
    private String namedMsg;

    @PostConstruct
    private void init()
    {
        logger.info("PropertyInjectorTester.info");
        logger.info("Msg " + msg);
        logger.info("Named msg " + namedMsg);
    }

    public String getMsg()
    {
        return msg;
    }

    public String getNamedMsg()
    {
        return namedMsg;
    }
}
