/*
 * Tracks the extensions of one extension point and dispatches each element, by its name, to a
 * registered handler. startup() handles the elements already known to Extension as added, passing
 * them through the optional filter. It then registers a listener for later changes and runs the
 * post-startup hooks. dispose() drops the listener so startup() may run again, while shutdown()
 * blocks any further start.
 */
package com.pelnelio.java.utils.extension;

import com.pelnelio.java.utils.ITypedFilter;
import com.pelnelio.java.utils.ListenerList;
import com.pelnelio.java.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple Java interface for instantiating extensions that read internal file structures.
 * The {@link com.pelnelio.java.utils.extension.Extension} interface does provide
 * a higher level functionality.
 * 
 *
 */
public class ExtensionManager implements IExtensionManager {

	private String extensionPointId;
	private ITypedFilter<IExtensionInformation> filter;
	private ListenerList<Runnable> startupHooks = new ListenerList<>();
	private Map<String, IExtensionElementHandler> handlers = new HashMap<>();
	private IExtensionElementHandler extensionRegistryListener;
	private volatile boolean isStarted = false;
	private volatile boolean isShutdown = false;
	
	public ExtensionManager(String extensionPointNamespace, String extensionPointName, ITypedFilter<IExtensionInformation> filter) {
		if (extensionPointNamespace == null || extensionPointName == null) {
			throw new IllegalArgumentException();
		}
		// For example, namespace "com.x" and name "hello" give "com.x.hello".
		this.extensionPointId = extensionPointNamespace + '.' + extensionPointName;
		// A null filter lets every element through.
		this.filter = filter;
	}

	@Override
	public void addPostStartupHook(Runnable r) {
		startupHooks.add(r);
	}

	@Override
	public synchronized void startup() {
		// Returns at once if already started or after shutdown; synchronized keeps two concurrent
		// calls from both loading the elements.
		if (isStarted || isShutdown) {
			return;
		}
		isStarted = true;
		IExtensionInformation[] initialElements = 
				Extension.instance().extensions(extensionPointId, e -> e).toArray(i -> new IExtensionInformation[i]);
		handleConfigurationElements(initialElements, true);
		// The listener drops the mechanism's context, so later elements reach handle with a null
		// context, just as the initial ones do.
		extensionRegistryListener = (ext, added, context) -> handleConfigurationElement(added, ext);
		Extension.instance().registerExtensionListener(extensionPointId, extensionRegistryListener);

		// Hooks run at the end of each startup; a hook added after this loop waits for the next
		// startup.
		for (Runnable hook : startupHooks) {
			hook.run();
		}
	}

	@Override
	public void dispose() {
		Extension.instance().removeExtensionListener(extensionPointId, extensionRegistryListener);
		extensionRegistryListener = null;
		// Clearing the flag lets a later startup() reload all current elements and handle them
		// again as added.
		isStarted = false;
	}

	@Override
	public void shutdown() {
		// Set first so that any later startup() returns without doing anything.
		isShutdown = true;
		dispose();
	}

	@Override
	public void addHandler(String name, IExtensionElementHandler handler) {
		// Keeps one handler per element name; a second handler replaces the first and logs a
		// warning.
		if (handlers.put(name, handler) != null) {
			Log.warning("overriding handler for " + name);
		}
	}

	private String describe(IExtensionInformation el) {
		return "for " + extensionPointId + '/' + el.getName() + " from " + el.getNamespaceIdentifier();
	}

	private void handleConfigurationElements(IExtensionInformation[] els, boolean added) {
		for (IExtensionInformation el : els) {
			handleConfigurationElement(added, el);
		}
	}

	private void handleConfigurationElement(boolean added, IExtensionInformation el) {
		if (filter != null && !filter.accept(el)) {
			return;
		}
		handle(el, added, null);
	}

	@Override
	public void handle(IExtensionInformation el, boolean added, Object context) {
		// Invalid elements are dropped silently. No filter is applied here, so direct callers
		// bypass it.
		if (!el.isValid()) {
			return;
		}
		String name = el.getName();
		IExtensionElementHandler handler = handlers.get(name);
		if (handler != null) {
			try {
				handler.handle(el, added, context);
			} catch (Throwable t) {
				Log.error("error when handling extension " + describe(el), t);
			}
		}
	}
}
