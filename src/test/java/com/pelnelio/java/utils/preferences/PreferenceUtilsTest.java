/*
 * Checks IUserPreference through the TestExtensions preference provider: keys are built from the
 * enum's class and constant name, unset values fall back to the enum's default methods, and a
 * value that is set lands only in the workspace store.
 */
package com.pelnelio.java.utils.preferences;

import com.pelnelio.java.utils.TestExtensions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PreferenceUtilsTest {

    enum MyPrefs implements IUserPreference {
        SHOW_TIPS,
        MARGIN {
            // MARGIN's own int default replaces the enum-wide 7 for that constant only.
            @Override public int defaultIntValue() { return 4; }
        };

        /**
         * Every call asks for the workspace store "ui"; the test provider backs all of these with
         * one shared map.
         */
        @Override public IPreferences preferenceStore() { return PreferenceUtils.createForWorkspace("ui"); }
        @Override public int defaultIntValue() { return 7; }
        @Override public String defaultStringValue() { return "none"; }
        @Override public boolean defaultBoolValue() { return true; }
        @Override public Type type() { return Type.BOOL; }
    }

    @Test
    void userPreferencesWithDefaultsInTheProvidersStores() {
        TestExtensions.install();
        // The key is the binary class name, with $ before the nested enum, then a dot and the
        // constant name.
        assertEquals("com.pelnelio.java.utils.preferences.PreferenceUtilsTest$MyPrefs.SHOW_TIPS", MyPrefs.SHOW_TIPS.key());
        assertEquals("com.pelnelio.java.utils.preferences.PreferenceUtilsTest$MyPrefs.MARGIN", MyPrefs.MARGIN.key());
        assertTrue(MyPrefs.SHOW_TIPS.boolValue());
        assertEquals(7, MyPrefs.SHOW_TIPS.intValue());
        assertEquals("none", MyPrefs.SHOW_TIPS.stringValue());
        // Stored as the string "false" in the workspace store, which the direct lookup that
        // follows confirms.
        MyPrefs.SHOW_TIPS.boolSet(false);
        assertFalse(MyPrefs.SHOW_TIPS.boolValue());
        assertEquals("false", PreferenceUtils.createForWorkspace("ui").get(MyPrefs.SHOW_TIPS.key(), null));
        // The install store "ui" is a separate map, so the key is absent there and the null
        // default comes back.
        assertEquals(null, PreferenceUtils.createForInstall("ui").get(MyPrefs.SHOW_TIPS.key(), null));
    }
}
