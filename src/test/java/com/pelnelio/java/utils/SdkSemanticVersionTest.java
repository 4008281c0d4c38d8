/*
 * Checks parsing, equality and ordering of semantic versions, and the error message for each kind
 * of malformed input. create throws IllegalArgumentException. createIf returns the same message as
 * an error result instead of throwing.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SdkSemanticVersionTest {

    @Test
    void parsesAndOrders() {
        SdkSemanticVersion v = SdkSemanticVersion.create("1.2.3-rc.1+b5");
        assertEquals("1.2.3", v.primaryVersion());
        assertEquals("rc.1", v.prerelease().orElseThrow());
        assertEquals("b5", v.build().orElseThrow());
        // Build metadata takes no part in equality, so "+b5" and "+other" compare equal.
        assertEquals(v, SdkSemanticVersion.create("1.2.3-rc.1+other"));
        // "0.0.0" maps to the one shared unversioned instance.
        assertSame(SdkSemanticVersion.unversioned(), SdkSemanticVersion.create("0.0.0"));

        List<SdkSemanticVersion> versions = new ArrayList<>();
        // The sorted order shows the rules. A prerelease sorts below its release. A numeric
        // identifier "1" sorts below "alpha". "alpha" sorts below "alpha.1", which has more
        // fields. Parts compare as numbers, so 1.9.0 sorts below 1.10.0.
        for (String s : new String[] { "1.10.0", "1.2.3", "1.2.3-rc.1", "1.2.3-alpha", "1.2.3-alpha.1", "1.2.3-1", "1.9.0" }) {
            versions.add(SdkSemanticVersion.create(s));
        }
        Collections.sort(versions);
        assertEquals("1.2.3-1, 1.2.3-alpha, 1.2.3-alpha.1, 1.2.3-rc.1, 1.2.3, 1.9.0, 1.10.0",
                versions.stream().map(Object::toString).collect(Collectors.joining(", ")));
    }

    @Test
    void rejectsMalformedVersionsWithAMessage() {
        // Each pair holds an input and a fragment its error message must contain. "1.2.3+b-1" is
        // reported by the '+' check.
        String[][] cases = {
            { "1.2", "must have at least majour.minor.patch versions" },
            { "", "must have at least majour.minor.patch versions" },
            { "1.2.3-a-b", "Only one '-' may appear" },
            { "1.2.3+a+b", "Only one '+' may appear" },
            { "1.2.3+b-1", "Only one '+' may appear" },
            { ".1.2.3", "cannot start with a period" },
            { "1.2.3-", "contained no data" },
            { "1..3", "Missing alphanumeric specifier after period" },
            { "1.02.3", "cannot have leading zeros" },
            { "1.2.x_y", "'x_y' is not alphanumeric" },
        };
        for (String[] c : cases) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SdkSemanticVersion.create(c[0]), c[0]);
            assertTrue(e.getMessage().contains(c[1]), e.getMessage());
            // createIf must carry the same message as the exception create throws.
            assertEquals(e.getMessage(), SdkSemanticVersion.createIf(c[0]).error());
        }
    }
}
