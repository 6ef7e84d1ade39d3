/*
 * Contract for validating a JSON string and returning what the check found as ValidatedData.
 */
package org.misanor.tee.hydration.validator;

public interface IValidatorService {

    public ValidatedData validate(final String json);
}
