/*
 * Holds the result of validating a JSON string, carrying only the DiscoveredFQCNs reported by the
 * package check, which may be null.
 */
package org.misanor.tee.hydration.validator;

import org.misanor.tee.hydration.validator.pckg.DiscoveredFQCNs;

public class ValidatedData {

    private DiscoveredFQCNs discoveredFQCNs;

    public DiscoveredFQCNs getDiscoveredFQCNs() {
        return discoveredFQCNs;
    }

    public void setDiscoveredFQCNs(DiscoveredFQCNs discoveredFQCNs) {
        this.discoveredFQCNs = discoveredFQCNs;
    }
}
