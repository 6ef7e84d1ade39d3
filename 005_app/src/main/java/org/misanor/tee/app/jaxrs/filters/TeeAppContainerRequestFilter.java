/*
 * Authenticates each incoming REST request before it reaches a resource. filter counts the call
 * and makes sure the shared IUserContext holds a fixed application user. Unless authentication is
 * off, it then passes the request to an authentication filter found by JNDI. The request is
 * wrapped so two headers can be added: one names the containing application, and one copies the
 * caller's token from the EXTERNAL_AUTHENTICATION_TOKEN header. The filter method is invoked
 * reflectively with that wrapper, the servlet response, the token and the remote address. A false,
 * null or failed result aborts the request with 401, while a missing JNDI binding lets it through.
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
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.security.user.IUserContext;
import org.misanor.tee.security.user.impl.User;

/**
 * The individual container request filter involved in processing incoming requests in TEE
 * to authenticate a TEE App initiated REST call through the containing application's
 * authentication filter.
 * There is only one instance of this object per TEE REST application, see
 * @ApplicationScoped.
 *
 */

@ApplicationScoped
@Provider	// For the jaxrs infra. to know about this object.
public class TeeAppContainerRequestFilter implements ContainerRequestFilter {
	
	/********************************************************************************************************
	 * Class specific constants
	 ********************************************************************************************************/

	// The TEE App specific locale and application name used when the user context is not yet set.
	
	private static final String APP_NAME = "TEE-APP";
	private static final String APP_LOCALE = "en_US";

	// Well known JNDI name and class to interact with TEE App authentication filter.
	
	private static final String AuthenticationFilterEJB_JNDI = "global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB";

	// Well known method on the authentication filter used to authenticate the TEE App REST user,
	// and the headers it relies on.
	
	private static final String AUTHENTICATE_METHOD = "authenticate";
	
	/**
	 * The first two names are headers added to the wrapper. The third is read from the incoming
	 * request and supplies both the user id argument and the U4V_REST_TOKEN value.
	 */
	private static final String U4V_REST_APP_NAME = "U4V-REST-APP-NAME";
	private static final String U4V_REST_TOKEN = "U4V-REST-TOKEN";
	private static final String EXTERNAL_AUTHENTICATION_TOKEN = "EXTERNAL_AUTHENTICATION_TOKEN";
	/**
	 * This fixed value is sent as the application name header on every request, whatever the
	 * caller sent.
	 */
	private static final String CONTAINING_APP_NAME = "univmax";
	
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

	// Whether incoming requests are to be authenticated.
	
    private boolean shouldAuthenticate = true;
    
	/********************************************************************************************************
	 * Class specific methods
	 ********************************************************************************************************/

    @PostConstruct
    private void init() {
    	logger.fine("TeeAppContainerRequestFilter.init");
    }
    
    @PreDestroy
    private void fini() {
    	logger.fine("TeeAppContainerRequestFilter.fini");
    }
	
    /*
     * (non-Javadoc)
     * @see javax.ws.rs.container.ContainerRequestFilter#filter(javax.ws.rs.container.ContainerRequestContext)
     */
    @Override
	public void filter(ContainerRequestContext containerRequestContext) {
		// One instance serves all requests, so incrementAndGet keeps the count correct under
		// concurrency; the first request logs 1.
		logger.fine("TeeAppContainerRequestFilter.filter " + httpServletRequest.getRequestURI() + " number of calls: " + numberOfNetworkCalls.incrementAndGet());

		// Set the user context to identify who's user context it really is
		
		if (!userContext.isUserContextSet()) {
			// The fixed user is applied only when no context is set yet, so a context already
			// present on this thread is kept.
			userContext.set(new User("tee-app"), APP_NAME, APP_LOCALE);
		}
		
		// abortWith stops the request chain with an empty 401 response, so the resource method is
		// never invoked.
		if (shouldAuthenticate)
			if (!authenticate(containerRequestContext)) 
				containerRequestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
	}

	/* 
	 * Use reflection as the authentication filter is loaded by a different class loader,
	 * see InitialContext.lookup of AuthenticationFilterEJB. 
	 * @return true if successfully authenticated, false otherwise,
	 * and only msg is logged on what went wrong.
	 */
	private boolean authenticate(ContainerRequestContext containerRequestContext) {

		// Defaults to denial: only a true answer from the filter or a missing binding grants
		// access.
		boolean authenticated = false;
		
		try {
			
			Object filterEJB = new InitialContext().lookup(AuthenticationFilterEJB_JNDI);
			
			// The argument order must match the declared signature: wrapper, response, token,
			// remote address. getUserId runs twice, once inside the wrapper and once here, and
			// both calls read the same header, so the token header and the user id argument always
			// agree.
			Boolean externallyAuthenticated = (Boolean) filterEJB.getClass()
					.getDeclaredMethod(AUTHENTICATE_METHOD, ServletRequest.class, ServletResponse.class, String.class, String.class)
					.invoke(filterEJB, getHeaderMapRequestWrapper(containerRequestContext), httpServletResponse, 
							getUserId(containerRequestContext), getRemoteAddr());

			// A null return leaves authenticated false, which leads to a 401 in filter.
			if (null != externallyAuthenticated) {
				logger.fine("TeeAppContainerRequestFilter.authenticate(): externally authenticated is " + externallyAuthenticated);
				authenticated = externallyAuthenticated;
			}
			
		} catch (NameNotFoundException nnfe) {
			
			// No authentication filter deployed, allow access
			logger.warning("Allow access when invoking within TEE and TEE-APP only.");
			// Logged at warning level, because every request is let through without an external
			// check.
			authenticated = true;

		} catch (Throwable t) {
			// Unlike Env, failures are swallowed and only logged. Any exception, including a
			// ClassCastException from a non-Boolean result, ends as false and so as a 401.
			logger.log(Level.SEVERE, "Threw while authenticating " + t.getMessage(), t);
		}
		
		return authenticated;
	}

	/*
	 * HttpServletRequest is immutable, but the authentication filter must know the application name.
	 * Set the application name and the external authentication token as wrapper headers. 
	 * @return a HeaderMapRequestWrapper instance holding onto a mutable header list.
	 */
	private HeaderMapRequestWrapper getHeaderMapRequestWrapper(ContainerRequestContext containerRequestContext) {
		// A new wrapper is built per call, so headers added here never carry over to another
		// request.
		HeaderMapRequestWrapper headerMapRequestWrapper = new HeaderMapRequestWrapper(httpServletRequest);
		
		headerMapRequestWrapper.addHeader(U4V_REST_APP_NAME, CONTAINING_APP_NAME);
		// If the request lacks the token header, getUserId yields null, and that null is passed
		// both here and as the user id argument.
		headerMapRequestWrapper.addHeader(U4V_REST_TOKEN, getUserId(containerRequestContext));
		
		return headerMapRequestWrapper;
	}

	/*
	 * @return the userId header pulled right of the request
	 */
	private static String getUserId(ContainerRequestContext containerRequestContext) {
		// getHeaderString returns null when the header is absent and joins repeated values with
		// commas.
		return containerRequestContext.getHeaderString(EXTERNAL_AUTHENTICATION_TOKEN);
	}
	
	/*
	 * @return the Http remote address
	 */
	private String getRemoteAddr() {
		// Per the servlet API, this is the address of the immediate peer of the connection.
		return httpServletRequest.getRemoteAddr();
	}

}
