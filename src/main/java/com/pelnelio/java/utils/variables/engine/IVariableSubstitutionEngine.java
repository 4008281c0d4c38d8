package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.variables.IVariableLookup;

/**
 * Defines the interface for the variable-substitution engine,
 * which replaces variable references in an input string with
 * values taken from an {@link IVariableLookup variable-value lookup}.
 *
 * @see IVariableLookup variable-value lookup
 */
public interface IVariableSubstitutionEngine {
    String substitute(String input, IVariableLookup variables);
}
