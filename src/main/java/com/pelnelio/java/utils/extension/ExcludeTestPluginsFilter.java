/*
 * Accepts only extensions whose namespace id is not classed as a test plugin.
 */
package com.pelnelio.java.utils.extension;

/**
 * This class will filter out all plugins that ends with '.tests' or '.test'
 * that will be excluded from the result 
 *
 */
public class ExcludeTestPluginsFilter extends BasePluginFilter {

	public ExcludeTestPluginsFilter() {
		// Uses the same flags as the base class's no-argument constructor.
		super(false, false);
	}
}
