/*
 * Carries only a message text, passed straight to RuntimeException.
 */
package org.misanor.tee.comm;

/**
 * Unchecked, so token and offset URL checks can fail without throws clauses.
 */
public class CommunicationException extends RuntimeException {
    public CommunicationException(String msg) {
        super(msg);
    }
}
