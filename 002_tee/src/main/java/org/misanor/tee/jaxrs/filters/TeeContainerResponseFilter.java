/*
 * Runs after each JAX-RS resource method, logging the request URI with a running call count and
 * then clearing the injected user context. The request filter may have filled that context with a
 * placeholder user. Because the filter is application scoped, one instance and one counter serve
 * every request. The count therefore spans the whole application.
 */
package org.misanor.tee.jaxrs.filters;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.security.user.IUserContext;

/**
 * Container response filter invoked after the JAX-RS resource method,
 * discarding the user context.
 */
@ApplicationScoped
@Provider
public class TeeContainerResponseFilter implements ContainerResponseFilter {
    
    /**
     * AtomicLong, because the single application-scoped instance can handle many requests at once.
     */
    private final AtomicLong numberOfNetworkCalls = new AtomicLong();
    
    @Inject
    private Logger logger;
        
    @Inject
    private IUserContext userContext;
         
    @Context
    private HttpServletRequest httpServletRequest;

    @Context
    private HttpServletResponse httpServletResponse;
     
    @PostConstruct
    private void init() {
        logger.info("TeeContainerResponseFilter.init");
    }
    
    @PreDestroy
    private void fini() {
        logger.info("TeeContainerResponseFilter.fini");      
    }  

    /**
     * Clearing after every response means the request filter's isUserContextSet check sees an
     * empty context on the next request and sets it again.
     */
    @Override
    public void filter(ContainerRequestContext containerRequestContext, 
        ContainerResponseContext containerResponseContext) {        
        logger.info("TeeContainerResponseFilter.filter " + 
            httpServletRequest.getRequestURI() + " number of calls: " + 
            numberOfNetworkCalls.incrementAndGet());        
                
        // Clear any user context.
        userContext.clear();
        
    }
  
}
