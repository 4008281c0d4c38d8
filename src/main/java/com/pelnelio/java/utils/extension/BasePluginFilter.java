/*
 * Filters extension elements on whether their namespace id looks like a test plugin. Two flags
 * fixed at construction decide which kind is kept.
 */
package com.pelnelio.java.utils.extension;

import com.pelnelio.java.utils.ITypedFilter;

public abstract class BasePluginFilter implements ITypedFilter<IExtensionInformation> {
	protected final boolean allowTestPlugins;
	protected final boolean requireTestPlugins;
	
	public BasePluginFilter() {
		this(false, false);
	}

	public BasePluginFilter(boolean allowTestPlugins, boolean requireTestPlugins) {
		this.allowTestPlugins = allowTestPlugins;
		this.requireTestPlugins = requireTestPlugins;
	}

	@Override
	public boolean accept(IExtensionInformation object) {
		// With tests allowed but not required, every element passes and its id is never read.
		if (allowTestPlugins && !requireTestPlugins) {
			return true;
		}
		var id = object.getNamespaceIdentifier();
		var isFromTestPlugin = isTestPluginId(id);
		// With both flags false, test ids are rejected; with both true, non-test ids are rejected.
		if (isFromTestPlugin != allowTestPlugins || requireTestPlugins && !isFromTestPlugin) {
			return false;
		}
		
		return true;
	}

	protected boolean isTestPluginId(String id) {
		// For example, "a.tests" and "a.test.b" match, but "a.testing" does not.
		return id.contains(".tests.") || id.contains(".test.") || id.endsWith(".tests") || id.endsWith(".test");
	}
}
