/*
 * Extends the two-lookup chain to variable keys, keeping typed references to the same two lookups
 * for key-based calls, while name-based calls run through the superclass's chain.
 */
package com.pelnelio.java.utils.variables;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chains two keyed variable lookups to function as one. This adds the IVariableLookup for strings passe
 * to the lookups.
 *
 */
public class KeyedChainedVariableLookup extends ChainedVariableLookup implements IKeyedVariableLookup {
   private IKeyedVariableLookup first;
   private IKeyedVariableLookup second;
   
   public KeyedChainedVariableLookup(IKeyedVariableLookup first, IKeyedVariableLookup second) {
      super(first, second);
      this.first = first;
      this.second = second;
   }

   @Override
   public Object getValue(IVariableKey var) {
      Object v = first.getValue(var);
      // Whether the first lookup defines the key is judged by the key's name among its names; a
      // null key is checked as a null name.
      if ((v == null) && (!first.getVariableNames().contains(var != null ? var.key() : null)))
         v = second.getValue(var);
      return v;
   }

   @Override
   public Collection<IVariableKey> getVariables() {
      // Unlike getVariableNames, this puts the second lookup's keys first; a key in both keeps the
      // second's position and instance.
      Set<IVariableKey> names = new LinkedHashSet<IVariableKey>(second.getVariables());
      names.addAll(first.getVariables());
      return names;
   }

   @Override
   public String toString() {
      return super.toString();
   }

   @Override
   public Object getValue(String var) {
      return super.getValue(var);
   }

   @Override
   public Collection<String> getVariableNames() {
      return super.getVariableNames();
   }
}
