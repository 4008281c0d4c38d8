/*
 * Builds IExtensionHandler functions that instantiate a class named by an extension attribute and
 * report the outcome as a Result value instead of throwing.
 */
package com.pelnelio.java.utils.extension;

import com.pelnelio.java.utils.Result;

public final class ExtensionUtils {
	private ExtensionUtils() {
		/* static class */
	}
	
	/**
	 * Handler for extensions that stores several extensions for an extension point.
	 * The class is loaded from the "class" attribute of the extension. 
	 *
	 * @return a handler giving a {@link Result} containing either the loaded class or a {@link Throwable} describing the error
	 */
	public static IExtensionHandler<Result<Object, Throwable>> createClassAttr() {
		// Behaves the same as createExecutableExtension("class").
		return e -> {
			try {
				return Result.ok(e.createExecutableExtension("class"));
			} catch (Throwable t) {
				return Result.err(t);
			}
		};
	}
	
	/**
	 * Handler for extensions that stores several extensions for an extension point.
	 * The class is loaded from the defined attribute name of the extension. 
	 *
	 * @param attrName the attribute name for the class
	 * @return a handler giving a {@link Result} containing either the loaded class or a {@link Throwable} describing the error
	 */
	public static IExtensionHandler<Result<Object, Throwable>> createExecutableExtension(String attrName) {
		return e -> {
			try {
				return Result.ok(e.createExecutableExtension(attrName));
			} catch (Throwable t) {
				return Result.err(t);
			}
		};
	}
}
