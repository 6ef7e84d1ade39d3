/*
 * Validates a JSON string by handing it to an IPackageValidator and wrapping the returned
 * DiscoveredFQCNs in a new ValidatedData. The validator comes either from CDI field injection or
 * from the explicit constructor, and any PackageValidatorException passes straight through to the
 * caller.
 */
package org.misanor.tee.hydration.validator;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.hydration.validator.pckg.IPackageValidator;

@Dependent
public class ValidatorService implements IValidatorService {

    @Inject
    private IPackageValidator packageValidator;

    public ValidatorService() {
    }

    public ValidatorService(IPackageValidator packageValidator) {
        this.packageValidator = packageValidator;
    }

    @Override
    public ValidatedData validate(final String json) {

        final ValidatedData validatedData = new ValidatedData();
        validatedData.setDiscoveredFQCNs(packageValidator.validatePackages(json));

        return validatedData;
    }
}
