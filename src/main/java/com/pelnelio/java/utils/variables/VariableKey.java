package com.pelnelio.java.utils.variables;

import java.util.Objects;

/**
 * A variable key identified by its name; keys of the same name are equal.
 */
public final class VariableKey implements IVariableKey {
   private final String key;

   private VariableKey(String key) {
      this.key = key;
   }

   /** Gets the key of the given name. */
   public static IVariableKey get(String key) {
      return new VariableKey(key);
   }

   @Override
   public String key() {
      return key;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof VariableKey && Objects.equals(key, ((VariableKey) o).key);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(key);
   }

   @Override
   public String toString() {
      return key;
   }
}
