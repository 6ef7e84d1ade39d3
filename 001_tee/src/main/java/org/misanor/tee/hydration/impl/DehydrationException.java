/*
 * Unchecked exception thrown when an object's field or property value cannot be read while it is
 * being serialized.
 */
package org.misanor.tee.hydration.impl;

public class DehydrationException extends RuntimeException {
	public DehydrationException(final String message) {
		super(message);
	}

	public DehydrationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
