/*
 * Layers variable stores into scopes: each scope has one store and may have a writable parent.
 * Reads fall back through the parent chain, while writes go only to this scope's own store.
 */
package com.pelnelio.java.utils.variables;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Default implementation of IVariableScope.
 */
public class VariableScope implements IWritableVariableScope {
   private IWritableVariableScope parent;
   private IVariableStore store;
   
   public VariableScope(IWritableVariableScope parent, IVariableStore store) {
      this.parent = parent;
      this.store = store;
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + ": " + store.toString();
   }

   @Override
   public IWritableVariableScope getParent() {
      return parent;
   }

   @Override
   public Object findLocalValue(String name) {
      return store.getValue(name);
   }

   @Override
   public Object getValue(String name) {
      // Returns the first non-null value from this scope outward, so a nearer scope shadows outer
      // ones; a local null does not hide a parent's value.
      for (IVariableScope scope = this; scope != null; scope = scope.getParent()) {
         Object val = scope.findLocalValue(name);
         if (val != null) {
            return val;
         }
      }
      return null;
   }

   @Override
   public IVariableStore getVariableStore() {
      return store;
   }

   @Override
   public void setVariableStore(IVariableStore store) {
      this.store = store;
   }

   @Override
   public void setValue(String name, Object value) {
      store.setValue(name, value);
   }

   @Override
   public Collection<String> getVariableNames() {
      // Local names come first, then ancestors'; a name at several levels is listed once.
      if (getParent() == null)
         return store.getVariableNames();
      
      Collection<String> names = new LinkedHashSet<String>(store.getVariableNames());
      names.addAll(getParent().getVariableNames());
      return names;
   }

   @Override
   public Collection<String> getLocalNames() {
      return Collections.unmodifiableCollection(store.getVariableNames());
   }

   @Override
   public void mergeFrom(IVariableScope from, boolean overwrite) {
      // E.g. with overwrite false, local {a} and source {a, b}, only b is set; parents of the
      // source are not copied.
      Collection<String> local = getLocalNames();
      
      for (String name : from.getLocalNames()) {
         if ((overwrite) || (!local.contains(name)))
            setValue(name, from.findLocalValue(name));
      }
   }
}
