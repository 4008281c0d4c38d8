/*
 * Keeps extension-manager holders in insertion order and starts up or shuts down all of their
 * managers in that order.
 */
package com.pelnelio.java.utils.extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience class holder for extension managers,
 * allowing them to chained together
 * 
 */
public class ExtensionManagerRegistry {
	private List<IExtensionManagerHolder> holders;

	public ExtensionManagerRegistry() {
		holders = new ArrayList<>(1);
	}

	public void add(IExtensionManagerHolder holder) {
		holders.add(holder);
	}

	public void startup() {
		// Asks each holder for its manager at call time instead of caching it.
		holders.forEach(h -> h.getExtensionManager().startup());
	}

	public void shutdown() {
		holders.forEach(h -> h.getExtensionManager().shutdown());
	}

	public IExtensionManager[] getExtensionManagers() {
		// Builds a fresh array on each call.
		IExtensionManager[] mgrs = new IExtensionManager[holders.size()];
		for (int i = 0; i < mgrs.length; i++) {
			mgrs[i] = holders.get(i).getExtensionManager();
		}
		return mgrs;
	}
}
