/*
 * Supplies java.util.logging loggers to CDI injection points; being dependent, the producer is
 * called for each injection.
 */
package org.misanor.tee.cdiconfig;

import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;

/**
 * Produces the injected loggers, each named after the class that declares the injection point.
 */
@Dependent
public class LoggerProducer
{
    @Produces
    public Logger produceLogger(final InjectionPoint ip) {
        // The class that declares the injected member gives the name, so every injection in one
        // class gets the logger of that class's name.
        return Logger.getLogger(ip.getMember().getDeclaringClass().getName());
    }
}
