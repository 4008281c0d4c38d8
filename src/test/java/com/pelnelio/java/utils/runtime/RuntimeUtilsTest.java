/*
 * Checks runtime facts that RuntimeUtils takes from the runtime provider registered by
 * TestExtensions, and the always-load-metadata flag kept in a system property.
 */
package com.pelnelio.java.utils.runtime;

import com.pelnelio.java.utils.TestExtensions;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RuntimeUtilsTest {

    @Test
    void runtimeFactsFromTheProviderExtension() {
        // Installed first so that the headless flag and install path come from
        // TestExtensions.Runtime: true and /opt/app.
        TestExtensions.install();
        assertTrue(RuntimeUtils.isJUnitRunning());
        assertFalse(RuntimeUtils.isPlatformPDELaunch());
        assertTrue(RuntimeUtils.isStudioRunning());
        assertTrue(RuntimeUtils.isHeadless());
        assertEquals(Path.of("/opt/app"), RuntimeUtils.getInstallPath());

        // "TRUE" counts as true, so the property is read without regard to case.
        System.setProperty(RuntimeUtils.ALWAYS_LOAD_METADATA, "TRUE");
        assertTrue(RuntimeUtils.isAlwaysLoadMetadata());
        // The setter writes the system property itself, which the next assertion reads back as
        // "false".
        RuntimeUtils.setAlwaysLoadMetadata(false);
        assertFalse(RuntimeUtils.isAlwaysLoadMetadata());
        assertEquals("false", System.getProperty(RuntimeUtils.ALWAYS_LOAD_METADATA));
    }
}
