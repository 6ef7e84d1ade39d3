/*
 * Signals a class name or package setting that PackageValidator rejects; handlers of
 * ValidatorException catch it too.
 */
package org.misanor.tee.hydration.validator.pckg;

import org.misanor.tee.hydration.validator.ValidatorException;

public class PackageValidatorException extends ValidatorException {

    public PackageValidatorException(String message) {
        super(message);
    }

    public PackageValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
