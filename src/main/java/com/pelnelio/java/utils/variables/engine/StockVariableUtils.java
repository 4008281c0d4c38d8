package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.variables.IVariableLookup;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

public class StockVariableUtils {
    public static Map<String, ?> convertToMap(IVariableLookup lookup) {
        if (lookup == null) {
            return Collections.emptyMap();
        }

        return lookup.getVariableNames().stream()
            .collect(Collectors.toMap(n -> n, n -> lookup.getValue(n)));
    }
}
