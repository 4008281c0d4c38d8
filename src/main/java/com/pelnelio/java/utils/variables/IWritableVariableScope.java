package com.pelnelio.java.utils.variables;

/**
 * IVariableScope that can set values into the attached variable store.
 */
public interface IWritableVariableScope extends IVariableScope, IVariableLookup {
   /** Sets the attached variable store. Is just a bean property. */
   public void setVariableStore(IVariableStore store);
   
   /**
    * Sets a variable, in the scope's chosen store. Usually is encouraged that the variable is
    * defined where the scope is wanting the cope to benefit from, but this is by choice.
    */
   public void setValue(String name, Object value);
   
   /** Merges the variables from the given scope into this scope.
    * @param from which to merge variables
    * @param overwrite if the from values should overwrite local values.
    */
   public void mergeFrom(IVariableScope from, boolean overwrite);
}
