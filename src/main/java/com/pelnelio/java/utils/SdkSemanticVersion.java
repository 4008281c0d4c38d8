/*
 * Parses, validates and orders version strings of the form major.minor.patch with an optional '-'
 * prerelease section and an optional '+' build section. createIf does all the checking and returns
 * a Result that holds either the version or an error message, and create turns that error into an
 * IllegalArgumentException. Parsing splits on '-', then on '+', then on '.', and every
 * dot-separated piece must be non-empty, alphanumeric and free of leading zeros. Instances are
 * immutable, and compareTo, equals and hashCode all ignore the build section, so versions that
 * differ only in build compare as 0 and are equal.
 */
package com.pelnelio.java.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Holds SDK semantic versions of the form major.minor.patch, optionally followed by a
 * '-' prerelease section and a '+' build section.
 *
 * A few detailed points:
 *      - Can have unlimited tiers in the prerelease version identifier
 *      - Can have major versions of zero and higher
 *      - Exactly three primary version parts are required
 */
public class SdkSemanticVersion implements Comparable<SdkSemanticVersion> {

    /**
     * Holds exactly three dot-separated parts whenever the object was built through createIf;
     * compareTo relies on this.
     */
    private final String primaryVersion;
    /**
     * Text after the '-' and before any '+', or null when absent; a null prerelease sorts above
     * any non-null one.
     */
    private final String prerelease;
    /**
     * Text after the '+', or null; used only by fullVersion and build(), never for ordering or
     * equality.
     */
    private final String build;

    /** The "unversioned" version is a placeholder which is 0.0.0 with no pre-release rider. */
    private static final SdkSemanticVersion UNVERSIONED = new SdkSemanticVersion("0.0.0", null, null);

    private static final char PART_SPLITTER = '.';
    private static final char PRERELEASE_SPLITTER = '-';
    private static final char BUILD_SPLITTER = '+';
    /**
     * Applied to each dot-separated piece, so '-', '+', '_' or spaces inside a piece are rejected.
     */
    private static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9]+");
    private static final String ERROR_NOT_START_PERIOD = "version identifiers cannot start with a period";

    /**
     * Stores the parts without any checks; it is reached only from createIf after validation and
     * from the UNVERSIONED constant.
     */
    private SdkSemanticVersion(String primaryVersion, String pre, String build) {
        this.primaryVersion = primaryVersion;
        this.prerelease = pre;
        this.build = build;
    }

    /**
     * Creates a new SDK version from the given string.
     * @param raw The SDK version, which should be dot separated but may be hyphenated.
     * @return The SDK version
     * @throws IllegalArgumentException if the version is not valid
     */
    public static SdkSemanticVersion create(String raw) {
        // The error text of a failed Result becomes the exception message unchanged.
        Result<SdkSemanticVersion, String> result = createIf(raw);
        if (result.isOK()) {
            return result.okValue();
        } else {
            throw new IllegalArgumentException(result.error());
        }

    }

    /**
     * Creates a new SDK version from the given string, or returns an error.
     * @param raw The SDK version, which should be dot separated but may be hyphenated.
     * @return The SDK version, or an error describing a malformation.
     */
    public static Result<SdkSemanticVersion, String> createIf(String raw) {
        // The exact string "0.0.0" returns the shared UNVERSIONED instance, so it skips the checks
        // below and always yields the same object.
        if ("0.0.0".equals(raw)) {
            return Result.ok(UNVERSIONED);
        }

        // Splitting on '-' first means that a '-' anywhere ends the primary part; for example,
        // "1.2.3-rc.1+b5" gives "1.2.3" and "rc.1+b5".
        List<String> splitByPre = TextUtils.splitByCharacterToList(raw, PRERELEASE_SPLITTER);
        if (splitByPre.size() > 2) {
            return makeError(raw, "Only one '-' may appear, and it must appear instead of the period for the last version segment and be followed by other version-style segment");
        }

        String primary = null;
        String prerelease = null;
        String build = null;

        // With no '-', the whole string is primary, optionally followed by one '+' build section
        // as in "1.2.3+b5".
        if (splitByPre.size() == 1) {
            // No prerelease version information, but could have build sections
            String possiblePrimary = splitByPre.get(0);
            List<String> parts = TextUtils.splitByCharacterToList(possiblePrimary, BUILD_SPLITTER);
            if (parts.size() == 1 || TextUtils.isEmpty(possiblePrimary)) {
                // No build version information
                primary = possiblePrimary;
            } else if (parts.size() == 2) {
                // Got build version information, which is acceptable
                primary = parts.get(0);
                build = parts.get(1);
            } else {
                // Two or more '+' with no '-' present, as in "1.2.3+a+b", end up here.
                return makeError(raw, "Only one '+' may appear, and it must appear towards the end");
            }
        } else if (splitByPre.size() == 2){
            primary = splitByPre.get(0);
            // A '+' before the '-' means the '-' sat inside a build section; for "1.2.3+b-1" the
            // primary becomes "1.2.3+b" and is rejected here.
            if (primary.contains("+")) {
                return makeError(raw, "Only one '+' may appear, and it must appear towards the end");
            }

            // The text after '-' is split on '+' to separate prerelease from build, so "rc.1+b5"
            // becomes "rc.1" and "b5".
            String secondary = splitByPre.get(1);
            List<String> parts = TextUtils.splitByCharacterToList(secondary, BUILD_SPLITTER);
            if (parts.size() == 1 || TextUtils.isEmpty(secondary)) {
                // No build version information
                prerelease = secondary;
            } else if (parts.size() == 2) {
                // Got build version information, which is acceptable
                prerelease = parts.get(0);
                build = parts.get(1);
            } else {
                return makeError(raw, "Only one '+' may appear, and it must appear towards the end");
            }
        } else {
            // An empty string splits into no pieces at all.
            return makeError(raw, "must have at least majour.minor.patch versions");
        }

        assert primary != null : "No matter which flow was used, primary version must have been set by now or returned an error if unavailable.";

        // Checked before splitting on '.', so an input such as "1.2.3-.rc" gets this specific
        // message instead of the more general empty-piece one.
        if (primary.startsWith(".") || (prerelease != null && prerelease.startsWith(".")) || (build != null && build.startsWith("."))) {
            return makeError(raw, ERROR_NOT_START_PERIOD);
        }

        // Rejects a section that was opened by its separator but holds nothing.
        if ("".equals(prerelease) || "".equals(build)) {
            return makeError(raw, "A subdivided '-' or '+' section contained no data");
        }

        List<String> primaryPartitions = TextUtils.splitByCharacterToList(primary, PART_SPLITTER);
        if (primaryPartitions.size() != 3) {
            return makeError(raw, "must have at least majour.minor.patch versions");
        }

        // Collects the primary, prerelease and build pieces into one list so that the same three
        // checks run on all of them; partSplit turns an absent section into no pieces.
        List<String> parts = new ArrayList<>();
        parts.addAll(primaryPartitions);
        parts.addAll(partSplit(prerelease));
        parts.addAll(partSplit(build));

        for (String part : parts) {
            // An empty piece comes from doubled or edge periods, as in "1..3".
            if ("".equals(part)) {
                return makeError(raw, "Missing alphanumeric specifier after period");
            }

            // A lone "0" passes, but "01" and "00" fail; the rule also covers alphanumeric pieces,
            // so "0a" is rejected.
            if (part.length() > 1 && part.startsWith("0")) {
                return makeError(raw, "cannot have leading zeros for any version part");
            }

            // Runs after the empty and leading-zero checks, so only pieces that contain other
            // characters reach this message.
            if (!ALPHANUMERIC.matcher(part).matches()) {
                return Result.err("Invalid Sdk Semantic Version: '" + part + "' is not alphanumeric");
            }
        }

        // Stores the sections unsplit; compareTo splits them again on every call.
        return Result.ok(new SdkSemanticVersion(primary, prerelease, build));
    }

    /**
     * Returns the unversioned version object for easy reference.
     * @return The unversioned version.
     */
    public static SdkSemanticVersion unversioned() {
        return UNVERSIONED;
    }

    /**
     * Null means the section was absent, and an empty list lets callers use addAll without a null
     * check.
     */
    private static List<String> partSplit(String part) {
        if (part == null) {
            return Collections.emptyList();
        }
        return TextUtils.splitByCharacterToList(part, PART_SPLITTER);
    }

    /**
     * Puts the offending input in front of the message, e.g. "Version '1.2' must have ...".
     */
    private static Result<SdkSemanticVersion, String> makeError(String badVersion, String post) {
        return Result.err("Version '" + badVersion + "' " + post);
    }

    /**
     * Adds a separator only for sections that are present, so "1.2.3-rc.1+b5" prints back exactly
     * as it was given.
     */
    public String fullVersion() {
        return primaryVersion + emptyIfNull(prerelease, "-") + emptyIfNull(build, "+");
    }

    public String primaryVersion() {
        return primaryVersion;
    }

    public Optional<String> prerelease() {
        return Optional.ofNullable(prerelease);
    }

    public Optional<String> build() {
        return Optional.ofNullable(build);
    }

    /**
     * Returns the prefix followed by part, or "" when part is null, so an absent section leaves no
     * stray separator.
     */
    private static String emptyIfNull(String part, String prefix) {
        return part == null ? "" : prefix + part;
    }

    /**
     * <strong>Note: This comparison ignores the build version information.  If the build versions
     * are needed for comparison then a different comparison method should be employed.</strong>
     *
     * Compares the primary version first.  If they are the same, then the prerelease versions are
     * evaluated with the "empty" prerelease version being automatically the higher one.
     * @param o the object to be compared.
     * @return integer comparison, 0 for equivalent, negative or positive for less-than/greater-than
     */
    @Override
    public int compareTo(SdkSemanticVersion o) {

        // Primary parts are compared numerically piece by piece, so 1.10.0 ranks above 1.9.0
        // because 10 > 9, not by string order.
        List<String> ourVersions = TextUtils.splitByCharacterToList(primaryVersion, PART_SPLITTER);
        List<String> theirVersions = TextUtils.splitByCharacterToList(o.primaryVersion, PART_SPLITTER);
        assert ourVersions.size() == 3 && theirVersions.size() == 3 : "Version objects created without exactly majour/minor/patch parts: " + ourVersions + " - " + theirVersions;

        int intermediateResult = partComparison(ourVersions, theirVersions);
        if (intermediateResult != 0) {
            return intermediateResult;
        }

        // With equal primaries, a release ranks above a prerelease: "1.2.3" is above "1.2.3-rc".
        if (prerelease != null && o.prerelease != null) {
            // both are prereleases, compare them part by part
            List<String> ourPrerelease = TextUtils.splitByCharacterToList(prerelease, PART_SPLITTER);
            List<String> theirPrerelease = TextUtils.splitByCharacterToList(o.prerelease, PART_SPLITTER);
            // Prerelease pieces follow partComparison, so "alpha.1" ranks above "alpha" because it
            // has more pieces after a tie.
            return partComparison(ourPrerelease, theirPrerelease);
        } else if (prerelease == null && o.prerelease != null) {
            return 1;
        } else if (o.prerelease == null && prerelease != null) {
            return -1;
        } else {
            // both are null
            return 0;
        }

    }

    /**
     * Ignores build just as compareTo does, so equal objects also compare as 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkSemanticVersion)) {
            return false;
        }
        SdkSemanticVersion other = (SdkSemanticVersion) o;

        if (Objects.equals(primaryVersion, other.primaryVersion) && Objects.equals(prerelease, other.prerelease)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals uses, which keeps the two consistent.
        return Objects.hash(primaryVersion, prerelease);
    }

    @Override
    public String toString() {
        return fullVersion();
    }

    /**
     * Walks the shorter list and lets the first non-zero comparePart result decide. If every
     * shared piece ties, the size difference decides, so the longer list sorts higher and equal
     * lengths give 0.
     */
    private static int partComparison(List<String> ourVersions, List<String> theirVersions) {
        for (int i = 0; i < Math.min(ourVersions.size(), theirVersions.size()); i++) {
            String our = ourVersions.get(i);
            String their = theirVersions.get(i);
            Integer ourInt = intOrNull(our);
            Integer theirInt = intOrNull(their);
            int result = comparePart(our, their, ourInt, theirInt);
            if (result != 0) {
                return result;
            }
        }

        // If we are here it means there was a tie or an early-end.  On a tie, may be 0.
        // On non-ties, shorter section is lesser.
        return ourVersions.size() - theirVersions.size();
    }

    /**
     * When both pieces are numeric they are compared as integers. When both are text they use
     * String.compareTo, which is case-sensitive, so "B" sorts before "a". When one of each is
     * given, the numeric piece is lower, so "1" sorts before "beta".
     */
    private static int comparePart(String our, String their, Integer ourInt, Integer theirInt) {
        if (ourInt != null && theirInt != null) {
            // compare as integers
            return ourInt.compareTo(theirInt);
        }
        if (ourInt == null && theirInt == null) {
            return our.compareTo(their);
        }
        if (ourInt != null) {
            // numbers sort before strings (we are number)
            return -1;
        }
        return 1;
    }

    /**
     * Returns null for anything Integer.parseInt rejects, including digit runs above
     * Integer.MAX_VALUE, and such pieces are then compared as strings.
     */
    private static Integer intOrNull(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException nfe) {
            // Ignore
        }
        return null;
    }
}
