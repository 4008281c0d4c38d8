/*
 * Accepts only extensions whose namespace id the base filter classes as a test plugin.
 */
package com.pelnelio.java.utils.extension;

/**
 * This class will filter out all plugins that do <em>not</em>
 * have names ending with '.tests' or '.test'
 * 
 *
 */
public class OnlyTestPluginsFilter extends BasePluginFilter {

	public OnlyTestPluginsFilter() {
		super(true, true);
	}
}
