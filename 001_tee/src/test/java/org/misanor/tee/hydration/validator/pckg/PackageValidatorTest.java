/*
 * Checks the scan of class names in JSON made before hydration. The first class must lie in the
 * first set of packages and every later one in the second, while markers such as _date_ pass. The
 * result keeps the first name apart from the set of the others.
 */
package org.misanor.tee.hydration.validator.pckg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.junit.jupiter.api.Test;

class PackageValidatorTest {

    /**
     * The outer class may come only from org.misanor.tee.comm; nested ones may come from anywhere
     * under org.misanor.tee.
     */
    private final PackageValidator validator =
            new PackageValidator(Set.of("org.misanor.tee.comm"), Set.of("org.misanor.tee"));

    @Test
    void discoversTheFirstAndTheOtherClassNames() {
        final DiscoveredFQCNs discovered = validator.validatePackages(
                "{\"_cn_\":\"org.misanor.tee.comm.TeeCommandWrapper\",\"command\":{\"_cn_\":\"org.misanor.tee.commands.GreetTeeCommand\","
                + "\"time\":{\"_cn_\":\"_date_\",\"date\":1},\"status\":{\"_cn_\":\"_enum_\",\"enum\":{\"_cn_\":\"org.misanor.tee.X$Status\"}}}}");

        assertEquals("org.misanor.tee.comm.TeeCommandWrapper", discovered.getFirstFQCN());
        // The set holds the later names, markers included, but not the first; a nested class name
        // with $ is accepted.
        assertEquals(Set.of("org.misanor.tee.commands.GreetTeeCommand", "_date_", "_enum_", "org.misanor.tee.X$Status"),
                discovered.getFQCNSet());
    }

    @Test
    void refusesForeignPackagesAndIllegalNames() {
        // a first class outside the packages allowed first, though allowed elsewhere
        assertThrows(PackageValidatorException.class,
                () -> validator.validatePackages("{\"_cn_\":\"org.misanor.tee.greeter.GreeterMsg\"}"));
        // a foreign class further in
        assertThrows(PackageValidatorException.class, () -> validator.validatePackages(
                "{\"_cn_\":\"org.misanor.tee.comm.Token\",\"x\":{\"_cn_\":\"java.util.ArrayList\"}}"));
        // an illegal character, and a name whose quote is never closed
        assertThrows(PackageValidatorException.class,
                () -> validator.validatePackages("{\"_cn_\":\"org.misanor.tee.comm.Token;x\"}"));
        // A name whose quote never closes is refused rather than read to the end of the text.
        assertThrows(PackageValidatorException.class,
                () -> validator.validatePackages("{\"_cn_\":\"org.misanor.tee.comm.Token"));
    }

    @Test
    void emptyInputHoldsNoClassNames() {
        // Empty text and null both give a result whose fields are null, not empty, and neither
        // throws.
        assertNull(validator.validatePackages("").getFirstFQCN());
        assertNull(validator.validatePackages(null).getFQCNSet());
    }
}
