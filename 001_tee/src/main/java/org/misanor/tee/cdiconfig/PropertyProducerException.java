/*
 * Unchecked error raised when the property file is missing or unreadable, or when no key can be
 * resolved for an injection point.
 */
package org.misanor.tee.cdiconfig;

/**
 * Property producer exception
 *
 */
public class PropertyProducerException extends RuntimeException
{
    public PropertyProducerException(String msg)
    {
        super(msg);
    }

    public PropertyProducerException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public PropertyProducerException(Throwable t)
    {
        super(t);
    }
}
