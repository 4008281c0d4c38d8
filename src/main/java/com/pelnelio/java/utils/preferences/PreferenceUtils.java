package com.pelnelio.java.utils.preferences;

import com.pelnelio.java.utils.extension.Extension;

import java.util.stream.Collectors;

/**
 * Gets an object for user preference storage.
 *
 */
public class PreferenceUtils {
   private static final String EXTENSION_ID = "com.pelnelio.java.utils.studioPreferences";
   private static final String PROVIDER = "provider";

   private static IPreferencesProvider provider;
   
   /**
    * Gets a preference storage object for this workspace, instance.
    * 
    * @param name
    *           the name of the collection of preferences. 
    */
   public static IPreferences createForWorkspace(String name) {
      setupProvider();
      return provider.createForWorkspace(name);
   }

   /**
    * Gets a preference storage object for this installation, instance.
    * 
    * @param name
    *           the name of the collection of preferences. 
    */
   public static IPreferences createForInstall(String name) {
      setupProvider();
      return provider.createForInstall(name);
   }

   private static void setupProvider() {
      if (provider != null) return;
      
      // need to read extension to set up provider
      Extension.instance().extensions(EXTENSION_ID, info -> {
         if (PROVIDER.equals(info.getName())) {
            provider = (IPreferencesProvider) info.instantiateClass(info.getAttribute("class"));
         }
         return null;
      }).collect(Collectors.toList()); // run extension traversal
      
      if (provider == null) {
         throw new IllegalStateException("No preference provider!");
      }
   }
}
