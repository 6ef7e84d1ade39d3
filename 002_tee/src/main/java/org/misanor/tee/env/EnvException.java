/*
 * Unchecked, with an optional cause kept when wrapping a lower-level failure.
 */
package org.misanor.tee.env;

public class EnvException extends RuntimeException {
	public EnvException(String msg) {
		super(msg);
	}
	
	public EnvException(String msg, Throwable t) {
		super(msg, t);
	}
}
