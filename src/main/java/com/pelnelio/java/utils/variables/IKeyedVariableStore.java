package com.pelnelio.java.utils.variables;

/**
 * Variable store that is keyed on e.g. an Enum.
 */
public interface IKeyedVariableStore extends IKeyedVariableLookup, IVariableStore {
   /** Sets a variable's value. */
   void setValue(IVariableKey key, Object value);
   
   /** Resets a variable back to normal stats, that is unset. */
   void resetValue(IVariableKey key);
}
