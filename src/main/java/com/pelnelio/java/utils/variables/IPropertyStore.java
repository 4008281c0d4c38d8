package com.pelnelio.java.utils.variables;

/**
 * That which allows a variable/property to be set to a given value.
 */
public interface IPropertyStore extends IPropertyLookup {
   /** Sets a variable's value. */
   void setValue(String name, Object value);
   
   /** Resets a variable back to normal stats, that is unset. */
   void resetValue(String name);
}
