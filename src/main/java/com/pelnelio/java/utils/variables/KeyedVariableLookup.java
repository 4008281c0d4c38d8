/*
 * Holds keyed values in a map and answers name-based calls by turning a name into a key: a stored
 * key whose key() equals the name, or else VariableKey.get(name). The map given to the second
 * constructor is used as is, so the caller and this lookup share it.
 */
package com.pelnelio.java.utils.variables;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Simple in-memory lookup for keyed variable values stored in a Map.
 */
public class KeyedVariableLookup implements IKeyedVariableStore {
   private Map<IVariableKey, Object> namesToValues;
   
   public KeyedVariableLookup() {
      namesToValues = new HashMap<IVariableKey, Object>();
   }
   
   public KeyedVariableLookup(Map<IVariableKey, Object> map) {
      namesToValues = map;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // Each name is resolved back to a key again by getValue(String), one scan of the keys per
      // name.
      for (String name : getVariableNames()) {
         if (sb.length() > 0)
            sb.append(", ");
         sb.append(name).append('=').append('\'').append(getValue(name)).append('\'');
      }
      return sb.toString();
   }

   @Override
   public Object getValue(IVariableKey var) {
      return namesToValues.get(var);
   }

   @Override
   public Collection<IVariableKey> getVariables() {
      return namesToValues.keySet();
   }

   @Override
   public void setValue(IVariableKey key, Object value) {
      namesToValues.put(key, value);
   }

   @Override
   public void resetValue(IVariableKey key) {
      namesToValues.remove(key);
   }

   @Override
   public Object getValue(String var) {
      return getValue(keyOf(var));
   }

   @Override
   public Collection<String> getVariableNames() {
      // Collecting into a set merges keys that share a name, and the parallel stream gives no
      // order.
      return getVariables().parallelStream().map(IVariableKey::key).collect(Collectors.toSet());
   }

   @Override
   public void setValue(String name, Object value) {
      setValue(keyOf(name), value);
   }

   @Override
   public void resetValue(String name) {
      resetValue(keyOf(name));
   }

   /** The stored key of the given name, if there is one, else the plain key of that name. */
   private IVariableKey keyOf(String name) {
      // Stored keys are searched first so a name reaches a key of any IVariableKey type in the
      // map; with two stored keys of one name, the map's iteration order decides. A null name
      // throws here once the map has any key.
      return getVariables().stream().filter(k -> name.equals(k.key())).findFirst().orElse(VariableKey.get(name));
   }
}
