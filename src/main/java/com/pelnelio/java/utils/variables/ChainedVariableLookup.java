/*
 * Joins two lookups into one in which the first wins: a name reaches the second only when the
 * first returns null and does not list that name.
 */
package com.pelnelio.java.utils.variables;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChainedVariableLookup implements IVariableLookup {
   private IVariableLookup first;
   private IVariableLookup second;
   
   public ChainedVariableLookup(IVariableLookup first, IVariableLookup second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public String toString() {
      return first + "\nthen:\n" + second;
   }

   @Override
   public Object getValue(String var) {
      Object v = first.getValue(var);
      // A name the first lookup lists with a null value stays null here, so it hides any value the
      // second holds for it.
      if ((v == null) && (!first.getVariableNames().contains(var)))
         v = second.getValue(var);
      return v;
   }

   @Override
   public Collection<String> getVariableNames() {
      // The first lookup's names lead the set; a name both define is listed once.
      Set<String> names = new LinkedHashSet<String>(first.getVariableNames());
      names.addAll(second.getVariableNames());
      return names;
   }
}
