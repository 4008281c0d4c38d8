/*
 * Copies a lookup into a new HashMap of each name to its current value; a null lookup gives an
 * empty map.
 */
package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.variables.IVariableLookup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StockVariableUtils {
    public static Map<String, ?> convertToMap(IVariableLookup lookup) {
        if (lookup == null) {
            return Collections.emptyMap();
        }

        // collect with HashMap::put keeps null values, which Collectors.toMap would reject.
        return lookup.getVariableNames().stream()
            .collect(HashMap::new, (m, n) -> m.put(n, lookup.getValue(n)), Map::putAll);
    }
}
