/*
 * Each constant names one setting, which can come from a Java system property, an environment
 * variable, a value set in code, or a built-in default, checked in that order on every read.
 * Nothing is cached, so a System property changed later is seen on the next read. isSet reads the
 * result as a boolean and value reads it as text. Because every enum constant is a single JVM-wide
 * instance, a value given through set is shared by all callers. apackEnginePathOverride uses the
 * same property-then-environment lookup on names built from an engine name.
 */
package com.pelnelio.java.utils;

import java.util.Locale;

/**
 * Instead of loading internal system properties in a map, we expose direct access to all the
 * values that might need to be gotten for Studio to act properly.  A value can accept a single
 * default and may have get and set methods which attempt to parse it out as a boolean.  If a value
 * isn't boolean then that's fine.
 */
public enum SystemSettings {

    /**
     * Each entry lists the environment variable, then the system property, then the default; a
     * null default means there is no fallback value.
     */
    DEVICE_SCAN_DISABLE("STUDIO_DEVICE_SCAN_DISABLE", "studio.deviceScanDisable", false),
    WINE_LOCATION("STUDIO_WINE_LOCATION", "studio.wineLocation", null),
    RUN_LONG_UNIT_TESTS("RUN_LONG_UNIT_TESTS", "studio.runLongUnitTests", false),
    DISABLE_STUDIO_DATA_CACHING("DISABLE_STUDIO_DATA_CACHING", "studio.disableDataCaching", false),
    DISABLE_UC_SLCC_CACHE("DISABLE_UC_SLCC_CACHE", "studio.uc.disable_slcc_cache", false),
    MAKE_LOCATION("STUDIO_MAKE_LOCATION", "studio.makeLocation", ""),
    DISABLE_LEGACY_STACKS("DISABLE_LEGACY_STACKS", "studio.disableLegacyStacks", false),
    SI_APACK_LOCATION("SI_APACK_LOCK_DIR", "studio.siApackLockDir", "~/.si_apack"),
    ADAPTER_PACK_PATH("STUDIO_ADAPTER_PACK_PATH", "studio.adapterPackPath", ""),
    ADAPTER_PACK_LOG("STUDIO_ADAPTER_PACK_LOG", "studio.adapterPackLog", ""),


    FAKE_PROPERTIES_PATH_ALLOWED("FAKE_PROPERTIES_PATH_ALLOWED", "studio.fakePropertiesPathAllowed", false),

    DISABLE_REPO_MANAGEMENT("DISABLE_REPO_MANAGEMENT", "studio.disableRepoManagement", false),


    ;

    private final String environmentVariable;
    private final String javaSystemProperty;
    private final Object defaultValue;
    /**
     * The only mutable field, changed solely through set(); it overrides the default but not the
     * property or the environment, and setting null brings the default back.
     */
    private Object internalValue;

    SystemSettings(String environmentVariable, String javaSystemProperty, Object defaultValue) {
        this.environmentVariable = environmentVariable;
        this.javaSystemProperty = javaSystemProperty;
        this.defaultValue = defaultValue;
    }

    /**
     * Passes the property name first, matching the static helper's parameter order, which is the
     * reverse of the constructor's.
     */
    private String valueFromEnvironment() {
        return valueFromEnvironment(javaSystemProperty, environmentVariable);
    }


    public String environmentVariable() {
        return environmentVariable;
    }

    public String javaProperty() {
        return javaSystemProperty;
    }


    /**
     * <p>Calculates an English description of the places a value was pulled from.</p>
     *
     * @return A possibly empty string or a string describing each data source
     */
    public String describe() {
        String env = null;
        String prop = null;

        String returnValue;
        // Both names are non-null for every constant declared here, so the result always reads
        // "java system property '...' or environment variable '...'".
        if (javaSystemProperty != null) {
            prop = "java system property '" + javaSystemProperty + "'";
        }

        if (environmentVariable != null) {
            env = "environment variable '" + environmentVariable + "'";
        }

        if (prop != null && env != null) {
            returnValue = prop + " or " + env;
        } else if (prop != null) {
            returnValue = prop;
        } else if (env != null) {
            returnValue = env;
        } else {
            // Won't occur under normal use-cases, but could if directly instantiated.
            returnValue = "";
        }
        return returnValue;
    }


    /**
     * Sets the <strong>internal</strong> value as an object,
     * which may be boolean or any arbitrary object.
     *
     * <strong>Note:</strong>If a value can be overridden by system properties
     * or environment, then that will take precedence over the value set here.
     * @param value The value to set.
     */
    public void set(Object value) {
        // LangUtilities/TextUtils handle parsing boolean values
        internalValue = value;
    }

    /**
     * Gets the boolean status of this value.  If the value is not set the default value
     * will be used.
     *
     * @return The boolean status
     */
    public boolean isSet() {
        // Because of the lookup order, a system property such as studio.deviceScanDisable
        // outweighs any value passed to set().
        Object value = doGetValue();
        return LangUtilities.parseBoolean(value);
    }

    /**
     * Gets the string representation of the value.  If there is no value set the default
     * value will be returned.  If the value is boolean then the boolean will be converted
     * to String representation.
     *
     * @return The string representation of the value
     */
    public String value() {
        Object value = doGetValue();

        // Strings, including those from the property or the environment, are returned unchanged,
        // so a default such as "~/.si_apack" is not expanded here.
        if (value instanceof String) {
            return (String) value;
        } else {
            return TextUtils.print(value);
        }
    }

    private Object doGetValue() {
        String value = valueFromEnvironment();
        if (value != null) {
            return value;
        }

        // An empty string from the property or the environment still counts as a value, and it
        // hides both internalValue and the default.
        if (internalValue != null) {
            return internalValue;
        }

        return defaultValue;
    }



    private static String valueFromEnvironment(String javaProperty, String envVariable) {
        String value = null;

        // A null name skips that source.
        if (javaProperty != null) {
            value = System.getProperty(javaProperty);
        }

        // System properties take precedence over environment variables.
        if (value == null) {
            if (envVariable != null) {
                value = System.getenv(envVariable);
            }
        }

        return value;
    }

    /**
     * Looks up a path override for the given engine.  The special environment variable and
     * system property are suffixed based on the engine's name.  For an engine named "rd" these
     * are the system property studio.adapterPackEngineRd and the environment variable
     * STUDIO_ADAPTER_PACK_ENGINE_RD.
     *
     * @param engine The name of the engine in lowercase
     * @return The override if one is set, otherwise the engine name itself.
     */
    public static String apackEnginePathOverride(String engine) {
        // A null engine is returned as null without any lookup.
        if (engine == null) {
            return engine;
        }


        // The property suffix comes from TextUtils.titleCase, and the variable suffix from
        // upper-casing with Locale.ROOT, so the variable name does not change with the default
        // locale.
        String propName = "studio.adapterPackEngine" + TextUtils.titleCase(engine);
        String envName = "STUDIO_ADAPTER_PACK_ENGINE_" + engine.toUpperCase(Locale.ROOT);
        String override = valueFromEnvironment(propName, envName);
        if (override != null) {
            return override;
        }

        // When no override is found, the engine name itself is returned.
        return engine;
    }

}
