package com.pelnelio.java.utils.extension;

import java.util.stream.Stream;

/**
 * Interface from the extension manager to allow for listening
 * to the initialization of extensions.
 * (Only based on the mean needed by the EclipseExtensionManager.)
 * 
 *
 */
public interface IExtensionMechanism {

	/**
	 * Returns a list of all extensions for the requested extension mapped with the extension handler.
	 * 
	 * @param extensionPointId the extension id to use
	 * @param parser the parser used for the extension
	 * @return a set of extensions mapped using the extension-parser
	 */
	public <T> Stream<T> extensions(String extensionPointId, IExtensionHandler<T> parser);

	/**
	 * Register an extension listener for extension point.
	 * @param extensionId the extension point identifier
	 * @param handler the handler to call when extension is being reloaded
	 */
	public void registerExtensionListener(String extensionId, IExtensionElementHandler handler);
	
	/**
	 * Removed previous added extension listener for extension point.
	 * @param extensionId the extension point identifier
	 * @param handler the handler
	 */
	public void removeExtensionListener(String extensionId, IExtensionElementHandler handler);
}
