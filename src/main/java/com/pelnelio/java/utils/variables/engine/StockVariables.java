package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.ArrayUtils;
import com.pelnelio.java.utils.MapUtils;
import com.pelnelio.java.utils.extension.ExtensionManager;
import com.pelnelio.java.utils.extension.IExtensionManager;
import com.pelnelio.java.utils.variables.IVariableStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StockVariables {
    public static final StockVariables INSTANCE = new StockVariables();

    private static final String EXTENSION_ID = "stockVariableSupport";
    private static final String STOCK_VARIABLE_ELEMENT = "stockVariableFactory";
    private static final String CLASS_ATTR = "class";

    /**
     * Stock value-provider factories, in registration order.
     */
    private final Set<IStockVariableFactory> providers = new LinkedHashSet<>();

    private StockVariables() {
        // default factory: expands object arrays
        providers.add(new DefaultVariableFactory());

        IExtensionManager extMgr = new ExtensionManager("com.pelnelio.java.utils", EXTENSION_ID, null);
        extMgr.addHandler(STOCK_VARIABLE_ELEMENT,
            (el, added, context) -> providers.add((IStockVariableFactory) el.createExecutableExtension(CLASS_ATTR)));
        extMgr.startup();
    }

    public void setVariables(IVariableStore variables, Object obj) {
        gatherObjects(obj).forEach(adapter -> adapter.setVariables(variables));
    }

    /**
     * The object network will not contain duplicates.
     *
     * @param obj the root object to inspect.
     * @return the variable adapters for @p obj and all objects reachable from it.
     */
    private Collection<IStockVariableAdapter> gatherObjects(Object obj) {
        Map<Object, Collection<IStockVariableAdapter>> adapterMap = new LinkedHashMap<>();
        recursiveGatherObjects(adapterMap, obj, 0);
        return adapterMap.values().stream()
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    /**
     * Add the indicated object to the map of objects and gather its adapters,
     * then recurse into the sub-objects reported by the registered factories.
     *
     * @param adapterMap the map of unique model elements to sets of variable adapters
     * @param newObj the new unique object to add to the map.
     * @param level the current recursion depth, limited to guard against overflow.
     */
    private void recursiveGatherObjects(Map<Object, Collection<IStockVariableAdapter>> adapterMap, Object newObj, int level) {
        if (level > 20) {
            throw new IllegalStateException("Recursive overflow of variable objects. Aborting variable store creation.");
        }

        // already visited
        if (adapterMap.containsKey(newObj)) {
            return;
        }

        // Allocate placeholder to prevent recursive infinite loop of walking
        Collection<IStockVariableAdapter> adapterList = MapUtils.findOrCreate(adapterMap, newObj, ArrayList::new);

        for (IStockVariableFactory provider : providers) {
            IStockVariableAdapter[] varSupps = provider.getAdapters(newObj);
            if (!ArrayUtils.isEmpty(varSupps)) {
                adapterList.addAll(Arrays.asList(varSupps));
            }

            Object[] subObjs = provider.getSubObjects(newObj);
            if (ArrayUtils.isEmpty(subObjs)) {
                continue;
            }

            Stream.of(subObjs).forEach(o -> recursiveGatherObjects(adapterMap, o, level+1));
        }
    }

    private class DefaultVariableFactory implements IStockVariableFactory {
        @Override
        public Object[] getSubObjects(Object obj) {
            if (obj instanceof Object[]) {
                return (Object[]) obj;
            }
            return null;
        }

        @Override
        public IStockVariableAdapter[] getAdapters(Object obj) {
            return null;
        }
    }
}
