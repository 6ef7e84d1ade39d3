package org.misanor.tee.env;

/**
 * An interface for managing application-specific environment
 * 
 * The set() method is expected to set the external token
 * by which the user was authenticated into the application
 * context.
 */
public interface IEnv {
	/**
	 * @param user external token by which the user was 
     * authenticated with the application
     * @param remoteAddress the remote address with
     * which the application's service was accessed
	 */
	void set(String user, String remoteAddress);
	/**
	 * Resets the environment
	 */
	void unSet();
}
