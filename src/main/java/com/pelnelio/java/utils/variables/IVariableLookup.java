package com.pelnelio.java.utils.variables;

/**
 * A name-to-value look-up for variables.
 */
public interface IVariableLookup extends IPropertyLookup {
   
}
