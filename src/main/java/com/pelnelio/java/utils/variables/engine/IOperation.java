/*
 * Contract for one named operation that turns a value into a string, given its name and the
 * parameters split from its parentheses. Failures throw OperationException carrying a numeric
 * code; newOperationError uses VariableSubstitutionEngine.CODE_OPERATION_ERROR.
 */
package com.pelnelio.java.utils.variables.engine;

public interface IOperation {
    public String operate(String operation, String[] operationParameters, Object value)
            throws IOperation.OperationException;

    static class OperationException extends Exception {
        private static final long serialVersionUID = 1L;
        private int code;
        public static OperationException newOperationError(String string) {
            return new OperationException(string, VariableSubstitutionEngine.CODE_OPERATION_ERROR);
        }

        public OperationException(String message, int code) {
            super(message);
            this.code = code;
        }

        public int code() {
            return this.code;
        }
    }
}
