/*
 * Finds and replaces delimited tokens, such as ${name}, whose delimiters are supplied by the
 * caller. extractArguments lists the keys a template refers to, replaceTokensSimple does literal
 * replacement once per map entry, and replaceTokenExpressions scans the template once and also
 * resolves conditional forms like key?yes:no and key==text?yes:no. tokenize splits a command line
 * on whitespace while keeping each ${...} group whole, even when it contains spaces.
 */
package com.pelnelio.java.utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * String template helpers
 */
public class StringTemplate {

    /**
     * Finds all arguments between {@code startPattern} and {@code endPattern} inside
     * {@code command}.
     *
     * @param command the command string to search.
     * @param startPattern the starting pattern.
     * @param endPattern the ending pattern.
     * @return A list with all the strings found between the occurrences of {@code startPattern}
     *         and {@code endPattern}.
     * @throws ParseException In case the delimiters don't match up in the input string.
     */
    public static List<String> extractArguments(String command, String startPattern, String endPattern) throws ParseException {

        List<String> arguments = new ArrayList<>();

        int i = 0;
        while (true) {
            // The search restarts just after the previous end delimiter, so tokens are found left
            // to right and never overlap.
            int nextStart = command.indexOf(startPattern, i);
            if (nextStart < 0) {
                break;
            }

            // The end delimiter is searched for only after the start delimiter, so with "${" and
            // "}" the text "${a}" gives "a"; an unclosed start throws, with the start's offset as
            // the error position.
            int nextEnd = command.indexOf(endPattern, nextStart + startPattern.length());
            if (nextEnd < 0) {
                throw new ParseException("Missing '" + endPattern + "'", nextStart);
            }

            String key = command.substring(nextStart + startPattern.length(), nextEnd);
            i = nextEnd + endPattern.length();

            // check if it's a conditional expression
            if (key.contains("?") && key.contains(":")) {
                int idx = key.indexOf("?");
                String arg = key.substring(0, idx).trim();
                if (arg.contains("=")) {
                    // check for associated value
                    String[] argParts;
                    if (arg.contains("==")) {
                        argParts = arg.split("==");
                    } else {
                        argParts = arg.split("!=");
                    }

                    if (argParts.length > 0) {
                        arg = argParts[0].trim();
                    }
                }

                arguments.add(arg);
            } else {
                // Plain keys are added untrimmed, so "${ a }" gives " a ".
                arguments.add(key);
            }
        }
        return arguments;
    }

    /**
     * Replaces every exact occurrence of startPattern+key+endPattern with the printed value and
     * does not evaluate conditionals. Entries are applied one after another in map order, so a
     * substituted value that itself contains a token can be replaced by a later entry. A null
     * pattern returns null.
     */
    public static String replaceTokensSimple(final String pattern, final Map<String, ? extends Object> tokenMap, final String startPattern, final String endPattern) {
        if (pattern == null)
            return null;

        String returnValue = pattern;

        for (String key : tokenMap.keySet()) {
            String value = TextUtils.print(tokenMap.get(key));

            returnValue = returnValue.replace(startPattern + key + endPattern, value);
        }

        return returnValue;
    }

    public static String replaceTokenExpressions(final String pattern, final Map<String, ? extends Object> tokenMap, final String startPattern, final String endPattern) {

        if (pattern == null) {
            return null;
        }

        StringBuilder output = new StringBuilder();
        int currentIndex = 0;
        while (true) {
            // Text before each token is copied as it is and the replacement is appended; scanning
            // then resumes after the end delimiter, so substituted values are never scanned again.
            int keyStart = pattern.indexOf(startPattern, currentIndex);
            if (keyStart == -1) {
                break;
            }

            int keyEnd = pattern.indexOf(endPattern, keyStart + startPattern.length());
            // if we can't find the end of this token, just leave it unaltered
            if (keyEnd == -1) {
                // An unterminated token stops the scan, and the pattern from currentIndex onward
                // is copied unchanged after the loop.
                break;
            }

            output.append(pattern.substring(currentIndex, keyStart));

            // Keys are trimmed, so "${ name }" looks up "name".
            String key = pattern.substring(keyStart + startPattern.length(), keyEnd).trim();
            String value;

            // conditional expression in the form of a?b:c
            if (key.contains("?") && key.contains(":") && key.indexOf(":") > key.indexOf("?")) {
                int i = key.indexOf("?");
                int j = key.indexOf(":");
                String actualKey = key.substring(0, i).trim();
                String trueValue = key.substring(i + 1, j).trim();
                String falseValue = key.substring(j + 1).trim();
                // In the comparison form, "mode==fast?x:y" gives x when the map holds the String
                // "fast" for "mode" and y otherwise, while "!=" swaps the two branches.
                if (actualKey.contains("=")) {
                    String[] akParts;
                    boolean shouldEqual;
                    if (actualKey.contains("==")) {
                        akParts = actualKey.split("==");
                        shouldEqual = true;
                    } else {
                        akParts = actualKey.split("!=");
                        shouldEqual = false;
                    }

                    // An expression that does not split into exactly two sides, such as "a==b==c",
                    // takes the false branch.
                    if (akParts.length == 2) {
                        Object val = tokenMap.get(akParts[0].trim());
                        // Only String values are compared; any other value, or a missing one,
                        // takes the false branch for both == and !=.
                        if (val instanceof String) {
                            if (((String) val).compareTo(akParts[1].trim()) == 0) {
                                value = shouldEqual ? trueValue : falseValue;
                            } else {
                                value = shouldEqual ? falseValue : trueValue;
                            }
                        } else {
                            value = falseValue;
                        }
                    } else {
                        value = falseValue;
                    }

                } else if (tokenMap.get(actualKey) == Boolean.TRUE) {
                    // This branch is reached only when the map holds the Boolean.TRUE instance,
                    // which an autoboxed true gives; a String "true" takes the false branch.
                    value = trueValue;
                    // A branch text that is itself a map key is replaced by that key's value, so
                    // "on?greeting:bye" prints the value of "greeting"; any other text is used
                    // literally.
                    if (tokenMap.containsKey(value)) {
                        value = tokenMap.get(value).toString();
                    }
                } else {
                    value = falseValue;
                    if (tokenMap.containsKey(value)) {
                        value = tokenMap.get(value).toString();
                    }
                }
            } else {
                Object x = tokenMap.get(key);
                if (x == null) {
                    // An unknown key is put back as a token built from the trimmed key, so "${ x
                    // }" with no x in the map becomes "${x}".
                    value = startPattern + key + endPattern;
                } else {
                    // Now we finally replace
                    value = TextUtils.print(tokenMap.get(key));
                }
            }

            output.append(value);
            currentIndex = keyEnd + endPattern.length();
        }

        output.append(pattern.substring(currentIndex));
        return output.toString();
    }

    /**
     * Tokenize a string, keeping ${...} expressions together.
     *
     * @param cli string to tokenize
     * @return List of tokens
     */
    public static List<String> tokenize(String cli) {

        List<String> tokens = new ArrayList<>();
        StringBuilder currentToken = new StringBuilder();

        // Reads one character at a time in three states: sSpace for ordinary text, sDollar after a
        // '$' that may open an expression, and sBraceOpen inside ${...}, where whitespace does not
        // split.
        final int sSpace = 0;
        final int sDollar = 1;
        final int sBraceOpen = 2;

        int state = sSpace;

        for (int i = 0; i < cli.length(); i++) {
            char c = cli.charAt(i);

            // Whitespace ends the current token unless it falls inside braces; runs of whitespace
            // produce no empty tokens because only non-empty buffers are emitted.
            if (Character.isWhitespace(c)) {
                if (currentToken.length() > 0 || state == sDollar) {
                    switch (state) {
                        case sSpace:
                            break;
                        // A pending '$' followed by whitespace is kept literally as the last
                        // character of the token.
                        case sDollar:
                            currentToken.append('$');
                            state = sSpace;
                            break;
                        case sBraceOpen:
                            // Open brace, anything goes
                            currentToken.append(c);
                            // continue skips the emit below, which keeps "${a b}" as one token.
                            continue;
                    }
                    tokens.add(currentToken.toString());
                    currentToken.delete(0, currentToken.length());
                }
            } else if (c == '$') {
                switch (state) {
                    case sSpace:
                        state = sDollar;
                        break;
                    // A second '$' is taken as a literal, so "$$x" gives "$x".
                    case sDollar:
                    case sBraceOpen:
                        // literal $
                        currentToken.append(c);
                        state = sSpace;
                }
            } else if (c == '{') {
                switch (state) {
                    case sSpace:
                    case sBraceOpen:
                        currentToken.append(c);
                        break;
                    case sDollar:
                        // ${ found!
                        state = sBraceOpen;
                        currentToken.append("${");
                }
            } else if (c == '}') {
                switch (state) {
                    case sSpace:
                        currentToken.append(c);
                        continue;
                    // There is no break here, so a pending '$' before '}' is written and then
                    // falls through, and "$}" keeps both characters.
                    case sDollar:
                        currentToken.append('$');
                    case sBraceOpen:
                        // Close brace
                        currentToken.append(c);
                        state = sSpace;
                }
            } else {
                if (state == sDollar) {
                    currentToken.append('$');
                    state = sSpace;
                }
                currentToken.append(c);
            }
        }

        // Flushes the last token because the input need not end in whitespace; "run ${a b} now"
        // gives "run", "${a b}" and "now". A '$' still pending at the end is kept, so "5$" stays "5$".
        if (state == sDollar) {
            currentToken.append('$');
        }
        if (currentToken.length() > 0) {
            tokens.add(currentToken.toString());
        }
        return tokens;
    }


}
