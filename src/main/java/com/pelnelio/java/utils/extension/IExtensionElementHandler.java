package com.pelnelio.java.utils.extension;

/**
 * An extension element handler for handling and registering extensions.
 * One typical handler will be providing an extension to an extension point
 * and the another for the extension point.
 */
public interface IExtensionElementHandler {

	/**
	 * Extend the handler. Throw an exception to pass the throwable to the caller.
	 * <p>
	 * Example for an extension:</br>
	 * (@code com.company.plugin/helloExtension > [plugin.xml])</br>
	 * {@code
	 * <extension point="com.company.plugin.xpid">
	 *   <helloExtension classname="com.company.plugin.HelloExtension" message="hello, world" />
	 * </extension>
	 * }
	 * </br>
	 * Example use:</br>
	 * (@code com.company.plugin/helloExtension > [plugin.xml])</br>
	 * {@code
	 * <extension>
	 *   <helloExtension
	 *      message="hello, world"
	 *      messageProvider="com.company.plugin.HelloMessageProvider"/>
	 * </extension>
	 * }</br>
	 * Example code:</br>
	 * {@code
	 * var extensions = Extension.instance().extensions(XP_ELEMENT_HELLO, e -> e.<IMessageProvider>createExecutableExtension("messageProvider")])
	 * .map(IMessageProvider::getMessage)
	 * .toArray(String.class);
	 * var message = String.join(", ", extensions);
	 * }
	 * </p>
	 *
	 * @param handledElement the extension element handling an extension (or extension point)
	 * @param add {@code true} when adding the new extension, {@code false} when removing it
	 * @param context the handling context (available when more information is available before/during the adding of extension)
	 * @throws Exception exception to be handled by the caller
	 */
	public void handle(IExtensionInformation handledElement, boolean add, Object context) throws Exception;
}
