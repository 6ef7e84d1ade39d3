/*
 * Pairs the first class name found in a JSON string with the set of names found after it; both are
 * null when the input JSON was null or empty.
 */
package org.misanor.tee.hydration.validator.pckg;

import java.util.Set;

public class DiscoveredFQCNs {

    private final String firstFQCN;
    private final Set<String> fqcnSet;

    public DiscoveredFQCNs(String firstFQCN, Set<String> fqcnSet) {
        this.firstFQCN = firstFQCN;
        this.fqcnSet = fqcnSet;
    }

    public String getFirstFQCN() {
        return firstFQCN;
    }

    public Set<String> getFQCNSet() {
        return fqcnSet;
    }
}
