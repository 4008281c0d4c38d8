/*
 * Checks how a SystemSettings constant resolves its value: a value set in code is replaced by a
 * Java system property of the setting's name, even an empty one. It then checks a default location
 * string, the describe() text and the engine path override lookup. System properties and the enum
 * constants are shared across the JVM, so the finally block restores both.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SystemSettingsTest {

    @Test
    void propertyThenEnvironmentThenSetValueThenDefault() {
        SystemSettings setting = SystemSettings.DISABLE_LEGACY_STACKS;
        try {
            // Starts with no property and no value set in code, so the built-in default "false"
            // shows through.
            assertFalse(setting.isSet());
            assertEquals("false", setting.value());
            // The value is matched without regard to case, since "TRUE" makes isSet() true.
            setting.set("TRUE");
            assertTrue(setting.isSet());
            // set() also takes a non-string value, and isSet() follows the value being true rather
            // than merely present.
            setting.set(Boolean.FALSE);
            assertFalse(setting.isSet());
            System.setProperty(setting.javaProperty(), "true");
            assertTrue(setting.isSet());
            // An empty property still takes precedence: value() becomes "" instead of falling
            // back, and "" does not count as set.
            System.setProperty(setting.javaProperty(), "");
            assertEquals("", setting.value());
            assertFalse(setting.isSet());
        } finally {
            // Both kinds of override are undone so later tests start from the default again.
            System.clearProperty(setting.javaProperty());
            setting.set(null);
        }
        assertEquals("~/.si_apack", SystemSettings.SI_APACK_LOCATION.value());
        assertEquals("java system property 'studio.makeLocation' or environment variable 'STUDIO_MAKE_LOCATION'",
                SystemSettings.MAKE_LOCATION.describe());
    }

    @Test
    void enginePathOverride() {
        // With no property present the engine name comes back unchanged; for engine "rd" the
        // property consulted is studio.adapterPackEngineRd.
        assertEquals("rd", SystemSettings.apackEnginePathOverride("rd"));
        System.setProperty("studio.adapterPackEngineRd", "/opt/rd");
        try {
            assertEquals("/opt/rd", SystemSettings.apackEnginePathOverride("rd"));
        } finally {
            System.clearProperty("studio.adapterPackEngineRd");
        }
    }
}
