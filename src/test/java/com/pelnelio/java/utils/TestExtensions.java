/*
 * Supplies an in-memory extension mechanism for the tests: add() stores elements under an
 * extension-point id and passes each new one to that point's registered listeners, and
 * extensions() streams the stored elements through a parser. The static block registers three
 * elements whose attributes name the nested Runtime, Preferences and Factory classes, so once
 * install() has given the shared instance to Extension, the library finds these providers.
 * Preference stores created through Preferences share one static map per store path, so stores
 * with the same name see the same values across instances and tests.
 */
package com.pelnelio.java.utils;

import com.pelnelio.java.utils.extension.Extension;
import com.pelnelio.java.utils.extension.IExtensionElementHandler;
import com.pelnelio.java.utils.extension.IExtensionHandler;
import com.pelnelio.java.utils.extension.IExtensionInformation;
import com.pelnelio.java.utils.extension.IExtensionMechanism;
import com.pelnelio.java.utils.preferences.IPreferences;
import com.pelnelio.java.utils.preferences.IPreferencesProvider;
import com.pelnelio.java.utils.preferences.PropertyReference;
import com.pelnelio.java.utils.runtime.IRuntimeProvider;
import com.pelnelio.java.utils.variables.engine.IStockVariableAdapter;
import com.pelnelio.java.utils.variables.engine.IStockVariableFactory;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * The calling program's part in the tests: an extension mechanism serving the elements that the tests add,
 * with the runtime, preferences and stock-variable extensions that the library reads.
 */
public final class TestExtensions implements IExtensionMechanism {
    /**
     * One shared instance; the static block has filled it before install() can return it, and each
     * install() call passes this same object to addMechanism.
     */
    private static final TestExtensions INSTANCE = new TestExtensions();
    /**
     * Elements per point id, in the order they were added; copy-on-write lists let extensions()
     * stream a point while add() appends to it.
     */
    private final Map<String, List<IExtensionInformation>> points = new ConcurrentHashMap<>();
    /**
     * Listeners per point id; a listener hears only about elements added after it registers, never
     * about those already stored.
     */
    private final Map<String, List<IExtensionElementHandler>> listeners = new ConcurrentHashMap<>();

    static {
        // Attributes follow the name and namespace as key/value pairs, so this element "runtime"
        // gets provider = the binary name of the nested Runtime class.
        INSTANCE.add("com.pelnelio.java.utils.runtimeProvider", "runtime", "app", "provider", Runtime.class.getName());
        INSTANCE.add("com.pelnelio.java.utils.studioPreferences", "provider", "app", "class", Preferences.class.getName());
        INSTANCE.add("com.pelnelio.java.utils.stockVariableSupport", "stockVariableFactory", "app", "class", Factory.class.getName());
    }

    /** Registers the mechanism with the library and returns it. */
    public static TestExtensions install() {
        Extension.instance().addMechanism(INSTANCE);
        return INSTANCE;
    }

    /** Adds an element to an extension point and tells the point's listeners. */
    public IExtensionInformation add(String pointId, String name, String namespace, String... attributes) {
        // Attributes alternate key and value, e.g. ("id", "first") gives id=first; a repeated key
        // keeps its last value, and an odd count throws on the unpaired key before the element is
        // stored.
        Element el = new Element(name, namespace);
        for (int i = 0; i < attributes.length; i += 2) {
            el.attributes.put(attributes[i], attributes[i + 1]);
        }
        // The element is stored before listeners run, so a listener that calls extensions()
        // already sees it.
        points.computeIfAbsent(pointId, k -> new CopyOnWriteArrayList<>()).add(el);
        for (IExtensionElementHandler handler : listeners.getOrDefault(pointId, List.of())) {
            try {
                // Always reported as an addition with a null context; this mechanism never signals
                // removals.
                handler.handle(el, true, null);
            } catch (Exception e) {
                // Checked exceptions from a handler are wrapped so add() declares none; the
                // element stays stored and later listeners for the point are not called.
                throw new IllegalStateException(e);
            }
        }
        return el;
    }

    @Override
    public <T> Stream<T> extensions(String extensionPointId, IExtensionHandler<T> parser) {
        // Loading is lazy: parser.load runs for each element only as the stream is consumed, and
        // an unknown point id gives an empty stream.
        return points.getOrDefault(extensionPointId, List.of()).stream().map(parser::load);
    }

    @Override
    public void registerExtensionListener(String extensionId, IExtensionElementHandler handler) {
        // Registering the same handler twice makes add() call it twice.
        listeners.computeIfAbsent(extensionId, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    @Override
    public void removeExtensionListener(String extensionId, IExtensionElementHandler handler) {
        // For an id with no listeners the removal acts on a throwaway list, so nothing changes and
        // no map entry is created.
        listeners.getOrDefault(extensionId, new CopyOnWriteArrayList<>()).remove(handler);
    }

    /**
     * A minimal element: no resources, children, value or state location, and its version is
     * always "1".
     */
    private static final class Element implements IExtensionInformation {
        private final String name;
        private final String namespace;
        /**
         * Written only by add() before the element is published and not changed afterwards.
         */
        private final Map<String, String> attributes = new HashMap<>();

        Element(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        @Override public String getAttribute(String propertyName) { return attributes.get(propertyName); }
        @Override public String getName() { return name; }
        @Override public URL getResource(String string) { return null; }
        @Override public List<URL> getAlternateResources(String parameter) { return List.of(); }
        @Override public IExtensionInformation[] getChildren(String string) { return new IExtensionInformation[0]; }
        @Override public IExtensionInformation[] getChildren() { return new IExtensionInformation[0]; }
        @Override public String version() { return "1"; }
        @Override public File stateLocation() { return null; }
        @Override public String getNamespaceIdentifier() { return namespace; }
        @Override public String getValue() { return null; }

        @Override
        public Class<?> loadClass(String className) {
            try {
                // Resolves the name with Class.forName, ignoring the namespace; an unknown name
                // becomes an IllegalArgumentException wrapping the ClassNotFoundException.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** The calling program's runtime facts. */
    public static final class Runtime implements IRuntimeProvider {
        /**
         * These are the headless flag and install path that RuntimeUtilsTest expects.
         */
        @Override public boolean getDefaultIsHeadless() { return true; }
        @Override public Path getInstallPath() { return Path.of("/opt/app"); }
    }

    /** The calling program's preference stores, kept in memory. */
    public static final class Preferences implements IPreferencesProvider {
        /**
         * Workspace and install stores get different path prefixes, so name "ui" gives two
         * separate maps, "workspace/ui" and "install/ui".
         */
        @Override public IPreferences createForWorkspace(String name) { return new Store("workspace/" + name); }
        @Override public IPreferences createForInstall(String name) { return new Store("install/" + name); }
    }

    /** Finds a {@link Named} object's variable and the sub-objects it holds. */
    public static final class Factory implements IStockVariableFactory {
        @Override
        public Object[] getSubObjects(Object obj) {
            // Objects other than Named yield null rather than an empty array; a Named built
            // without children yields an empty array.
            return obj instanceof Named ? ((Named) obj).children : null;
        }

        @Override
        public IStockVariableAdapter[] getAdapters(Object obj) {
            if (!(obj instanceof Named)) {
                return null;
            }
            Named named = (Named) obj;
            // One adapter that writes the object's name and value into whatever variable store it
            // is handed.
            return new IStockVariableAdapter[] { store -> store.setValue(named.name, named.value) };
        }
    }

    /** An object of the calling program's model that carries one variable. */
    public static final class Named {
        final String name;
        final Object value;
        final Object[] children;

        /**
         * Children are kept as passed, so the varargs array becomes the sub-object array returned
         * by Factory.
         */
        public Named(String name, Object value, Object... children) {
            this.name = name;
            this.value = value;
            this.children = children;
        }
    }

    private static final class Store implements IPreferences {
        /**
         * Static, so every Store with the same path uses one map for the life of the JVM; values
         * outlive a test unless it clears them.
         */
        private static final Map<String, Map<String, String>> STORES = new ConcurrentHashMap<>();
        private final String name;
        private final Map<String, String> values;

        Store(String name) {
            this.name = name;
            // computeIfAbsent makes a second Store("workspace/ui") reuse the first one's map
            // instead of starting empty.
            this.values = STORES.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
        }

        @Override public String name() { return name; }
        @Override public void put(String key, String value) { values.put(key, value); }
        @Override public String get(String key, String defaultValue) { return values.getOrDefault(key, defaultValue); }
        @Override public String[] keys() { return values.keySet().toArray(new String[0]); }
        /**
         * Stored as text through the property type's stringize, which get(PropertyReference)
         * reverses with convert.
         */
        @Override public <T> void put(PropertyReference<T> property, T value) { put(property.key(), property.type().stringize(value)); }

        @Override
        public <T> T get(PropertyReference<T> property) {
            String value = values.get(property.key());
            // A missing key returns the reference's default without conversion; only a stored
            // string goes through the type's convert.
            return value == null ? property.defaultValue() : property.type().convert(value);
        }

        @Override public void remove(String key) { values.remove(key); }
        @Override public void clearPrefs() { values.clear(); }
        /**
         * Nothing to write out, as the values live only in memory.
         */
        @Override public void flushPrefs() { }
        /**
         * The child name is appended with "/", so node("a") of "workspace/ui" gives
         * "workspace/ui/a", which has its own shared map.
         */
        @Override public IPreferences node(String child) { return new Store(name + "/" + child); }
        @Override public void putLong(String key, long value) { put(key, Long.toString(value)); }
        /**
         * The default is turned into text and parsed back like a stored value; a stored value that
         * is not a number makes parseLong throw.
         */
        @Override public long getLong(String key, long defaultValue) { return Long.parseLong(get(key, Long.toString(defaultValue))); }
        @Override public void putInt(String key, int value) { put(key, Integer.toString(value)); }
        @Override public int getInt(String key, int defaultValue) { return Integer.parseInt(get(key, Integer.toString(defaultValue))); }
        @Override public void putBoolean(String key, boolean value) { put(key, Boolean.toString(value)); }
        /**
         * parseBoolean yields false for any stored text other than "true" in any case.
         */
        @Override public boolean getBoolean(String key, boolean defaultValue) { return Boolean.parseBoolean(get(key, Boolean.toString(defaultValue))); }
    }
}
