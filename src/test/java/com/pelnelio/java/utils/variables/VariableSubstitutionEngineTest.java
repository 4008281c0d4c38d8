/*
 * Exercises VariableSubstitutionEngine with CoreOperatorHandler: token styles, operators,
 * recursive expansion, error reporting, and the lookup, chain and scope classes it reads variables
 * from. Each engine comes from a helper that routes every reported problem into a shared list as
 * "code message", and the tests assert on that list. The last test checks EnvironmentVariableUtils
 * against the real process environment, so it expects HOME to be set and /tmp to exist.
 */
package com.pelnelio.java.utils.variables;

import com.pelnelio.java.utils.variables.engine.CoreOperatorHandler;
import com.pelnelio.java.utils.variables.engine.IOperatorHandler;
import com.pelnelio.java.utils.variables.engine.StockVariableUtils;
import com.pelnelio.java.utils.variables.engine.VariableSubstitutionEngine;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VariableSubstitutionEngineTest {
    enum Setting implements IVariableKey {
        TIMEOUT;

        public String key() {
            return "timeout";
        }
    }

    /**
     * Collects one "code message" string per problem reported by any engine built through
     * engine(char), so each test can compare the whole list.
     */
    private final List<String> errors = new ArrayList<>();

    /**
     * The token char picks the bracket style: '{' reads ${name}, '(' reads $(name), '[' reads
     * $[name], and '$' reads $name$.
     */
    private VariableSubstitutionEngine engine(char token) {
        VariableSubstitutionEngine engine = new VariableSubstitutionEngine(token);
        engine.setOperatorHandler(CoreOperatorHandler.INSTANCE);
        engine.setListener((code, message, cause) -> errors.add(code + " " + message));
        return engine;
    }

    @Test
    void substitutesWithOperatorsAndTokenForms() {
        Map<String, Object> vars = new HashMap<>(Map.of("name", "my file", "on", "true", "n", 255));
        VariableSubstitutionEngine engine = engine('{');
        // Each piece goes through one operator: "my file" becomes "MY FILE", "my_file" and "My
        // file"; 255 becomes "0xff"; the string "true" picks the first branch of ?yes:no; and the
        // missing "none" takes the default.
        assertEquals("MY FILE|my_file|0xff|yes|fallback|My file",
                engine.substitute("${name:toUpper}|${name:toIdentifier}|${n:toCHex}|${on?yes:no}|${none:default(fallback)}|${name:toTitle}", vars));
        // stripEndChars(2) removes two characters from the end, so "my file" (7 chars) becomes "my
        // fi".
        assertEquals("my fi", engine.substitute("${name:stripEndChars(2)}", vars));
        // The same variable appears twice to show that every occurrence is replaced, not only the
        // first.
        assertEquals("my file and my file", engine('(').substitute("$(name) and $(name)", vars));
        assertEquals("my file", engine('[').substitute("$[name]", vars));
        assertEquals("my file!", engine('$').substitute("$name$!", vars));
        assertEquals(List.of(), errors);
    }

    @Test
    void recursionAndCircularReferences() {
        Map<String, Object> vars = Map.of("a", "${b}", "b", "B", "loop", "${loop}");
        VariableSubstitutionEngine engine = engine('{');
        // With recursion off by default, the value "${b}" is inserted as literal text and not
        // expanded again.
        assertEquals("${b}", engine.substitute("${a}", vars));
        engine.allowRecursion(true);
        assertEquals("B", engine.substitute("${a}", vars));
        assertEquals("B B", engine.substitute("${b} ${a}", vars));
        // "${loop}" expands to itself, so with recursion on it must be reported as circular
        // instead of looping forever; the undefined ${x} adds a second, separate report.
        engine.substitute("${x}${loop}", vars);
        // Drops the report for ${x} so that only the circular-expansion report is left to check.
        errors.removeIf(e -> e.startsWith(VariableSubstitutionEngine.CODE_UNDEFINED_VARIABLE + " "));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith(VariableSubstitutionEngine.CODE_CIRCULAR_EXPANSION + " Infinite recursion for variable 'loop'"));
    }

    @Test
    void reportsUnknownNullAndOperationErrors() {
        Map<String, Object> vars = new HashMap<>();
        vars.put("nothing", null);
        vars.put("x", "x");
        VariableSubstitutionEngine engine = engine('{');
        // Unknown and null-valued variables are left in the output exactly as written, but each is
        // still reported, with codes 1 and 2 respectively.
        assertEquals("${unknown} ${nothing}", engine.substitute("${unknown} ${nothing}", vars));
        // Four bad operations, all reported with code 4: default with no argument, toUpper with an
        // argument it doesn't take, an unknown name, and an unclosed parameter list.
        engine.substitute("${x:default} ${x:toUpper(1)} ${x:nope} ${x:toUpper(}", vars);
        assertEquals(List.of(
                "1 Undefined variable 'unknown'",
                "2 Null variable 'nothing'",
                "4 for variable 'x', operation 'default': expected 1 parameters for this operation, got 0",
                "4 for variable 'x', operation 'toUpper(1)': did not expect parameters for this operation"),
                errors.subList(0, 4));
        assertTrue(errors.get(4).startsWith("4 for variable 'x', operation 'nope': unhandled operation; supported operations:"), errors.get(4));
        assertTrue(errors.get(5).contains("expected parentheses around parameters"), errors.get(5));
        assertEquals(6, errors.size());

        // The third argument to create turns reporting off, so even after a listener is attached
        // the undefined variable adds nothing and the count stays at 6.
        VariableSubstitutionEngine quiet = (VariableSubstitutionEngine) VariableSubstitutionEngine.create('{', CoreOperatorHandler.INSTANCE, false);
        quiet.setListener((code, message, cause) -> errors.add(message));
        quiet.substitute("${unknown}", vars);
        assertEquals(6, errors.size());
    }

    @Test
    void splitsEveryOperationAndHandsUnknownOnesToTheParent() {
        CoreOperatorHandler handler = CoreOperatorHandler.INSTANCE;
        // A plain name splits on ':' into the variable followed by one entry per operation.
        assertArrayEquals(new String[] { "a", "b", "c" }, handler.splitVariableAndOperations("a:b:c"));
        // The "?a:b" shorthand becomes ifElse(a,b); the parentheses keep "x:y" together as the
        // first branch despite its colon.
        assertArrayEquals(new String[] { "v", "ifElse(x:y,z)" }, handler.splitVariableAndOperations("v?(x:y):z"));
        // A handler built with a null parent and "|" still rewrites the "?" shorthand into ifElse.
        assertArrayEquals(new String[] { "debug", "ifElse(on,off)" }, new CoreOperatorHandler(null, "|").splitVariableAndOperations("debug?on:off"));
        // Registered through a static method on the class, not on an instance, yet a fresh engine
        // using INSTANCE applies it right away.
        CoreOperatorHandler.registerConversionOperator("q", (op, params, value) -> value + "?");
        assertEquals("b?", engine('{').substitute("${b:q}", Map.of("b", "b")));

        VariableSubstitutionEngine engine = engine('{');
        // CoreOperatorHandler does not know "wrap", so it passes that operation to this parent,
        // whose operate wraps the value in brackets.
        engine.setOperatorHandler(new CoreOperatorHandler(new IOperatorHandler() {
            public String[] splitVariableAndOperations(String varWithOperations) {
                return null;
            }

            public Object operate(String op, Object value) {
                return "[" + value + "]";
            }
        }, ":"));
        assertEquals("[bob]", engine.substitute("${user:wrap}", Map.of("user", "bob")));
        assertEquals(List.of(), errors);
    }

    @Test
    void lookupsStoresAndScopes() {
        KeyedVariableLookup keyed = new KeyedVariableLookup();
        keyed.setValue("k", 1);
        // A VariableKey built from the string "k" finds the entry that was stored under the plain
        // string "k".
        assertEquals(1, keyed.getValue(VariableKey.get("k")));
        keyed.setValue(Setting.TIMEOUT, 30);
        // The enum constant is stored under its key() value, so the string "timeout" and
        // Setting.TIMEOUT read and write the same entry.
        assertEquals(30, keyed.getValue("timeout"));
        keyed.setValue("timeout", 45);
        assertEquals(45, keyed.getValue(Setting.TIMEOUT));
        keyed.resetValue("timeout");
        assertNull(keyed.getValue(Setting.TIMEOUT));
        MapVariableLookup map = new MapVariableLookup(new HashMap<>(Map.of("k", 2, "m", 3)));
        KeyedChainedVariableLookup chain = new KeyedChainedVariableLookup(keyed, NullVariableLookup.INSTANCE);
        assertEquals(1, chain.getValue("k"));
        // The chain asks keyed first; keyed has no "m", so the value 3 comes from map.
        assertEquals(3, new ChainedVariableLookup(keyed, map).getValue("m"));
        keyed.resetValue("k");
        // Once "k" is reset in keyed, the chain falls through to map's 2 instead of keyed's
        // earlier 1.
        assertEquals(2, new ChainedVariableLookup(keyed, map).getValue("k"));

        VariableScope parent = new VariableScope(null, map);
        VariableScope child = new VariableScope(parent, new MapVariableLookup());
        // The value goes into the child's own store; the parent's "m" stays 3.
        child.setValue("m", 4);
        assertEquals(4, child.getValue("m"));
        // The child has no local "k", so the lookup falls back to the parent's value 2.
        assertEquals(2, child.getValue("k"));
        // Without overwrite, only the missing "k" is copied; the local "m" of 4 stays.
        child.mergeFrom(parent, false);
        assertEquals(4, child.findLocalValue("m"));
        assertEquals(2, child.findLocalValue("k"));
        // With overwrite, the parent's "m" of 3 replaces the local 4.
        child.mergeFrom(parent, true);
        assertEquals(3, child.findLocalValue("m"));
        assertEquals(Map.of("k", 2, "m", 3), StockVariableUtils.convertToMap(child.getVariableStore()));
        child.setValue("m", 5);
        // convertToMap also accepts the scope itself; here its merged local store gives "m" 5 and
        // "k" 2.
        assertEquals(Map.of("k", 2, "m", 5), StockVariableUtils.convertToMap(child));
        child.setValue("m", null);
        // Setting null keeps "m" as a key in the store rather than removing it.
        assertTrue(StockVariableUtils.convertToMap(child.getVariableStore()).containsKey("m"));
    }

    @Test
    void environmentVariables() {
        String home = System.getenv("HOME");
        assertEquals(home, EnvironmentVariableUtils.getValue("HOME"));
        assertEquals(home, EnvironmentVariableUtils.getDirectoryValue("HOME"));
        // HOME names a single directory and is returned, while PATH yields null.
        assertNull(EnvironmentVariableUtils.getDirectoryValue("PATH"));
        assertEquals(home, EnvironmentVariableUtils.getBuildsTestsValue("HOME"));
        // An undefined variable gives "" here, not null.
        assertEquals("", EnvironmentVariableUtils.getBuildsTestsValue("NO_SUCH_VARIABLE_HERE"));
        String tmp = new File("/tmp").getAbsolutePath();
        // The missing "/no/such/dir" entry is dropped, leaving only the existing /tmp path.
        assertEquals(tmp, EnvironmentVariableUtils.validateMultiPaths(tmp + File.pathSeparator + "/no/such/dir"));
    }
}
