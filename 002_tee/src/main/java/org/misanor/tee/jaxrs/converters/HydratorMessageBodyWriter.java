/*
 * Writes a Java object as a JSON response body through the hydration service, encoded as UTF-8.
 * Subclasses fix T and the media type. Failures map to statuses: a null object gives 204, an empty
 * dehydration result gives 406, and any other error gives 500.
 */
package org.misanor.tee.jaxrs.converters;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyWriter;

import org.misanor.tee.app.ITopClassLoaderMgr;
import org.misanor.tee.hydration.interfaces.IHydrationService;

public class HydratorMessageBodyWriter<T> implements MessageBodyWriter<T> {

    @Inject
    private ITopClassLoaderMgr topClassLoaderMgr;
    @Inject
    private IHydrationService hydrationService;

    /**
     * Gives the hydration service the top class loader before any object is written.
     */
    @PostConstruct
    private void init() { hydrationService.setTopClassLoader(topClassLoaderMgr.getTopClassLoader()); }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return true;
    }

    /**
     * -1 tells JAX-RS the length is not known in advance.
     */
    @Override
    public long getSize(T t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return -1;
    }

    @Override
    public void writeTo(T t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> multivaluedMap, OutputStream outputStream) throws IOException, WebApplicationException {
        // WebApplicationExceptions raised inside pass through unchanged, so their own status is
        // kept instead of being turned into 500.
        try {
            if (null == t) throw createWebApplicationException("Unexpected null t", Response.Status.NO_CONTENT);
            final String dehydratedT = hydrationService.dehydrate(t);
            if ( null == dehydratedT || dehydratedT.isEmpty() ) throw createWebApplicationException("Unexpected null or empty dehydratedT", Response.Status.NOT_ACCEPTABLE);
            outputStream.write(dehydratedT.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        } catch (WebApplicationException e) { throw e; }
        catch (Throwable e) { throw createWebApplicationException("Failed to write to output stream " + e.getMessage(), Response.Status.INTERNAL_SERVER_ERROR); }
    }

    private static WebApplicationException createWebApplicationException(String msg, Response.Status status) {
        return new WebApplicationException( Response.status(status).entity(msg).type(MediaType.TEXT_PLAIN).build() );
    }
}
