/*
 * Turns a variable reference into a variable name plus a chain of operations, and applies one
 * operation by name to a value. A static, concurrent registry maps names to IOperation
 * implementations; the static block fills it with the core conversions, and
 * registerConversionOperator can add or replace entries. splitVariableAndOperations rewrites
 * "var?a:b" into "var:ifElse(a,b)", then cuts at separators outside parentheses. operate parses
 * one "name(p1,p2)" piece, runs the registered operation, and otherwise passes the piece to the
 * parent handler.
 */
package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.TextUtils;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.runtime.RuntimeUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreOperatorHandler implements IOperatorHandler {
    /**
     * Root handler with no parent, so unregistered names end in an OperationException, and ':'
     * separates the variable from its operations.
     */
    public static CoreOperatorHandler INSTANCE = new CoreOperatorHandler(null, ":");

    public static final String DEFAULT = "default";
    public static final String TO_UPPER = "toUpper";
    public static final String TO_LOWER = "toLower";
    public static final String TO_TITLE = "toTitle";
    public static final String TO_TITLE_LOWER = "toTitleLower";
    public static final String TO_IDENTIFIER = "toIdentifier";
    public static final String TO_C_HEX = "toCHex";
    public static final String TO_C_STRING = "toCString";
    public static final String IF_DEV_MODE = "ifDevMode";
    public static final String IF_ELSE = "ifElse";
    public static final String STRIP_END_CHARS = "stripEndChars";

    /**
     * Static, so every instance shares it whatever its separator or parent; the concurrent map
     * lets registration run alongside lookups.
     */
    private static Map<String, IOperation> operators = new ConcurrentHashMap<>();

    /**
     * Uses put, so an existing name, core ones included, is replaced.
     */
    public static void registerConversionOperator(String suffix, IOperation op) {
        operators.put(suffix, op);
    }
    static {
        // The one parameter is returned only when the value is null, e.g. "port:default(8080)"
        // with no value yields "8080".
        registerConversionOperator(DEFAULT, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value) throws OperationException {
                assertParameters(operationParameters, 1);
                if (value != null)
                    return value.toString();
                else
                    return operationParameters[0];
            }
        });
        // -1 means no parentheses at all: "toUpper()" fails, because operate still passes a
        // one-element array. Locale.ROOT keeps the result independent of the default locale.
        registerConversionOperator(TO_UPPER, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                return value.toString().toUpperCase(Locale.ROOT);
            }
        });
        registerConversionOperator(TO_LOWER, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                return value.toString().toLowerCase(Locale.ROOT);
            }
        });
        // Upper-cases only the first character, so "hELLO" becomes "HELLO"; an empty string is
        // returned unchanged.
        registerConversionOperator(TO_TITLE, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                String string = value.toString();
                if (string.isEmpty())
                    return string;
                char c = Character.toUpperCase(string.charAt(0));
                return c + string.substring(1);
            }
        });
        // The whole value is lower-cased first, so its original capitals do not reach
        // TextUtils.titleCase.
        registerConversionOperator(TO_TITLE_LOWER, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                return TextUtils.titleCase(value.toString().toLowerCase(Locale.ROOT));
            }
        });
        // Empty input becomes "_". A character that cannot start a Java identifier gets an "_"
        // prefix, then each character invalid inside one is replaced: "9 lives" becomes "_9
        // lives", then "_9_lives".
        registerConversionOperator(TO_IDENTIFIER, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                String id = value.toString();
                if (id.length() == 0)
                    return "_";
                if (!Character.isJavaIdentifierStart(id.charAt(0)))
                    id = "_" + id;
                char[] idc = id.toCharArray();
                for (int i = 0; i < idc.length; i++)
                    if (!Character.isJavaIdentifierPart(idc[i]))
                        idc[i] = '_';
                return new String(idc);
            }
        });
        // Numbers go through longValue, so 3.7 gives "0x3"; other values go through
        // Long.parseLong, whose NumberFormatException is not an OperationException. Hex is
        // unsigned: 255 gives "0xff", -1 gives "0xffffffffffffffff".
        registerConversionOperator(TO_C_HEX, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                if (!(value instanceof Number))
                    value = Long.parseLong(value.toString());
                return "0x" + Long.toHexString(((Number)value).longValue());
            }
        });
        // Quoting is left to TextUtils.quote with a double quote as the delimiter.
        registerConversionOperator(TO_C_STRING, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, -1);
                assertNotNull(value);
                String val = value.toString();
                return TextUtils.quote(val, '\"');
            }
        });
        // The value must still be non-null; it is swapped for the parameter only when
        // RuntimeUtils.isPlatformPDELaunch() is true.
        registerConversionOperator(IF_DEV_MODE, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, 1);
                assertNotNull(value);
                String val = value.toString();
                if (RuntimeUtils.isPlatformPDELaunch())
                    val = operationParameters[0];
                return val;
            }
        });
        // Only "true", in any case, picks the first parameter; "1", "yes" and everything else pick
        // the second. Target of the ternary rewrite.
        registerConversionOperator(IF_ELSE, new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value)
                    throws OperationException {
                assertParameters(operationParameters, 2);
                assertNotNull(value);
                String val = value.toString();
                if ("true".equalsIgnoreCase(val))
                    val = operationParameters[0];
                else
                    val = operationParameters[1];
                return val;
            }
        });
        // Drops that many trailing characters: "report.txt" with 4 gives "report". An unparseable
        // count is logged and leaves chars at 0, so the value comes back whole.
        registerConversionOperator(STRIP_END_CHARS,new IOperation() {
            @Override
            public String operate(String operation, String[] operationParameters, Object value) throws OperationException {
                assertParameters(operationParameters, 1);
                assertNotNull(value);
                String val = value.toString();
                int chars = 0;
                try {
                    chars = Integer.parseInt(operationParameters[0]);
                } catch (NumberFormatException e) {
                    Log.error(e);
                }
                return val.substring(0, val.length() - chars);
            }
		});
    }
    protected static void assertNotNull(Object value) throws IOperation.OperationException {
        OperationUtils.assertNotNull(value);
    }
    protected static void assertParameters(String[] operationParameters, int expParamCount) throws IOperation.OperationException {
        OperationUtils.assertParameters(operationParameters, expParamCount);
    }

    /**
     * May be longer than one character, since matching uses startsWith and skips sep.length().
     */
    protected String sep;
    /**
     * Receives any operation name missing from the registry; null at the root.
     */
    protected IOperatorHandler parent;


    public CoreOperatorHandler(IOperatorHandler parent, String sep) {
        this.parent = parent;
        this.sep = sep;
    }


    /**
     * Returns the variable name first, then each operation with its parameters intact:
     * "name:toUpper:default(x)" gives ["name", "toUpper", "default(x)"].
     */
    @Override
    public String[] splitVariableAndOperations(String varWithOperations) {
        /* Handle two different formats:
         *  Standard: Variable:operation1:operation2(p1,p2):...
         *  Ternary:  Variable?true-value:false-value
         */
        int questIdx = varWithOperations.indexOf('?');
        // Ternary only when '?' is past index 0 and a ':' follows it; this test uses a literal ':'
        // whatever sep is.
        if (questIdx > 0 && varWithOperations.indexOf(':', questIdx) > 0) {
            /* Var?true-string:false-string => Var:ifElse(true-string,false-string) */
            String var = varWithOperations.substring(0, questIdx);
            int colIdx = questIdx + 1;
            int parenCount = 0;
            // Stops at the first ':' at parenthesis depth zero, so "x?(a:b):c" keeps "(a:b)" as
            // the true branch; with none, colIdx ends at the string's length.
            while (colIdx < varWithOperations.length()) {
                char ch = varWithOperations.charAt(colIdx);
                if (ch == '(') {
                    parenCount++;
                } else if (ch == ')') {
                    parenCount--;
                } else if (parenCount == 0 && ch == ':') {
                    break;
                }
                colIdx++;
            }

            String lhs = varWithOperations.substring(questIdx+1,colIdx);
            // One enclosing pair is removed, so that true value becomes "a:b".
            if (lhs.startsWith("(") && lhs.endsWith(")"))
                lhs = lhs.substring(1, lhs.length()-1);
            String rhs = colIdx < varWithOperations.length() ? varWithOperations.substring(colIdx+1) : "";
            // Recurses on the rewritten form: "debug?on:off" becomes "debug:ifElse(on,off)", split
            // to ["debug", "ifElse(on,off)"].
            return splitVariableAndOperations(var + sep
                + IF_ELSE + '('
                    + lhs + ','
                    + rhs + ')');
        }

        int colIdx = varWithOperations.indexOf(sep);
        if (colIdx < 0) {
            return new String[] { varWithOperations };
        }
        List<String> parts = new ArrayList<>(2);
        int idx = colIdx;
        int prevIdx = 0;
        int paren = 0;
        // Starts at the first separator with prevIdx 0, so the text before it becomes the first
        // part; an unmatched ')' cannot push the depth below zero.
        for (; idx < varWithOperations.length(); idx++) {
            if (varWithOperations.charAt(idx) == '(') {
                paren++;
                continue;
            } else if (varWithOperations.charAt(idx) == ')' && paren > 0) {
                paren--;
                continue;
            }
            if (paren != 0)
                continue;
            if (varWithOperations.startsWith(sep, idx)) {
                // Empty pieces are dropped, so "a::b" gives ["a", "b"].
                if (prevIdx < idx) {
                    parts.add(varWithOperations.substring(prevIdx, idx));
                }
                prevIdx = idx + sep.length();
            }
        }
        if (prevIdx < idx) {
            parts.add(varWithOperations.substring(prevIdx, idx));
        }
        return parts.toArray(new String[parts.size()]);
    }

    @Override
    public Object operate(String operationString, Object object) throws IOperation.OperationException {
        String operation = operationString;
        String[] operationParameters = null;
        // idx > 0, so a leading '(' is not a parameter list and the whole string is looked up as
        // the name.
        int idx = operationString.indexOf('(');
        if (idx > 0) {
            operation = operationString.substring(0, idx);
            String opParStr = operationString.substring(idx + 1);
            if (!opParStr.endsWith(")"))
                throw IOperation.OperationException.newOperationError("invalid operation syntax: expected parentheses around parameters: '" + opParStr);
            opParStr = opParStr.substring(0,opParStr.length()-1);
            // Splits on every comma regardless of nesting, so "default(a,b)" gives two parameters
            // and fails default's one-parameter check; "()" gives one empty parameter.
            operationParameters = opParStr.split(",");
        }
        IOperation op = operators.get(operation);
        if (op != null) {
            return op.operate(operation, operationParameters, object);
        }
        // The unparsed string is passed so the parent parses it by its own rules.
        if (parent != null) {
            return parent.operate(operationString, object);
        }
        throw IOperation.OperationException.newOperationError(MessageFormat.format("unhandled operation; supported operations:\n\t{0}", TextUtils.catenateStrings(operators.keySet(), ", ")));
    }
}
