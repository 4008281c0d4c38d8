/*
 * Describes one extension element: its name, attributes, text, children, resources, owning
 * namespace and class loading. Default methods build on getAttribute and loadClass to instantiate
 * the class named by an attribute. Validity defaults to true.
 */
package com.pelnelio.java.utils.extension;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * See
 * {@link org.eclipse.core.runtime.IConfigurationElement}.
 */
public interface IExtensionInformation {
	String getAttribute(String propertyName);
	/**
	 * ExtensionManager uses this name to pick the handler for the element.
	 */
	String getName();

	/**
	 * As opposed to direct classloading, when you get all resources,
	 * you get the resource in all of the jars. The first one on the buildpath
	 * (eclipse: the one in the jar/proxy on the org.eclipse.jdt.launching.CLASSPATH) will be loaded.
	 * This allows for having generic base versions of the property files in a base bundle,
	 * and having properties (like icon mappings) from them (or a language mapping like.. eg file header) originating from a project bundle to get the properties used. 
	 * @param string the resource path
	 * @return the resource URL
	 */
	URL getResource(String string);
	List<URL> getAlternateResources(String parameter);
	IExtensionInformation[] getChildren(String string);
	IExtensionInformation[] getChildren();
	/**
	 * instantiateClass relies on this to resolve class names.
	 */
	Class<?> loadClass(String string);

	String version();
	File stateLocation();
	/**
	 * The test-plugin filters classify the element by this id.
	 */
	String getNamespaceIdentifier();

	/**
	 * Get the text value of the element, if available.
	 * @return the inner text of the element or {@code null} if no text contained
	 */
	String getValue();

	/**
	 * Validation method to detect malformed formatted extensions.
	 * By default, this flag will always be true.
	 * 
	 *
	 * @return true if the extension is valid, otherwise it returns false
	 */
	public default boolean isValid() { return true; }

	/**
	 * Create a plugin object instance from an extension. 
	 * 
	 *
	 * @param attributeName the attribute to create the class
	 * @return the created object instance
	 */
	default Object createExecutableExtension(String attributeName) {
		// Treats the attribute value as a fully qualified class name.
		return instantiateClass(getAttribute(attributeName));
	}

	/**
	 * Create a plugin object instance from a class name. 
	 * 
	 *
	 * @param className the name of the class to instantiate
	 * @return the created object instance
	 */
	default Object instantiateClass(String className) {
		try {
			// Requires a public no-argument constructor, because getConstructor finds only public
			// constructors.
			return loadClass(className).getConstructor().newInstance();
		} catch (Throwable t) {
			// Every failure, such as a class that cannot be loaded, a missing constructor or an
			// exception from the constructor, surfaces as IllegalArgumentException with the class
			// name and the original cause.
			throw new IllegalArgumentException("Could not create class: " + className, t);
		}
	}
}
