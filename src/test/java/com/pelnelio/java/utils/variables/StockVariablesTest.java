/*
 * Checks that StockVariables walks an object graph through the adapters that TestExtensions
 * installs and stores each named node's value in a MapVariableLookup. The graph shares one node
 * and loops back to the root, yet the expected map holds each name once, and the plain string in
 * the input array adds nothing.
 */
package com.pelnelio.java.utils.variables;

import com.pelnelio.java.utils.TestExtensions;
import com.pelnelio.java.utils.TestExtensions.Named;
import com.pelnelio.java.utils.variables.engine.StockVariableUtils;
import com.pelnelio.java.utils.variables.engine.StockVariables;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StockVariablesTest {

    @Test
    void fillsAStoreFromTheAdaptersOfAnObjectGraph() {
        TestExtensions.install();
        Object[] leafChildren = new Object[1];
        Named leaf = new Named("leaf", 3, leafChildren);
        Named root = new Named("root", 1, new Named("child", 2, leaf), leaf);
        // Filling the array after the nodes exist closes the cycle leaf → root, so the walk must
        // stop at nodes it has already visited.
        leafChildren[0] = root;
        MapVariableLookup store = new MapVariableLookup();
        StockVariables.INSTANCE.setVariables(store, new Object[] { root, "not a model object" });
        assertEquals(Map.of("root", 1, "child", 2, "leaf", 3), StockVariableUtils.convertToMap(store));
    }
}
