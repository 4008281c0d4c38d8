/*
 * For an object, gives the sub-objects StockVariables recurses into and its adapters.
 */
package com.pelnelio.java.utils.variables.engine;

public interface IStockVariableFactory {
    Object[] getSubObjects(Object obj);
    IStockVariableAdapter[] getAdapters(Object obj);
}
