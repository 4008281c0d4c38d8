package com.pelnelio.java.utils.preferences;

/**
 * Provides a way to get preference storage objects; may implement retrieval
 * from installation location, user home, and workspace.
 */
public interface IPreferencesProvider {
   /** Gets a preferences facility for this workspace, by name. */
   public IPreferences createForWorkspace(String name);

   /** Gets a preferences facility for this installation, by name. */
   public IPreferences createForInstall(String name);
}
