/*
 * Keeps name-to-value pairs in a map; the map given to the second constructor is used as is, so
 * this lookup and its caller share it.
 */
package com.pelnelio.java.utils.variables;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple in-memory lookup for variable values stored in a Map.
 */
public class MapPropertyLookup implements IPropertyStore {
   private Map<String, ?> namesToValues;
   
   public MapPropertyLookup() {
      namesToValues = new HashMap<String, Object>();
   }
   
   public MapPropertyLookup(Map<String, ?> namesToValues) {
      this.namesToValues = namesToValues;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      for (String name : getVariableNames()) {
         if (sb.length() > 0)
            sb.append(", ");
         sb.append(name).append('=').append('\'').append(getValue(name)).append('\'');
      }
      return sb.toString();
   }

   @Override
   public Object getValue(String var) {
      // An absent name and a name stored with null both give null.
      return namesToValues.get(var);
   }

   @Override
   public Collection<String> getVariableNames() {
      // The map's key set view, so later puts and removals show through it.
      return namesToValues.keySet();
   }

   /**
    * The field's wildcard value type forbids put, hence this unchecked cast; values of any type go
    * in whatever the map was declared to hold.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void setValue(String name, Object value) {
      ((Map<String, Object>) namesToValues).put(name, value);
   }

   @Override
   public void resetValue(String name) {
      namesToValues.remove(name);
   }
}
