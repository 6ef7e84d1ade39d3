/*
 * Unchecked exception for failures while rebuilding objects from parsed attributes or while
 * choosing a hydration policy.
 */
package org.misanor.tee.hydration.impl;

public class HydrationException extends RuntimeException {
	public HydrationException(String message) {
		super(message);
	}

	public HydrationException(String message, Throwable cause) {
		super(message, cause);
	}
}
