/*
 * Unchecked exception that Greeter throws for the deliberate failure and for a configuration
 * mismatch.
 */
package org.misanor.tee.greeter;

public class GreeterException extends RuntimeException {
	public GreeterException(String message) {
		super(message);
	}

	public GreeterException() {
	}
}
