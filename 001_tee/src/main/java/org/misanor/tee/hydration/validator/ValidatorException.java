/*
 * An unchecked validation failure, made with or without the cause that led to it.
 */
package org.misanor.tee.hydration.validator;

public class ValidatorException extends RuntimeException {

    public ValidatorException(String message) {
        super(message);
    }

    public ValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
