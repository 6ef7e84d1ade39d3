/*
 * Unchecked exception that Greeter throws, carrying an optional message.
 */
package org.misanor.tee.app.greeter;

public class GreeterException extends RuntimeException {
    public GreeterException(String message) {
        super(message);
    }

    public GreeterException() {
        super();
    }
}
