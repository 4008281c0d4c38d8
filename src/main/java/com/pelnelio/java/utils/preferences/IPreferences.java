package com.pelnelio.java.utils.preferences;

import java.util.prefs.BackingStoreException;

/**
 * A set of user preferences, may be saved across instances of studio/IDE.
 */
public interface IPreferences {
   /** Gets the name of this preferences set. */
   public String name();

   /** Sets a preference's property value, as a string. */
   public void put(String key, String value);

   /** Gets a preference's property value. */
   public String get(String key, String defaultValue);

   /** Gets the available preference keys. */
   public String[] keys();
   
   /** Sets a preference's property value. */
   public <T> void put(PropertyReference<T> property, T value);
   
   /** Gets a preference's property value. */
   public <T> T get(PropertyReference<T> property);

   /** Removes a property value by key. */
   public void remove(String key);

   /** Clears all properties. */
   public void clearPrefs() throws BackingStoreException;

   /** Ensures property values have been stored. */
   public void flushPrefs() throws BackingStoreException;

   /** Gets a named sub-collection of the prefs. */
   public IPreferences node(String name);
   
   /** Sets a preference's property long value. */
   public void putLong(String key, long value);

   /** Gets a preference's property long value. */
   public long getLong(String key, long defaultValue);
   
   /** Sets a preference's property int value. */
   public void putInt(String key, int value);

   /** Gets a preference's property int value. */
   public int getInt(String key, int defaultValue);
   
   /** Sets a preference's property boolan value. */
   public void putBoolean(String key, boolean value);

   /** Gets a preference's property boolean value. */
   public boolean getBoolean(String key, boolean defaultValue);
}
