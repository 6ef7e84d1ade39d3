/*
 * Contract for checking the class names embedded in a JSON string against allowed packages.
 */
package org.misanor.tee.hydration.validator.pckg;

public interface IPackageValidator {

    /**
     * Validates the packages
     * @return the first FQCN and the discovered FQCNs in the json
     */
    public DiscoveredFQCNs validatePackages(final String json);
}
