package com.pelnelio.java.utils.variables;

import java.util.Map;

/**
 * Simple in-memory lookup for variable values stored in a Map.
 */
public class MapVariableLookup extends MapPropertyLookup implements IVariableStore {
   public MapVariableLookup() {
      super();
   }

   public MapVariableLookup(Map<String, ?> namesToValues) {
      super(namesToValues);
   }
}
