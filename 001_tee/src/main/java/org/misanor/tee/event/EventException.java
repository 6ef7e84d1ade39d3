/*
 * Carries only a message, passed straight to RuntimeException; no cause is kept.
 */
package org.misanor.tee.event;

/**
 * Unchecked, so listener and event checks can fail without throws clauses.
 */
public class EventException extends RuntimeException {
	public EventException(String msg) {
		super(msg);
	}
}
