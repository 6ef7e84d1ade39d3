/*
 * Closes each REST call on the way out. For every response it counts the call, clears the shared
 * IUserContext, and then reflectively calls clear on the authentication filter found by JNDI,
 * undoing what the request filter set. Errors are logged and never rethrown, so a failed clear
 * cannot disturb the response already built. A missing JNDI binding is only logged as a warning.
 */
package org.misanor.tee.app.jaxrs.filters;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.security.user.IUserContext;

/**
 * The individual container response filter involved in processing outgoing responses in TEE
 * to bind the completion of a REST call, by clearing the IUserContext and the authentication filter's user context.
 * There is only one instance of this object per TEE REST application, see
 * @ApplicationScoped.
 *
 */

@ApplicationScoped
@Provider	// For the jaxrs infra. to know about this object.
public class TeeAppContainerResponseFilter implements ContainerResponseFilter {
	
	/********************************************************************************************************
	 * Class specific constants
	 ********************************************************************************************************/

	// Well known JNDI name and class to interact with TEE App authentication filter.
	
	private static final String AuthenticationFilterEJB_JNDI = "global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB";

	// Well known method on the authentication filter used to clear the TEE App REST user context.
	
	private static final String CLEAR_METHOD = "clear";
	
	/********************************************************************************************************
	 * Class specific members
	 ********************************************************************************************************/

	// For lifecycle statistics.
	
	private final AtomicLong numberOfNetworkCalls = new AtomicLong();

	// 1. The logger with which to log events
	// 2. The IUserContext instance holding the TEE App REST user context.
	
	@Inject
	private Logger logger;
	@Inject
	private IUserContext userContext;
	
	// To provide the caller with values for servlet and servlet response
	
    @Context
    private HttpServletRequest httpServletRequest;
    @Context
    private HttpServletResponse httpServletResponse;

	/********************************************************************************************************
	 * Class specific methods
	 ********************************************************************************************************/

    @PostConstruct
    private void init() {
    	logger.fine("TeeAppContainerResponseFilter.init");
    }
    
    @PreDestroy
    private void fini() {
    	logger.fine("TeeAppContainerResponseFilter.fini");
    }
	
    /*
     * (non-Javadoc)
     * @see javax.ws.rs.container.ContainerResponseFilter#filter(javax.ws.rs.container.ContainerRequestContext, javax.ws.rs.container.ContainerResponseContext)
     */
    @Override
	public void filter(ContainerRequestContext containerRequestContext, ContainerResponseContext containerResponseContext) {
		// One shared instance counts all responses atomically. The local context is cleared before
		// the external one, so even when the reflective clear fails, the IUserContext is already
		// empty for the next use of this thread.
		logger.fine("TeeAppContainerResponseFilter.filter " + httpServletRequest.getRequestURI() + " number of calls: " + numberOfNetworkCalls.incrementAndGet());
		
		// Clear the IUserContext
		
		userContext.clear();
		
		// Clear the user context responsible for initiating the call
		
		clear();
	}

	/*
	 * Use reflection as the authentication filter is loaded by a different class loader,
	 * see InitialContext.lookup of AuthenticationFilterEJB.
	 * Do the clear of the user context to unauthorized state.
	 */
	private void clear() {
		try {
			// The lookup runs on a fresh InitialContext for every response, so a filter bound or
			// unbound at runtime is seen on the next call.
			Object filterEJB = new InitialContext().lookup(AuthenticationFilterEJB_JNDI);
			
			// Requires a no-argument clear declared directly on the filter's runtime class; an
			// inherited method is not found by getDeclaredMethod.
			filterEJB.getClass()
					.getDeclaredMethod(CLEAR_METHOD)
					.invoke(filterEJB);
			
		} catch (NameNotFoundException nnfe) {
			
			// Without a bound filter there is nothing external to clear, so only a warning is
			// logged.
			logger.warning("Allow access when invoking within TEE and TEE-APP only.");
			
		} catch (Throwable t) {
			// Catches InvocationTargetException and every reflection error. Unlike Env.unSet,
			// nothing is rethrown, so the outgoing response is left as it was.
			logger.log(Level.SEVERE, "Threw while clearing " + t.getMessage(), t);
		}
	}
}
