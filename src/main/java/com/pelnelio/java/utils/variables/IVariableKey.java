package com.pelnelio.java.utils.variables;

/**
 * A variable using a key.
 */
public interface IVariableKey {
   /** The key for the variable. */
   String key();
}
