/*
 * Shared argument checks for operations; each failure throws an OperationException from
 * newOperationError.
 */
package com.pelnelio.java.utils.variables.engine;

import java.text.MessageFormat;

public final class OperationUtils {
    public static void assertNotNull(Object value) throws IOperation.OperationException {
        if (value == null)
            throw IOperation.OperationException.newOperationError("null variable value");
    }
    /**
     * A negative count means no parentheses: any non-null array fails, even the [""] that operate
     * builds for "name()". Zero accepts null or an empty array. A positive count needs exactly
     * that many entries, so "ifElse(a)" fails with "expected 2 parameters for this operation, got
     * 1".
     */
    public static void assertParameters(String[] operationParameters, int expParamCount) throws IOperation.OperationException {
        if (expParamCount < 0) {
            if (operationParameters != null) {
                throw IOperation.OperationException.newOperationError("did not expect parameters for this operation");
            } else {
                return;
            }
        } else if (expParamCount == 0) {
            if (operationParameters != null && operationParameters.length > 0)
                throw IOperation.OperationException.newOperationError("did not expect parameters for this operation");
            return;
        } else if (operationParameters == null || operationParameters.length != expParamCount) {
            throw IOperation.OperationException.newOperationError(MessageFormat.format("expected {0} parameters for this operation, got {1}", expParamCount, operationParameters == null ? 0 : operationParameters.length));
        }
    }
}
