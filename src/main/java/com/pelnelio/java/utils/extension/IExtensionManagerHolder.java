/*
 * Supplies an extension manager to ExtensionManagerRegistry, which starts and stops it.
 */
package com.pelnelio.java.utils.extension;

/**
 * Simple interface that allow chaining of extension managers
 * together.
 * 
 */
public interface IExtensionManagerHolder {
	public IExtensionManager getExtensionManager();
}
