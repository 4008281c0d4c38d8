package com.pelnelio.java.utils.preferences;

/**
 * A typed preference property: its key, the type reference that converts the value
 * to and from its stored string, and the value for an unset key.
 */
public final class PropertyReference<T> {
   private final String key;
   private final ITypeReference<T> type;
   private final T defaultValue;

   public PropertyReference(String key, ITypeReference<T> type, T defaultValue) {
      this.key = key;
      this.type = type;
      this.defaultValue = defaultValue;
   }

   /** Gets the key the value is stored under. */
   public String key() {
      return key;
   }

   /** Gets the converter of the value to and from its stored string. */
   public ITypeReference<T> type() {
      return type;
   }

   /** Gets the value of an unset key. */
   public T defaultValue() {
      return defaultValue;
   }
}
