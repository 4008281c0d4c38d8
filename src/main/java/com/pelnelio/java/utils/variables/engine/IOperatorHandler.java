/*
 * Contract for splitting a variable reference into name and operations, and applying one
 * operation.
 */
package com.pelnelio.java.utils.variables.engine;

public interface IOperatorHandler {
    public String[] splitVariableAndOperations(String varWithOperations);
    public Object operate(String op, Object value) throws IOperation.OperationException;
}
