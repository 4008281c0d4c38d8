/*
 * Checks StringTemplate token handling between given start and end delimiters. It covers listing
 * argument names, replacing plain tokens, conditional tokens and equality tokens, and splitting a
 * command line on whitespace while keeping tokens whole. Tokens with no value stay as written. An
 * unclosed token throws ParseException.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class StringTemplateTest {

    @Test
    void listsArgumentsAndReplacesTokensAndExpressions() throws ParseException {
        String template = "${name} is ${on?yes:no}, ${mode==fast?quick:slow}, ${missing}";
        // Only the first three names are compared, though more follow.
        assertEquals(List.of("name", "on", "mode"), StringTemplate.extractArguments(template, "${", "}").subList(0, 3));
        Map<String, Object> values = Map.of("name", "x", "on", true, "mode", "fast", "yes", "YES");
        // "on" is true, so the yes branch is used, and "yes" is itself a key, giving "YES". "mode"
        // equals fast, giving quick, and ${missing} stays as written.
        assertEquals("x is YES, quick, ${missing}", StringTemplate.replaceTokenExpressions(template, values, "${", "}"));
        // The String "true" chooses the no branch, and mode 1 does not equal fast, giving slow.
        assertEquals("x is no, slow, ${missing}",
                StringTemplate.replaceTokenExpressions(template, Map.of("name", "x", "on", "true", "mode", 1), "${", "}"));
        assertThrows(ParseException.class, () -> StringTemplate.extractArguments("${a", "${", "}"));
    }

    @Test
    void equalStartAndEndDelimiters() {
        // Works when the start and end delimiters are the same text.
        assertEquals("x A y", StringTemplate.replaceTokenExpressions("x %a% y", Map.of("a", "A"), "%", "%"));
    }

    @Test
    void tokenizesACommandLine() {
        // Runs of spaces give no empty token, and a ${...} token stays whole even with a space
        // inside.
        assertEquals(List.of("run", "${a b}", "now"), StringTemplate.tokenize("run  ${a b} now"));
        assertEquals(List.of("echo", "$HOME/bin", "done"), StringTemplate.tokenize("echo $HOME/bin done"));
        assertEquals(List.of("$x"), StringTemplate.tokenize("$x"));
        assertEquals(List.of("a$", "b", "c"), StringTemplate.tokenize("a$ b c"));
        // "$$x" collapses to "$x", while "$}" is kept as written.
        assertEquals(List.of("$x", "$}"), StringTemplate.tokenize("$$x $}"));
        assertEquals(List.of("charge", "now", "5$"), StringTemplate.tokenize("charge now 5$"));
        // A lone "$" is a token of its own.
        assertEquals(List.of("a", "$", "b"), StringTemplate.tokenize("a $ b"));
    }
}
