/*
 * Parses a version string of the form major.minor.patch, with optional pre-release and
 * build-metadata suffixes, and orders versions the way semantic versioning does. The constructor
 * splits the text on dots into at most three parts, converts the first two to integers, and runs
 * the third through a pattern that yields the patch, pre-release and metadata. Pre-release text is
 * split into numeric and text tokens. compareTo compares major, minor, patch and then pre-release,
 * and build metadata never affects the order.
 */
package com.st.microxplorer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Tells about given version descriptor: - major, minor, patch versions. - is prerelease - provides
 * comparison to apply against another given version
 */
public class VersionDescriptor implements Comparable<VersionDescriptor> {

    private static final String VERSION_SEPARATOR = ".";

    /**
     * Matches patch digits, then an optional "-prerelease" of letters, digits and dots, then an
     * optional "-metadata" that may also hold hyphens. For example, "3-rc.1-b7" gives patch 3,
     * pre-release "rc.1" and metadata "b7".
     */
    private static final Pattern PATCH_PATTERN =
            Pattern.compile("(?<patch>\\d+)(?:-(?<preRelease>[A-Za-z0-9.]+))?(?:-(?<buildMetadata>[A-Za-z0-9.-]+))?");
    private static final Pattern PRERELEASE_DIGIT_TOKEN_PATTERN = Pattern.compile("\\d+");

    public final String description;
    public final Integer major;
    public final Integer minor;
    public final Integer patch;
    public final Boolean isPreRelease;
    public final String preRelease;
    public final List<Object> preReleaseTokens = new ArrayList<>(0);
    public final String buildMetadata;

    public VersionDescriptor(String description) {

        this.description = description;
        // The limit of 3 keeps any further dots in the last part, so "1.2.3-rc.1" splits into "1",
        // "2" and "3-rc.1". Adjacent dots count as one separator, so "1..2" gives two parts.
        String[] digits = StringUtils.split(description, VERSION_SEPARATOR, 3);

        // A non-numeric major or minor part makes the constructor throw NumberFormatException.
        major = extractMajorVersion(digits);
        minor = extractMinorVersion(digits);

        if (digits.length == 3) {
            Matcher m = PATCH_PATTERN.matcher(digits[2]);
            // A third part that doesn't match, such as "x", or a missing third part, gives patch 0
            // with no pre-release and no metadata.
            if (m.matches()) {
                patch = Integer.valueOf(m.group("patch"));
                String foundPreRelease = m.group("preRelease");
                if (foundPreRelease == null) {
                    this.preRelease = "";
                    this.isPreRelease = false;
                } else {
                    this.preRelease = foundPreRelease;
                    this.isPreRelease = true;
                    String tokens[] = StringUtils.split(this.preRelease, ".");
                    for (String token : tokens) {
                        preReleaseTokens.add(parsePreReleaseToken(token));
                    }
                }

                String foundBuildMetadata = m.group("buildMetadata");
                if (foundBuildMetadata == null) {
                    this.buildMetadata = "";
                } else {
                    this.buildMetadata = foundBuildMetadata;
                }
            } else {
                // -- no patch value
                // -- some fix default values
                patch = 0;
                preRelease = "";
                isPreRelease = false;
                buildMetadata = "";
            }

        } else {
            // -- no patch value
            // -- some fix default values
            patch = 0;
            preRelease = "";
            isPreRelease = false;
            buildMetadata = "";
        }
    }

    @Override
    public int compareTo(VersionDescriptor other) {
        int result = this.major.compareTo(other.major);
        if (result == 0) {
            result = this.minor.compareTo(other.minor);
            if (result == 0) {
                result = this.patch.compareTo(other.patch);
                if (result == 0) {
                    // This is reached only when major, minor and patch are equal, so 1.0.0-rc.1 is
                    // lower than 1.0.0.
                    result = this.comparePreReleaseTo(other);
                }
            }
        }
        return result;
    }

    public boolean isLowerThan(VersionDescriptor other) {
        return compareTo(other) < 0;
    }

    public boolean isHigherThan(VersionDescriptor other) {
        return compareTo(other) > 0;
    }

    @Override
    public String toString() {
        return description;
    }

    private int comparePreReleaseTo(VersionDescriptor o) {
        int result = 0;
        if (isPreRelease && !o.isPreRelease) {
            // -- a pre-release version has a lower precedence on version without
            result = -1;
        } else if (!isPreRelease && o.isPreRelease) {
            // -- a pre-release version has a lower precedence on version without
            result = 1;
        } else {
            // -- both are either pre-release or release...
            int currentSize = preReleaseTokens.size();
            int otherSize = o.preReleaseTokens.size();
            // Tokens are compared pairwise. If all shared tokens are equal, the version with more
            // tokens is higher, so rc.1 is lower than rc.1.2. Two release versions have no tokens
            // and compare as equal.
            int loopLimit = Math.min(currentSize, otherSize);
            for (int i = 0; i < loopLimit && result == 0; i++) {
                result = comparePreReleaseTokens(preReleaseTokens.get(i), o.preReleaseTokens.get(i));
            }
            if ((result == 0) && (currentSize != otherSize)) {
                result = Integer.compare(currentSize, otherSize);
            }
        }
        return result;
    }

    private static Integer extractMajorVersion(String[] digits) {
        if (digits.length > 0) {
            return Integer.valueOf(digits[0]);
        } else {
            return 0;
        }
    }

    private static Integer extractMinorVersion(String[] digits) {
        if (digits.length > 1) {
            return Integer.valueOf(digits[1]);
        } else {
            return 0;
        }
    }

    private static final Object parsePreReleaseToken(String token) {
        Object value;
        // Only all-digit tokens become Integers, so "01" gives 1 while "1a" stays text.
        if (PRERELEASE_DIGIT_TOKEN_PATTERN.matcher(token).matches()) {
            // -- this is an integer
            value = Integer.valueOf(token);
        } else {
            value = token;
        }
        return value;
    }

    private static int comparePreReleaseTokens(Object first, Object second) {
        // Numeric tokens sort before text tokens. Numbers compare numerically, so 2 is below 10,
        // while text compares with String.compareTo, so "rc10" is below "rc2".
        if ((first instanceof Integer) && (second instanceof Integer)) {
            return ((Integer) first).compareTo((Integer) second);
        } else if ((first instanceof Integer) && (second instanceof String)) {
            return -1;
        } else if ((first instanceof String) && (second instanceof Integer)) {
            return 1;
        } else {
            // -- to be ordered lexicographically
            return ((String) first).compareTo((String) second);
        }
    }
}
