/*
 * Drives ExtensionManager through the TestExtensions mechanism: elements added to a point reach
 * the handler registered for their element name, ExcludeTestPluginsFilter hides test namespaces,
 * and post-startup hooks run after the handlers. Later steps show how startup() behaves again
 * after new elements, after dispose() and after registry shutdown. Further tests check the plugin
 * filters, Extension's element stream and info records, and ExtensionUtils' class creation
 * results.
 */
package com.pelnelio.java.utils.extension;

import com.pelnelio.java.utils.Result;
import com.pelnelio.java.utils.TestExtensions;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExtensionManagerTest {
    /**
     * Each test instance installs the shared mechanism again; its points map keeps elements from
     * other tests, so each test uses its own point ids.
     */
    private final TestExtensions extensions = TestExtensions.install();
    private final List<String> seen = new ArrayList<>();

    @Test
    void managerHandlesFilteredElementsHooksAndLifecycle() {
        String point = "test.manager";
        extensions.add(point, "item", "app", "id", "first");
        // The "app.tests" namespace is filtered out and the "other" element's handler throws, so
        // neither of these two adds anything to seen.
        extensions.add(point, "item", "app.tests", "id", "from-test-plugin");
        extensions.add(point, "other", "app", "id", "unhandled");
        ExtensionManager manager = new ExtensionManager("test", "manager", new ExcludeTestPluginsFilter());
        manager.addHandler("item", (el, added, context) -> seen.add(el.getAttribute("id") + (added ? "+" : "-")));
        // A failing handler does not stop startup, since "first+" and both hooks still appear.
        manager.addHandler("other", (el, added, context) -> { throw new IllegalStateException("handler fails"); });
        manager.addPostStartupHook(() -> seen.add("hook1"));
        manager.addPostStartupHook(() -> {
            seen.add("hook2");
            // A hook added while hooks are running does not run in that startup, but it does after
            // the later dispose and restart.
            manager.addPostStartupHook(() -> seen.add("added"));
        });
        ExtensionManagerRegistry registry = new ExtensionManagerRegistry();
        registry.add(() -> manager);
        registry.startup();
        // Handler output comes before the hooks, and "first" is the only element that passes both
        // the filter and the name match.
        assertEquals(List.of("first+", "hook1", "hook2"), seen);
        assertArrayEquals(new IExtensionManager[] { manager }, registry.getExtensionManagers());

        extensions.add(point, "item", "app", "id", "late");
        // After an element added to a started manager, calling startup again appends only "late+":
        // neither the earlier element nor the hooks repeat.
        manager.startup();
        assertEquals(List.of("first+", "hook1", "hook2", "late+"), seen);

        manager.dispose();
        extensions.add(point, "item", "app", "id", "unseen");
        seen.clear();
        manager.startup();
        // After dispose, startup delivers every stored element again and reruns all hooks,
        // including the one added during the first run; subList allows further entries after these
        // six.
        assertEquals(List.of("first+", "late+", "unseen+", "hook1", "hook2", "added"), seen.subList(0, 6));

        // After the registry shuts down, neither startup nor a new element adds anything.
        registry.shutdown();
        seen.clear();
        manager.startup();
        extensions.add(point, "item", "app", "id", "after-shutdown");
        assertEquals(List.of(), seen);
    }

    @Test
    void pluginFiltersAndExtensionRegistry() {
        IExtensionInformation app = extensions.add("test.filters", "e", "com.app");
        IExtensionInformation test = extensions.add("test.filters", "e", "com.app.test.unit");
        IExtensionInformation testing = extensions.add("test.filters", "e", "com.app.testing");
        assertTrue(new ExcludeTestPluginsFilter().accept(app));
        // "test" as a whole dotted part marks a test plugin, while "testing" in the next check
        // does not.
        assertFalse(new ExcludeTestPluginsFilter().accept(test));
        assertTrue(new ExcludeTestPluginsFilter().accept(testing));
        assertTrue(new OnlyTestPluginsFilter().accept(test));
        assertFalse(new OnlyTestPluginsFilter().accept(app));

        // The stream yields the elements in the order they were added.
        assertEquals(List.of("com.app", "com.app.test.unit", "com.app.testing"),
                Extension.instance().extensions("test.filters", IExtensionInformation::getNamespaceIdentifier).collect(Collectors.toList()));
        Extension.instance().recordExtensionInfo("test.filters", new Object[] { "x", new byte[] { 10 } });
        // The recorded objects come back as strings, the byte array 10 as hex "0a".
        assertArrayEquals(new String[] { "x", "0a" }, Extension.instance().extensionInfo("test.filters"));

        Extension empty = new Extension();
        // A fresh Extension with no mechanism throws instead of returning an empty stream.
        assertThrows(IllegalStateException.class, () -> empty.extensions("test.filters"));
    }

    @Test
    void createsClassesAsResults() {
        IExtensionInformation good = extensions.add("test.classes", "e", "app", "class", ArrayList.class.getName());
        IExtensionInformation bad = extensions.add("test.classes", "e", "app", "class", "no.such.Type");
        Result<Object, Throwable> created = ExtensionUtils.createClassAttr().load(good);
        assertTrue(created.isOK());
        assertTrue(created.okValue() instanceof ArrayList);
        // A failure comes back as an error Result rather than as a thrown exception, with the
        // class name in its message.
        Result<Object, Throwable> failed = ExtensionUtils.createExecutableExtension("class").load(bad);
        assertFalse(failed.isOK());
        assertEquals("Could not create class: no.such.Type", failed.error().getMessage());
    }
}
