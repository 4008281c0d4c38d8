package com.pelnelio.java.utils.variables;

/**
 * Defines a variable store, which can be easily set and updated.
 */
public interface IVariableStore extends IVariableLookup {
   /** Sets a variable's value. */
   public void setValue(String name, Object value);
   
   /** Resets a variable back to normal stats, that is unset. */
   public void resetValue(String name);
}
