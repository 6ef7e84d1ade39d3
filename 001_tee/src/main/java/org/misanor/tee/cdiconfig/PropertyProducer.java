/*
 * Supplies values for fields and methods qualified with @Property by reading one classpath
 * properties file into a shared Properties object. The container builds the singleton and calls
 * init to load the file, and only then do the producer methods run. Each producer resolves a key
 * for its injection point through getKey and converts the raw string to its own return type. A key
 * comes from the annotation's value or, when that is empty, from the declaring bean class and
 * member name.
 */
package org.misanor.tee.cdiconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Singleton;

@Singleton
public class PropertyProducer
{
    private final String PROPERTY_FILE = "/META-INF/tee.properties";

    private Properties properties;

    public PropertyProducer() {
        this.properties = new Properties();
    }

    @PostConstruct
    public void init()
    {
        // The leading slash resolves the path from the classpath root, and a missing resource
        // yields null rather than an exception.
        InputStream stream = PropertyProducer.class.getResourceAsStream(PROPERTY_FILE);

        if(stream == null) {
            throw new PropertyProducerException("Failed to locate property file " + PROPERTY_FILE);
        }

        // Try-with-resources on the existing variable closes the stream whether or not loading
        // succeeds.
        try (stream) {
            properties.load(stream);
        }
        catch(IOException ioe) {
            throw new PropertyProducerException("Failed to load property file " + PROPERTY_FILE);
        }
    }

    @Produces
    @Property
    public String produceString(final InjectionPoint ip) {
        return properties.getProperty(getKey(ip));
    }

    @Produces
    @Property
    public long produceLong(final InjectionPoint ip) {
        // A key absent from the file gives null here, which the numeric parsers reject with an
        // exception; the boolean producer below instead turns null into false.
        return Long.valueOf(properties.getProperty(getKey(ip)));
    }

    @Produces
    @Property
    public int produceInt(final InjectionPoint ip) {
        return Integer.valueOf(properties.getProperty(getKey(ip)));
    }

    @Produces
    @Property
    public short produceShort(final InjectionPoint ip) {
        return Short.valueOf(properties.getProperty(getKey(ip)));
    }

    @Produces
    @Property
    public float produceFloat(final InjectionPoint ip) {
        return Float.valueOf(properties.getProperty(getKey(ip)));
    }

    @Produces
    @Property
    public double produceDouble(final InjectionPoint ip) {
        return Double.valueOf(properties.getProperty(getKey(ip)));
    }

    @Produces
    @Property
    public boolean produceBoolean(final InjectionPoint ip) {
        return Boolean.valueOf(properties.getProperty(getKey(ip)));
    }

    private static String getKey(final InjectionPoint ip)
    {
        if(isPropertyAnnotated(ip)) {
            String propertyValue = getPropertyValue(ip);
            // For example, an unnamed @Property on field clientSessionExpirationInMinutes of
            // TokenCache reads key
            // org.misanor.tee.comm.tokencache.TokenCache.clientSessionExpirationInMinutes.
            return propertyValue.isEmpty() ? getPropertyKey(ip) : propertyValue;
        }
        else {
            throw new PropertyProducerException("Failed to inject property");
        }
    }

    private static boolean isPropertyAnnotated(final InjectionPoint ip) {
        return ip.getAnnotated().isAnnotationPresent(Property.class);
    }

    private static String getPropertyKey(final InjectionPoint ip) {
        return ip.getBean().getBeanClass().getCanonicalName() + "." + ip.getMember().getName();
    }

    private static String getPropertyValue(final InjectionPoint ip) {
        return ip.getAnnotated().getAnnotation(Property.class).value();
    }
}
