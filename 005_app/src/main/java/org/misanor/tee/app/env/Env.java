/*
 * Binds a caller to the environment in two layers. First, when the injected IUserContext is empty,
 * it fills it with a fixed application user, name and locale. Then it asks an authentication
 * filter found by JNDI to record the caller's user id and remote address. The filter is reached
 * only by reflection on the looked-up object, so no compile-time type is needed. set and unSet
 * bracket a unit of work: a missing JNDI binding counts as success in both, while any other
 * failure is logged and rethrown as EnvException.
 */
package org.misanor.tee.app.env;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.misanor.tee.env.EnvException;
import org.misanor.tee.env.IEnv;
import org.misanor.tee.security.user.IUserContext;
import org.misanor.tee.security.user.impl.User;

/**
 * TEE App specific implementation of the IEnv interface.
 * 
 */
@SuppressWarnings("all")
@Dependent
public class Env implements IEnv {
	
	/********************************************************************************************************
	 * Class specific constants
	 ********************************************************************************************************/
	
	// The TEE App specific locale and application name used when the user context is not yet set.
	
	private static final String APP_NAME = "TEE-APP";
	private static final String APP_LOCALE = "en_US";

	// Well known JNDI name and class to interact with TEE App authentication filter.
	
	private static final String AuthenticationFilterEJB_JNDI = "global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB";

	// Well known methods on the authentication filter used to set and clear the TEE App
	// REST user context.
	
	private static final String SET_USER_CONTEXT_METHOD = "setUserContext";
	/**
	 * These names must match methods declared on the filter's runtime class, because
	 * getDeclaredMethod resolves them by name and parameter types at call time. A mismatch raises
	 * NoSuchMethodException, which the Throwable handlers wrap in an EnvException.
	 */
	private static final String CLEAR_METHOD = "clear";
	
	/********************************************************************************************************
	 * Class specific members
	 ********************************************************************************************************/

	// 1. The logger with which to log events
	// 2. The IUserContext instance holding the TEE App REST user context.
	
	@Inject
	private Logger logger;
	@Inject
	private IUserContext userContext;

	// Whether the user context is to be set through the authentication filter.
	
	private boolean shouldSetUserContext = true;
	
	
	/********************************************************************************************************
	 * Class specific methods
	 ********************************************************************************************************/
	
	/*
	 * (non-Javadoc)
	 * @see org.misanor.tee.env.IEnv#set(java.lang.String, java.lang.String)
	 */
	@Override
	public void set(String userId, String remoteAddr) {

		logger.fine("Env.set user id " + userId + " remote address " + remoteAddr);

		// Set the user context to identify who's user context it really is
		
		if (!userContext.isUserContextSet()) {
			// The fixed user, APP_NAME and APP_LOCALE are applied only when isUserContextSet
			// reports false, so a context set earlier is never overwritten.
			userContext.set(new User("tee-app"), APP_NAME, APP_LOCALE);
		}

		// The local context step runs first, so the IUserContext is populated even when the filter
		// call below throws.
		if (shouldSetUserContext) 
			setUserContext(userId, remoteAddr);
	}
	
	/*
	 * Use reflection as the authentication filter is loaded by a different class loader,
	 * see InitialContext.lookup of AuthenticationFilterEJB. 
	 * Set the user context to authorized.
	 */
	private void setUserContext(String userId, String remoteAddr) {

		// This stays false unless the filter returns a non-null Boolean true or no filter is
		// bound. For example, a null return leaves it false, and the check at the end throws.
		boolean successfullySet = false;
		
		try {
			
			Object filterEJB = new InitialContext().lookup(AuthenticationFilterEJB_JNDI);
			
			// getDeclaredMethod finds only methods declared on the runtime class itself, not
			// inherited ones. The result is cast to Boolean, so any other return type fails with
			// ClassCastException inside the try.
			Boolean setUserContext = (Boolean) filterEJB.getClass()
					.getDeclaredMethod(SET_USER_CONTEXT_METHOD, String.class, String.class)
					.invoke(filterEJB, userId, remoteAddr);

			if (null != setUserContext) {
				logger.fine("Env.setUserContext: set user context is " + setUserContext);
				successfullySet = setUserContext;
			}
			
		} catch (NameNotFoundException nnfe) {
			
			// No authentication filter deployed, treat the user context as set
			logger.fine("Allow access when invoking within TEE and TEE-APP only.");
			// A missing binding means there is no external filter to satisfy, so the final check
			// passes.
			successfullySet = true;

		} catch (Throwable t) {
			// Catching Throwable also covers InvocationTargetException from the filter method and
			// every reflection error, and all of them become one EnvException that keeps the
			// cause.
			String msg = "Threw while setting the user context " + t.getMessage();
			logger.log(Level.SEVERE, msg, t);
			throw new EnvException(msg, t);
		}
		
		// Throw an EnvException since the user context is not set properly, this problem is worthy
		// of throwing otherwise TEE will throw a more useless exception if user context is not set. 
		
		if (!successfullySet) {
			// Reached only when the filter answered false or null, because a thrown error has
			// already left through the handler above.
			String msg = "Failed to set the user context";
			logger.log(Level.SEVERE, msg);
			throw new EnvException(msg);
		}
	}

	/* 
	 * Use reflection as the authentication filter is loaded by a different class loader,
	 * see InitialContext.lookup of AuthenticationFilterEJB.
	 * Do the clear of the user context to unauthorized state.
	 */
	@Override
	public void unSet() {
		// Unlike set, this never touches the IUserContext; only the filter's state is cleared.
		try {
			Object filterEJB = new InitialContext().lookup(AuthenticationFilterEJB_JNDI);
			
			filterEJB.getClass()
					.getDeclaredMethod(CLEAR_METHOD)
					.invoke(filterEJB);
			
		} catch (NameNotFoundException nnfe) {
			
			// A missing binding on clear is not an error, so nothing is thrown.
			logger.fine("Allow access when invoking within TEE and TEE-APP only.");
			
		} catch (Throwable t) {
			String msg = "Threw while unsetting the user context " + t.getMessage();
			logger.log(Level.SEVERE, msg, t);
			throw new EnvException(msg, t);
		}
	}
}
