package com.pelnelio.java.utils.extension;

/**
 * Abstract interface for providing a handler for an extension.
 *
 * @param <T> the expected returned extension type
 */
public interface IExtensionHandler<T> {
	/**
	 * Load an extension.
	 * To make the use of the extension {@link java.util.stream.Stream} easier
	 * the handler should load the extension.
	 * 
	 *
	 * @param extension the extension -element
	 * @return the converted extension
	 */
	T load(IExtensionInformation extension);
}
