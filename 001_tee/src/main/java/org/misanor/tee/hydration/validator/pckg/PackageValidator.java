/*
 * Scans a JSON string for each value written after the marker "_cn_":" and checks it as a class
 * name against configured package prefixes. The prefixes come from two comma-separated properties
 * parsed after injection, or from the set-taking constructor. Each validatePackages call runs on a
 * fresh copy holding only those sets, and that copy keeps the scan cursor and the collected names.
 * In it, extractNextFQCN advances the cursor and checks characters, setFirstFQCN tests the first
 * name against the first-name prefixes, and validateFQCNPackages tests the rest. Any failure
 * throws PackageValidatorException carrying the whole JSON.
 */
package org.misanor.tee.hydration.validator.pckg;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.hydration.impl.AbstractHydrator;

@Dependent
public class PackageValidator implements IPackageValidator {

    /**
     * Key plus opening quote of a class-name value; its length, 8, is skipped to reach the first
     * character of the name.
     */
    private static final String _CN_ = "\"_cn_\":\"";
    /**
     * Names exempt from the prefix check in validateFQCNPackages; the exemption does not apply to
     * the first name.
     */
    private static final Set<String> hydratorClassNames = Set.of(AbstractHydrator.DATE_CLASS_NAME,
            AbstractHydrator.SET_CLASS_NAME, AbstractHydrator.MAP_CLASS_NAME, AbstractHydrator.ENUM_CLASS_NAME,
            AbstractHydrator.NAMED_CLASS_NAME, AbstractHydrator.BYTE_CLASS_NAME, AbstractHydrator.SHORT_CLASS_NAME,
            AbstractHydrator.INTEGER_CLASS_NAME, AbstractHydrator.LONG_CLASS_NAME, AbstractHydrator.FLOAT_CLASS_NAME,
            AbstractHydrator.DOUBLE_CLASS_NAME);

    /**
     * Comma-separated prefixes the first class name must start with, turned into a set by getSet
     * in init.
     */
    @Inject
    @Property
    private String allowedPackagesForFirstFQCN;
    /**
     * Comma-separated prefixes every later class name must start with, unless it is a hydrator
     * class name.
     */
    @Inject
    @Property
    private String allowedPackages;

    /**
     * Scan state below is used only on the per-call copy made by validatePackages; on the injected
     * instance it stays unset.
     */
    private String json;

    /**
     * Start index of the current name and index of its closing quote; the next search begins one
     * past currentFQCNEnd.
     */
    private int currentFQCNStart;
    private int currentFQCNEnd;
    private String fqcn; // current fqcn
    private String firstFQCN;
    /**
     * Names after the first, deduplicated; the first name lands here too only if it appears again.
     */
    private Set<String> fqcnSet;
    private Set<String> allowedPackagesForFirstFQCNSet;
    private Set<String> allowedPackagesSet;

    public PackageValidator() {
    }

    /**
     * Both sets must be non-null and non-empty or PackageValidatorException is thrown; they are
     * stored as given, not copied.
     */
    public PackageValidator(Set<String> allowedPackagesForFirstFQCNSet, Set<String> allowedPackagesSet) {
        initPackagesSets(allowedPackagesForFirstFQCNSet, allowedPackagesSet);
    }

    /**
     * Runs after property injection and throws from getSet when either property is null or empty.
     */
    @PostConstruct
    private void init() {
        initPackagesSets(getSet(allowedPackagesForFirstFQCN), getSet(allowedPackages));
    }

    private void initPackagesSets(Set<String> allowedPackagesForFirstFQCNSet, Set<String> allowedPackagesSet) {
        if ((null == allowedPackagesForFirstFQCNSet) || allowedPackagesForFirstFQCNSet.isEmpty()) {
            throw new PackageValidatorException("Illegal null or empty allowedPackagesForFirstFQCN");
        }
        this.allowedPackagesForFirstFQCNSet = allowedPackagesForFirstFQCNSet;
        if ((null == allowedPackagesSet) || allowedPackagesSet.isEmpty()) {
            throw new PackageValidatorException("Illegal null or empty allowedPackages");
        }
        this.allowedPackagesSet = allowedPackagesSet;
    }

    @Override
    public DiscoveredFQCNs validatePackages(final String json) {
        // The new instance shares only the two prefix sets, so a call never touches the cursor
        // fields of this injected instance.
        return new PackageValidator(allowedPackagesForFirstFQCNSet, allowedPackagesSet).validatePackagesInClone(json);
    }

    private DiscoveredFQCNs validatePackagesInClone(final String json) {
        this.json = json;

        // Null or empty input gives both fields null, whereas JSON without any marker gives a null
        // first name and an empty set.
        if ((null == json) || json.isEmpty()) {
            return new DiscoveredFQCNs(null, null);
        }

        initClone();

        // The first name's package is checked at once; later names are only collected, so a
        // malformed later name throws before any of their packages are checked.
        final boolean firstFQCNExtraction = extractNextFQCN();
        if (firstFQCNExtraction) {
            setFirstFQCN();
            while(extractNextFQCN()) {
                fqcnSet.add(fqcn);
            }
            // The first name is not in fqcnSet unless repeated, so it is not rechecked against the
            // general prefixes.
            validateFQCNPackages(allowedPackagesSet);
        }

        return new DiscoveredFQCNs(firstFQCN, fqcnSet);
    }

    /**
     * With the cursor at 0, the first search in extractNextFQCN starts at index 1.
     */
    private void initClone() {

        currentFQCNStart = 0;
        currentFQCNEnd = 0;
        fqcn = null;
        firstFQCN = null;
        fqcnSet = new HashSet<>();
    }

    /**
     * Finds the next marker after currentFQCNEnd, takes the text up to the next double quote as
     * the name and checks its characters. For {"_cn_":"a.B"} the search from index 1 finds the
     * marker at 0 of the rest, so the name starts at 1+0+8=9, the quote lies 3 further on, the end
     * is 12 and the name is a.B; the next search from 13 sees only } and returns false.
     */
    private boolean extractNextFQCN() {

        // Stops when the search start lies beyond the end of the string.
        if((json.length() < (currentFQCNEnd + 1))) {
            return false;
        }

        final int indexOfCN = json.substring(currentFQCNEnd + 1).indexOf(_CN_);
        if(indexOfCN < 0) {
            return false;
        }
        currentFQCNStart = (currentFQCNEnd + 1) + indexOfCN + _CN_.length();

        // A marker without a closing quote is an error rather than the end of the scan.
        final int indexOfDoubleQuote = json.substring(currentFQCNStart).indexOf("\"");
        if(indexOfDoubleQuote < 0) {
            throw new PackageValidatorException("Failed to locate closing double quote starting at " + currentFQCNStart + " in " + json);
        }
        currentFQCNEnd = currentFQCNStart + indexOfDoubleQuote;
        fqcn = json.substring(currentFQCNStart, currentFQCNEnd);

        validateFQCN();

        return true;
    }

    private void setFirstFQCN() {

        validateFQCNPackage(fqcn, allowedPackagesForFirstFQCNSet);
        firstFQCN = fqcn;
    }

    /**
     * Requires a non-empty name whose first character may start a Java identifier and whose other
     * characters are identifier parts or dots: a.B passes, while 1a or a-b throws.
     */
    private void validateFQCN() {

        if (null == fqcn) {
            throw new PackageValidatorException("Unexpected null FQCN at " + currentFQCNStart + " in " + json);
        }
        if (fqcn.isEmpty()) {
            throw new PackageValidatorException("Unexpected empty FQCN at " + currentFQCNStart + " in " + json);
        }

        final char[] fqcnChar = fqcn.toCharArray();
        if (!Character.isJavaIdentifierStart(fqcnChar[0])) {
            throw new PackageValidatorException("Illegal first fqcn character in fqcn " + fqcn + " in " + json);
        }
        for (int iFqcnChar = 1; iFqcnChar < fqcnChar.length; ++iFqcnChar) {
            if (!Character.isJavaIdentifierPart(fqcnChar[iFqcnChar]) &&
                ('.' != fqcnChar[iFqcnChar]))
            {
                throw new PackageValidatorException("Illegal fqcn character " + iFqcnChar + " " + fqcnChar[iFqcnChar] + " in fqcn " + fqcn + " in " + json);
            }
        }
    }

    /**
     * Hydrator class names are skipped; every other name must match a prefix, and the first
     * failure met in set iteration order throws.
     */
    private void validateFQCNPackages(Set<String> allowedPackages) {

        for (final String fqcn : fqcnSet) {
            if(!hydratorClassNames.contains(fqcn)) {
                validateFQCNPackage(fqcn, allowedPackages);
            }
        }
    }

    /**
     * Plain string prefix test: a name passes as soon as it starts with any allowed entry, so
     * entry org.a admits org.a.X.
     */
    private void validateFQCNPackage(String fqcn, Set<String> allowedPackages) {

        for (final String allowedPackage : allowedPackages) {
            if (fqcn.startsWith(allowedPackage)) {
                return;
            }
        }

        throw new PackageValidatorException("Illegal package in fqcn " + fqcn + " in " + json);
    }

    /**
     * Splits on commas and trims each piece, so "org.a, org.b" gives {org.a, org.b}, and
     * duplicates collapse in the set.
     */
    private static Set<String> getSet(String pckgs) {

        if ((null == pckgs) || pckgs.isEmpty()) {
            throw new PackageValidatorException("Illegal null or empty package set");
        }

        return Arrays.stream(pckgs.split(",")).map(pckg -> pckg.trim()).collect(Collectors.toSet());
    }
}
