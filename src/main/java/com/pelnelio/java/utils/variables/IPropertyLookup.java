package com.pelnelio.java.utils.variables;

import java.util.Collection;

/**
 * An object that does a name-to-value property look-up.
 */
public interface IPropertyLookup {
   /**
    * Gets the value of a variable, by name; else returns null if the variable is not defined.
    */
   Object getValue(String var);
   
   /** Gets a collection of all variable names. */
   Collection<String> getVariableNames();
}
