/*
 * An empty keyed lookup: each getValue returns null and both collections are empty, so it can fill
 * any slot that needs a lookup with no content.
 */
package com.pelnelio.java.utils.variables;

import com.pelnelio.java.utils.annotation.ScriptReferenced;

import java.util.Collection;
import java.util.Collections;

/**
 * A null {@link IVariableLookup}, never contains anything.
 */
@ScriptReferenced
public final class NullVariableLookup implements IKeyedVariableLookup {
   /**
    * Shared instance; the private constructor keeps other code from making more.
    */
   public static NullVariableLookup INSTANCE = new NullVariableLookup();

   private NullVariableLookup() {
   }

   @Override
   public Object getValue(String var) {
      return null;
   }

   @Override
   public Collection<String> getVariableNames() {
      return Collections.emptyList();
   }

   @Override
   public Object getValue(IVariableKey var) {
      return null;
   }

   @Override
   public Collection<IVariableKey> getVariables() {
      return Collections.emptyList();
   }
}
