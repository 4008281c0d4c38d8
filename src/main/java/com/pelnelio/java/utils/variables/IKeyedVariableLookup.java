package com.pelnelio.java.utils.variables;

import java.util.Collection;

/**
 * Similar to property lookup except keyed by a variable key.
 */
public interface IKeyedVariableLookup extends IVariableLookup {
   /**
    * Gets the value of a variable, by key; else returns null if the variable is not defined.
    */
   Object getValue(IVariableKey var);

   /** Gets a collection of all variable keys. */
   Collection<IVariableKey> getVariables();
}
