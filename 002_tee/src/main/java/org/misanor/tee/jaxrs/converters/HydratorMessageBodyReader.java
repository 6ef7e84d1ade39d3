/*
 * Turns a JSON request body into a Java object for JAX-RS: the stream is read whole as UTF-8,
 * validated, hydrated, and then type-checked against the requested class. Subclasses fix T and the
 * media type. Every failure becomes a 400 response with a plain-text message.
 */
package org.misanor.tee.jaxrs.converters;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;

import org.apache.commons.io.IOUtils;
import org.misanor.tee.app.ITopClassLoaderMgr;
import org.misanor.tee.hydration.interfaces.IHydrationService;
import org.misanor.tee.hydration.validator.IValidatorService;

public class HydratorMessageBodyReader<T> implements MessageBodyReader<T> {

    @Inject
    private ITopClassLoaderMgr topClassLoaderMgr;
    @Inject
    private IValidatorService validatorService;
    @Inject
    private IHydrationService hydrationService;

    /**
     * Gives the hydration service the top class loader after injection and before any body is
     * read.
     */
    @PostConstruct
    private void init() {
        hydrationService.setTopClassLoader(topClassLoaderMgr.getTopClassLoader());
    }

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return true;
    }

    @Override
    public T readFrom(Class<T> clazz, Type type, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, String> multivaluedMap, InputStream inputStream) throws IOException, WebApplicationException {
        // A WebApplicationException raised inside is rethrown as is, keeping its message, while
        // any other Throwable, including validation failures, is wrapped into a 400 carrying its
        // message.
        try {
            if (null == inputStream) throw createWebApplicationException("Unexpected null input stream");
            final String json = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            if ( null == json || json.isEmpty() ) throw createWebApplicationException("Unexpected null or empty json string");
            validatorService.validate(json);
            final Object obj = hydrationService.hydrate(json);
            if (null == obj) throw createWebApplicationException("Unexpected null hydrated object");
            // The hydrated JSON can describe a class other than the one requested, so the check
            // rejects it instead of returning it under a false cast.
            if ( !clazz.isInstance(obj)) throw createWebApplicationException("Expected class " + clazz.getCanonicalName() + " but got " + obj.getClass().getCanonicalName());
            return (T) obj;
        } catch (WebApplicationException e) { throw e; }
        catch (Throwable e) { throw createWebApplicationException(e.getMessage()); }
    }

    private static WebApplicationException createWebApplicationException(String msg) {
        return new WebApplicationException( Response.status(Response.Status.BAD_REQUEST).entity(msg).type(MediaType.TEXT_PLAIN).build() );
    }
}
