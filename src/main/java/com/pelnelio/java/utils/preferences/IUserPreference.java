package com.pelnelio.java.utils.preferences;

/**
 * An identifiable user preference, such as a global configuration value.
 * Use user preferences through PreferenceUtils;
 * e.g.
 * 
 * <pre>
 * public void myMethod() {
 *    if (MyPrefs.MY_PREF.boolValue()) {
 *       // process normal behavior
 *       ...
 *    } else {
 *    // avoid doing this
 * }
 * </pre>
 */
public interface IUserPreference {
   /** Identifying type of user preference. */
   public static enum Type {
      INT,
      BOOL,
      RGB,
      STRING,
      FONT;
   }

   /** Gets the preference store for the preference. */
   public IPreferences preferenceStore();
   
   /** Gets the unique preference name. */
   public String name();
   
   /** Gets the default integer value the preference should have. */
   public int defaultIntValue();
   
   /** Gets the default string value the preference should have. */
   public String defaultStringValue();
   
   /** Gets the default boolean value the preference should have. */
   public boolean defaultBoolValue();
   
   /** Gets the type of value this preference refers to. */
   public Type type();
      
   /**
    * Gets the key for the preference 
    * ([package-qualified-]enum class-name + "." + name()).
    */
   public default String key() {
      // An enum constant with a body has its own anonymous class; its enum is the declaring class.
      Class<?> type = this instanceof Enum ? ((Enum<?>) this).getDeclaringClass() : getClass();
      return type.getName() + "." + name();
   }

   /**
    * Sets the integer value for the preference referred to.
    * A preference may hold any type of value.
    */
   public default void intSet(int value) {
      preferenceStore().putInt(key(), value);
   }

   /**
    * Gets the integer value for the preference referred to.
    * If the value has not been set, returns the default value.
    * A preference may hold any type of value.
    */
   public default int intValue() {
      return preferenceStore().getInt(key(), defaultIntValue());
   }

   /**
    * Sets the boolean value for the preference referred to.
    * A preference may hold any type of value.
    */
   public default void boolSet(boolean value) {
      preferenceStore().putBoolean(key(), value);
   }
   
   /**
    * Gets the boolean value for the preference referred to.
    * If the value has not been set, returns the default value.
    * A preference may hold any type of value.
    */
   public default boolean boolValue() {
      return preferenceStore().getBoolean(key(), defaultBoolValue());
   }
   
   /**
    * Sets the string value for the preference referred to.
    * A preference may hold any type of value.
    */
   public default void stringSet(String value) {
      preferenceStore().put(key(), value);
   }
   
   /**
    * Gets the string value for the preference referred to.
    * If the value has not been set, returns the default value.
    * A preference may hold any type of value.
    */
   public default String stringValue() {
      return preferenceStore().get(key(), defaultStringValue());
   }
}
