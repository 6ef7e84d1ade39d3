/*
 * Unchecked exception, so the validation failures thrown across this package need no throws
 * clauses.
 */
package org.misanor.tee.comm.websocket;

public class WebSocketException extends RuntimeException {
    public WebSocketException(String msg) {
        super(msg);
    }

    public WebSocketException(String msg, Throwable t) {
        super(msg ,t);
    }

    public WebSocketException(Throwable t) {
        super(t);
    }
}
