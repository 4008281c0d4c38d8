package com.pelnelio.java.utils.variables;

import java.util.Collection;

/**
 * Defines an interface for a variable scope, such that variables can be defined for a scope and
 * possibly visible from those scopes "within" that scope, which basically equates to overlaying
 * scopes as containers in ascending order.
 */
public interface IVariableScope {
   /** Gets the variable store for this scope. */
   public IVariableStore getVariableStore();

   /** Gets the parent scope of this scope, else returns null if there is no containing parent scope. */
   public IVariableScope getParent();

   /** Gets the value for a given variable by name, else returns null if the variable is not defined. */
   public Object getValue(String name);

   /**
    * Gets the value of a variable defined in this scope only, else returns null.
    */
   public Object findLocalValue(String name);

   /**
    * Gets a collection of variable names that are defined in this scope.
    */
   public Collection<String> getLocalNames();
}
