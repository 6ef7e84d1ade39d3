package org.misanor.tee.cdiconfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * This annotation represents a property injection point
 *
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface Property
{
    /**
     * Get the property key
     *
     * @return The property key
     */
    @Nonbinding
    String value() default "";

    /**
     * Determine if the property is optional
     *
     * @return <code>true</code> if required, <code>false</code> if optional
     */
    @Nonbinding
    boolean required() default true;
}
