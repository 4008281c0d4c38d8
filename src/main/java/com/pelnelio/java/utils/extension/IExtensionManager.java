/*
 * Lifecycle contract implemented by ExtensionManager: register handlers and post-startup hooks
 * first, then call startup, and end with dispose or shutdown.
 */
package com.pelnelio.java.utils.extension;

/**
 * Simple class to manage the extensions for an extension point.
 * It can both handle extensions for an extension point, or
 * load the extension point themselves.
 * 
 *
 */
public interface IExtensionManager {
	void addHandler(String name, IExtensionElementHandler handler);
	void addPostStartupHook(Runnable r);
	void startup();
	void dispose();
	void shutdown();
	void handle(IExtensionInformation el, boolean added, Object context);
}
