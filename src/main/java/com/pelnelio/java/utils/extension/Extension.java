/*
 * Process-wide registry that fans extension queries and listener registrations out to every
 * registered IExtensionMechanism. It also records printable extension details for diagnostics.
 * Callers get the single shared instance through instance(), add mechanisms, then query. A query
 * made while no mechanism is registered logs a warning and, under JUnit, throws. The mechanism map
 * is a plain HashMap, while the diagnostics map is synchronized.
 */
package com.pelnelio.java.utils.extension;

import com.pelnelio.java.utils.ExceptionUtils;
import com.pelnelio.java.utils.TextUtils;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.runtime.RuntimeUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Interface from the extension mechanism to allow for listening
 * to the initialization of extensions.
 * (Only based on the mean needed by the EclipseExtensionManager.)
 * 
 *
 */
public class Extension {

    /**
     * INSTANCE is created the first time instance() touches this nested class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class LazyInstantiator {
        private static final Extension INSTANCE = new Extension();
    }
    
    public static Extension instance() {
        return LazyInstantiator.INSTANCE;
    }
    
    /** Dictionary of extension elements. Used for diagnostics print. */
    private final Map<String, String []> extensions = Collections.synchronizedMap(new HashMap<String, String []>()); 
	/**
	 * Keyed by the mechanism's concrete class, so at most one mechanism per class is kept; adding
	 * another of the same class replaces the first.
	 */
	private final Map<Class<?>, IExtensionMechanism> mechanisms = new HashMap<>();

	/**
	 * Package-private, so code outside this package can only get the shared instance.
	 */
	Extension() {
	}

	public void addMechanism(IExtensionMechanism mechanism) {
		mechanisms.put(mechanism.getClass(), mechanism);
	}

	public void removeMechanism(IExtensionMechanism mechanism) {
		// The two-argument remove drops the entry only if the stored mechanism equals this one, so
		// removing an already replaced mechanism leaves its replacement in place.
		mechanisms.remove(mechanism.getClass(), mechanism);
	}

	/**
	 * Returns a list of all extensions for the requested extension.
	 * 
	 * @param the_extensionPointId the extension id to use
	 * @return a set of extensions identified by the extension
	 */
	public Stream<IExtensionInformation> extensions(String the_extensionPointId) {
		return extensions(the_extensionPointId, e -> e);
	}

	/**
	 * Returns a list of all extensions for the requested extension mapped with the extension handler.
	 * 
	 * @param the_extensionPointId the extension id to use
	 * @param the_handler the handler used to read the extension
	 * @return a set of extensions mapped using the extension handler
	 */
	public <T> Stream<T> extensions(String the_extensionPointId, IExtensionHandler<T> the_handler) {
	    checkValid(the_extensionPointId);
	    // Streams over the mechanisms present now, in HashMap order, which is unspecified; with no
	    // mechanisms the result is empty.
	    return mechanisms.values().stream().flatMap((mechanism) -> mechanism.extensions(the_extensionPointId, the_handler));
	}
	
	public void registerExtensionListener(String the_extensionPointId, IExtensionElementHandler handler) {
	    checkValid(the_extensionPointId);
	    // Only mechanisms registered at this moment receive the listener; a mechanism added later
	    // is not told about it.
	    mechanisms.values().forEach((mechanism) -> mechanism.registerExtensionListener(the_extensionPointId, handler));
	}
	
	public void removeExtensionListener(String the_extensionPointId, IExtensionElementHandler handler) {
	    checkValid(the_extensionPointId);
	    mechanisms.values().forEach((mechanism) -> mechanism.removeExtensionListener(the_extensionPointId, handler));
	}

	private void checkValid(String the_extensionPointId) {
		if (!mechanisms.isEmpty()) {
			return;
		}

		Log.warning("No extension mechanisms loaded but accessing for " + the_extensionPointId, ExceptionUtils.newMinimalStackException());
		// Outside JUnit only the warning is issued, and the caller proceeds with an empty stream
		// or no registration.
		if (RuntimeUtils.isJUnitRunning()) {
			throw new IllegalStateException("No extension mechanisms loaded but accessing for " + the_extensionPointId, ExceptionUtils.newMinimalStackException());
		}
	}

    /** Register a list of extensions for an extension point. */
    public void recordExtensionInfo(String the_extensionId, Object [] the_extensions) {
		// Each element is turned into text up front, so the stored array holds strings rather than
		// the extension objects; a later call with the same id replaces the earlier entry.
		String [] detailedExtensions = new String[the_extensions.length];
		for (int i = 0; i < detailedExtensions.length; i++) {
			detailedExtensions[i] = TextUtils.print(the_extensions[i]);
		}
		extensions.put(the_extensionId, detailedExtensions);
    }
    
	/**
	 * Return a list of implementations of extensions implementing an extension point.
	 * 
	 * @param the_extensionId an extension class identifier
	 * @return a list of details for an extension (e.g. class names)
	 */
	public String[] extensionInfo(String the_extensionId) {
		// Returns null for an id that was never recorded, and otherwise returns the stored array
		// itself.
		return extensions.get(the_extensionId);
	}
	
	/**
	 * Get a list of all extension points recorded.
	 * @return the array of extension point ids used recorded
	 */
	public String[] extensionPointIds() {
		// Returns a snapshot, so later recordings do not change the returned array.
		return extensions.keySet().toArray(new String[0]);
	}
}
