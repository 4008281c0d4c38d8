/*
 * StockVariables calls setVariables on each gathered adapter with its store.
 */
package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.variables.IVariableStore;

public interface IStockVariableAdapter {
    void setVariables(IVariableStore variables);
}
