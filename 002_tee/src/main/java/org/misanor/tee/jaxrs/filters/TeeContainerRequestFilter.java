/*
 * Runs before each JAX-RS resource method. It counts and logs the call and installs a placeholder
 * user named tee when no user context is set. It then rejects requests under /tee/tee/ with 401
 * Unauthorized when this instance is not authenticated. The authenticated flag is worked out once
 * after injection by looking up externalEjbJndi in JNDI. The response filter later clears the same
 * injected user context.
 */
package org.misanor.tee.jaxrs.filters;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.security.user.IUserContext;
import org.misanor.tee.security.user.impl.User;

/**
 * Container request filter invoked before the JAX-RS resource method,
 * setting up a user context and perhaps authenticating the user.
 */
@Provider
public class TeeContainerRequestFilter implements ContainerRequestFilter {
    
    private static final String APP_NAME = "TEE";
    
    private static final String APP_LOCALE = "en_US";
    
    /**
     * Only requests whose URI starts with this prefix face the 401 check; for example
     * /tee/tee/json matches and /tee/other does not.
     */
    private static final String TEE_REQUEST_URI_PREFIX = "/tee/tee/";
    
    @Inject
    private Logger logger;
        
    @Inject
    private IUserContext userContext;
    
     
    @Context
    private HttpServletRequest httpServletRequest;

    @Context
    private HttpServletResponse httpServletResponse;

    
    @Inject
    @Property
    private String externalEjbJndi;
    
    /**
     * Set once by setAuthenticated during init and never changed by filter, so every request sees
     * the same outcome.
     */
    private boolean authenticated;
    
    /**
     * Feeds the log message only; AtomicLong gives concurrent requests distinct counts.
     */
    private final AtomicLong numberOfNetworkCalls = new AtomicLong();
        
    /**
     * Never reassigned in this class, so the prefix check always runs.
     */
    private boolean shouldAuthenticate = true;
     
      
    @PostConstruct
    private void init() {
        logger.info("TeeContainerRequestFilter.init");
        // Runs after injection, so externalEjbJndi is available for the lookup.
        setAuthenticated();
    }
    
    @PreDestroy
    private void fini() {
        logger.info("TeeContainerRequestFilter.fini");       
    }
    
    @Override
    public void filter(ContainerRequestContext containerRequestContext) throws IOException {
        final String requestUri = httpServletRequest.getRequestURI();  // e.g. /tee/tee/json
        logger.info("TeeContainerRequestFilter.filter " + requestUri + " number of calls: " +
            numberOfNetworkCalls.incrementAndGet());   
        
        // Set placeholder user context if no user context set.
        if (!userContext.isUserContextSet())
            userContext.set(new User("tee"), APP_NAME, APP_LOCALE);
        
        // Reject unauthenticated requests whose requestUri starts with /tee/tee/
        if (shouldAuthenticate) {
            // The null check keeps a request without a URI from reaching startsWith and passing it
            // by.
            if (null != requestUri && requestUri.startsWith(TEE_REQUEST_URI_PREFIX)) {
                if (!authenticated) {
                    // abortWith ends processing here, so the resource method is not called and the
                    // client gets a bare 401.
                    containerRequestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
                }
            }
        }             
    }
    
    /**
     * Sets authenticated to true only when the lookup throws NameNotFoundException; a successful
     * lookup or any other failure leaves it false, which blocks /tee/tee/ requests.
     */
    private void setAuthenticated() {
        authenticated = false;
        try {
            new InitialContext().lookup(externalEjbJndi);
        } catch (NameNotFoundException nnfe) {
            logger.info("Allow access when invoking within TEE and TEE-APP only.");
            authenticated = true;
            return;
        } catch (Throwable t) {
            // Logged but not rethrown, so the filter is still created, with authenticated left
            // false.
            logger.log(Level.SEVERE, "Threw while setting existsExternalEjb " + t.getMessage(), t);
        }       
    }
        
}
