package com.pelnelio.java.utils;

import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** This class contains defines for text utility functions. */
@SuppressWarnings("unused")
public class TextUtils {
  /**
   * Matches one space, dot, comma or dash. demarkedStringToDefineString splits on it, and runs of
   * these characters leave empty segments that the caller skips.
   */
  private static Pattern commonSeperators = Pattern.compile("[ .,-]");
  private static final String LINE_ENDING_PATTERN_STRING = "(\r\n|\r|\n)";

  public static boolean isEmpty(String text) {
    // A null string counts as empty, so callers such as indent, isNumeric and join need no
    // separate null check.
    return text == null || text.isEmpty();
  }

  public static boolean isBlank(String text) {
    // True for null, for "" and for strings made only of whitespace as String.isBlank defines it,
    // so every empty string is also blank.
    return text == null || text.isBlank();
  }

  public static boolean hasContent(String text) {
    // This is the negation of isEmpty, so a string of only spaces still has content; use isBlank
    // to reject whitespace-only text.
    return !isEmpty(text);
  }

  public static boolean isNumeric(String text) {
    // Null and "" are rejected here; without this check the loop below would find no non-digit and
    // return true for "".
    if (isEmpty(text)) {
      return false;
    }
    for (int i = 0, size = text.length(); i < size; i++) {
      // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9. Signs and decimal
      // points are not digits, so "-1" and "1.0" return false.
      if (!Character.isDigit(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean isHexChar(char character) {
    // Membership test on a fixed string holding both cases, so 'f' and 'F' pass and 'g' gives -1.
    return "0123456789ABCDEFabcdef".indexOf(character) != -1;
  }

  public static boolean isAlphaNumeric(final String input) {
    // The + quantifier makes "" fail, and only ASCII letters and digits match, so "abc_1" and "é"
    // are rejected. String.matches compiles the regex on every call.
    return (input != null && input.matches("[a-zA-Z0-9]+"));
  }

  /**
   * Converts end of line characters in specified string to the specified end of line string
   * 
   * @param str
   *          - the specified string
   * @param eolString
   *          - the specified end of line string
   * @return string with converted end of line characters
   */
  public static String canonicalizeNewlines(String str, String eolString) {
    // Null gives "" rather than null, so the result can always be used as a string.
    if (str == null) {
      return "";
    }
    // The alternation tries \r\n before its parts, so a CR LF pair is replaced once rather than
    // twice; for example "a\r\nb\rc" with "\n" becomes "a\nb\nc".
    Matcher matcher = ANY_NEWLINE_MATCHING_PATTERN.matcher(str);
    // eolString is passed to replaceAll as a replacement string, so a '$' or '\' inside it is
    // treated as a group reference or escape, not as plain text.
    return matcher.replaceAll(eolString);
  }

  /**
   * Calls {@link #canonicalizeNewlines(String, String)} with {@code eolString} = "\n"
   * 
   * @param str
   *          - the specified string
   * @return string with converted end of line characters
   */
  public static String canonicalizeNewlines(String str) {
    // Converts CR LF and lone CR to a single LF.
    return canonicalizeNewlines(str, "\n");
  }

  /**
   * Field for pattern object to get end of line characters
   */
  private static final Pattern ANY_NEWLINE_MATCHING_PATTERN = Pattern.compile(LINE_ENDING_PATTERN_STRING);

  /**
   * Returns the specified string with the first character in uppercase
   * 
   * @param str
   *          - specified string to transform
   * @return string with first character in uppercase
   */
  public static String titleCase(String str) {
    // str must be non-null; "" is returned as is. Only the first UTF-16 unit changes, so "value"
    // becomes "Value" and the rest keeps its case.
    if (str.length() == 0) {
      return str;
    }
    // The leading "" forces string concatenation; without it the char result would not be joined
    // as text.
    return "" + Character.toUpperCase(str.charAt(0)) + str.substring(1);
  }

  /**
   * Returns the specified string with the first character in lowercase
   * 
   * @param str
   *          - specified string to transform
   * @return string with first character in lowercase
   */
  public static String untitleCase(String str) {
    // Mirror of titleCase: "Value" becomes "value"; str must be non-null and "" is returned
    // unchanged.
    if (str.length() == 0) {
      return str;
    }
    return "" + Character.toLowerCase(str.charAt(0)) + str.substring(1);
  }

  /**
   * Returns the specified string with the escaped quote character and backslash
   * 
   * @param val
   *          - specified string
   * @param quote
   *          - quote character
   * @return string with the escaped quote character and backslash
   */
  public static String escape(String val, char quote) {
    // val must be non-null. Each input char yields one char or an escape sequence, and the output
    // is the exact form unescape reads back.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < val.length(); i++) {
      char ch = val.charAt(i);
      // Only the given quote char and backslash get a backslash, so with quote '"' the text a"b\c
      // becomes a\"b\\c, and a single quote is left alone.
      if (ch == quote || ch == '\\') {
        sb.append('\\');
        sb.append(ch);
      } else if (ch < ' ') {
        // Characters below space are control characters: five get named escapes and the rest fall
        // to the octal form.
        switch (ch) {
        case '\b':
          sb.append("\\b");
          break;
        case '\f':
          sb.append("\\f");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        default:
          // Control chars are at most 31, which is 037 in octal, so %03o always writes exactly
          // three digits; for example char 1 becomes \001 and char 27 becomes \033, the
          // three-digit form unescape expects.
          sb.append("\\").append(String.format("%03o", (int) ch));
        }
      } else {
        // Escape unicode line and paragraph separator chars
        if (isLineOrParaSeparator(ch)) {
          sb.append("\\u");
          sb.append(Integer.toHexString(ch));
        } else {
          sb.append(ch);
        }
      }
    }
    return sb.toString();
  }

  /**
   * This function returns true if given check
   * belongs to line separator group or paragraph separator group
   * 
   * @param ch -  Char to check
   * 
   * @return boolean
   */
  private static boolean isLineOrParaSeparator(char ch) {
    // Uses the Unicode general category from Character.getType.
    int chType = Character.getType(ch);
    // True only for chars above 127 whose category is line separator or paragraph separator; every
    // other char, including ASCII CR and LF, returns false.
    if (ch > 127 && (chType == Character.LINE_SEPARATOR || chType == Character.PARAGRAPH_SEPARATOR)) {
      return true;
    }

    return false;
  }

  /**
   * Returns the specified inner string with the escaped quote character and backslash
   * 
   * @param val
   *          - specified string
   * @param quote
   *          - quote character
   * @return string with the escaped quote character and backslash
   * @see #escape
   */
  public static String quote(String val, char quote) {
    // Wraps the escaped text in the quote char, so quote("a\"b", '"') gives "a\"b" with the inner
    // quote escaped; unquote with the same quote char reverses it.
    StringBuilder sb = new StringBuilder();
    sb.append(quote);
    sb.append(escape(val, quote));
    sb.append(quote);
    return sb.toString();
  }

  /**
   * Returns the string with the escaping removed
   * 
   * @param val
   *          - specified string
   * @param quote
   *          - quote character
   * @return specified string without the escaping
   */
  public static String unescape(String val, char quote) {
    // val must be non-null. A backslash with a following char consumes both; a backslash at the
    // very end fails the i + 1 check and is copied as a plain char.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < val.length(); i++) {
      char ch = val.charAt(i);
      if (ch == '\\' && i + 1 < val.length()) {
        i++;
        ch = val.charAt(i);
        // An octal digit after the backslash with three chars available from i is read as a
        // three-digit octal code, so "\033" yields char 27 and i moves past all three digits.
        if (Character.digit(ch, 8) >= 0 && i + 2 < val.length()) {
          String code = val.substring(i, i + 3);
          i += 2;
          try {
            // If the second or third char is not octal, parseInt throws; the three chars are still
            // consumed and nothing is appended for them.
            int n = Integer.parseInt(code, 8);
            sb.append((char) n);
          } catch (NumberFormatException e) {
            // Intentional No-op
          }
        } else {
          // Reached for non-octal chars, and for an octal digit with fewer than three chars left,
          // which then falls to the default case and is kept with its backslash.
          switch (ch) {
          case '\'':
            sb.append('\'');
            break;
          case '\"':
            sb.append('"');
            break;
          case '\\':
            sb.append('\\');
            break;
          case 'b':
            sb.append('\b');
            break;
          case 'f':
            sb.append('\f');
            break;
          case 'n':
            sb.append('\n');
            break;
          case 'r':
            sb.append('\r');
            break;
          case 't':
            sb.append('\t');
            break;
          case 'u':
            try {
              String code = val.substring(i + 1, i + 5);
              sb.append((char) Integer.parseInt(code, 16));
              i += 4;
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
              sb.append('\\').append('u');
            }
            break;
          default:
            // Unknown escapes are kept whole, so "\q" stays "\q".
            sb.append('\\').append(ch);
          }
        }
      } else {
        sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Returns the string with the escaping remove around the specified quote character
   * 
   * @param string
   *          - the specified string
   * @param quote
   *          - the specified quote character
   * @return string with escaping removed around the quote character
   */
  public static String unquote(String string, char quote) {
    // Strips only when both ends are the quote char and at least two chars exist, so a lone quote
    // char comes back unchanged; the inner text is then unescaped.
    if (string.length() >= 2 && string.charAt(0) == quote && string.charAt(string.length() - 1) == quote) {
      return unescape(string.substring(1, string.length() - 1), quote);
    }
    return string;
  }

  /**
   * Returns tabbed list of input collection
   * 
   * @param items
   *          - specified collection
   * @return string of tabbed list of the specified collection
   */
  public static String formatTabbedList(Collection<?> items) {
    StringBuilder builder = new StringBuilder();
    // Each item is written as tab, text, newline, so the output ends in a newline and an empty
    // collection gives "". Elements must be non-null because toString is called on each.
    for (Object name : items) {
      String item = name.toString();
      builder.append('\t');
      builder.append(item);
      builder.append('\n');
    }
    return builder.toString();
  }

  /**
   * Returns the string representation of the objects with specified separator
   * 
   * @param objects
   *          - array of specified objects
   * @param separator
   *          - specified separator
   * @return string representation of objects with separator
   */
  public static String catenateStrings(Object[] objects, String separator) {
    // String::valueOf renders null elements as "null".
    return catenateStrings(objects, separator, String::valueOf);
  }

  /**
   * Returns the string representation of the objects as defined by the specified string converter, with specified separator
   * 
   * @param objects
   *          - array of specified objects
   * @param separator
   *          - specified separator
   * @param converter
   *          - string converter
   * @return string representation of the objects as defined by the converter, with separator
   */
  public static <T> String catenateStrings(T[] objects, String separator, Function<T, String> converter) {
    // Arrays go through the same stream-based core as collections.
    return catenateStrings(Stream.of(objects), separator, converter);
  }

  /**
   * Returns the string representation of the list of objects with specified separator
   * 
   * @param list
   *          - list of specified objects
   * @param separator
   *          - specified separator
   * @return string representation of objects with separator
   */
  public static String catenateStrings(Collection<?> list, String separator) {
    // String::valueOf renders null elements as "null".
    return catenateStrings(list, separator, String::valueOf);
  }

  /**
   * Returns the string representation of the collection of objects as defined by the specified string converter, with specified separator
   * 
   * @param list
   *          - collection of specified objects
   * @param separator
   *          - specified separator
   * @param converter
   *          - string converter
   * @return string representation of the objects as defined by the converter, with separator
   */
  public static <T> String catenateStrings(Collection<T> list, String separator, Function<T, String> converter) {
    // Collections are streamed into the shared core, so they follow its separator rules.
    return catenateStrings(list.stream(), separator, converter);
  }

  /**
   * Returns the string representation of the stream of objects as defined by the specified string converted, with specified separator
   * 
   * @param objects
   *          - collection of specified objects
   * @param separator
   *          - specified separator
   * @param converter
   *          - string converter
   * @return string representation of the objects as defined by the converter, with separator
   */
  private static <T> String catenateStrings(Stream<T> objects, String separator, Function<T, String> converter) {
    // Shared core for every catenateStrings overload: the separator goes before every item except
    // the first, and a null separator joins items with nothing between them. For example [a, b, c]
    // with ", " gives "a, b, c".
    StringBuilder builder = new StringBuilder();
    // A one-element array holds the first-item flag because the lambda below may only capture
    // effectively final locals.
    boolean[] first = new boolean[] { true };
    objects.forEach(o -> {
      if (first[0]) {
        first[0] = false;
      } else if (separator != null) {
        builder.append(separator);
      }
      builder.append(converter.apply(o));
    });
    return builder.toString();
  }

  /**
   * Returns a string which is a concatenation of the specified string by the specified count
   * 
   * @param string
   *          - the specified string
   * @param count
   *          - the specified count
   * @return string which is a concatenation of the specified string
   */
  public static String repeatString(String string, int count) {
    // Zero and negative counts both give "", so the loop below never runs with a negative count.
    if (count <= 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    // Post-decrement runs the body exactly count times; ("ab", 3) gives "ababab".
    while (count-- > 0) {
      sb.append(string);
    }
    return sb.toString();
  }

  /**
   * Returns the text with each of its lines indented by the specified indent string
   * 
   * @param text
   *          - the specified text
   * @param count
   *          - the specified count
   * @param indentString
   *          - the specified indent
   * @return  Indented string where each line is identified by the specified indent string
   */
  public static String indent(String text, int count, String indentString) {
    // Null and "" are returned unchanged, so null stays null.
    if (isEmpty(text)) {
      return text;
    }
    String indent = repeatString(indentString, count);
    // Limit -1 keeps trailing empty strings, so a trailing newline survives the rejoin. For
    // example "a\n\nb\n" with count 2 and "  " gives four spaces plus "a", an empty line, four
    // spaces plus "b", and a final newline.
    String[] lines = text.split("\n", -1);
    for (int i = 0; i < lines.length; i++) {
      // Whitespace-only lines become empty rather than indented, so no trailing spaces are added
      // and any existing ones on such lines are removed.
      if (lines[i].trim().isEmpty()) {
        lines[i] = "";
      } else {
        lines[i] = indent + lines[i];
      }
    }

    return catenateStrings(lines, "\n");
  }

  /**
   * Returns the specified string split by the specified character delimiter
   * 
   * @param text
   *          - the specified string
   * @param c
   *          - the specified character to delimiter
   * @return array of sub strings of text in which are separated by character delimiter
   */
  public static String[] splitByCharacter(String text, char c) {
    // The first pass counts delimiters so the array can be sized exactly count + 1; text must be
    // non-null.
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == c) {
        count++;
      }
    }
    // n delimiters always produce n + 1 segments, empty ones included: "a,,b," with ',' gives
    // ["a", "", "b", ""], and "" gives [""].
    String[] segments = new String[count + 1];
    int prev = 0;
    int idx = 0;
    int pos = text.indexOf(c, prev);
    while(pos >= 0) {
      segments[idx++] = text.substring(prev, pos);
      prev = pos + 1;
      pos = text.indexOf(c, prev);
    }
    // The remainder after the last delimiter fills the final slot, even when it is empty.
    segments[idx++] = text.substring(prev);

    return segments;
  }

  /**
   * Returns a list of strings split by the specified character delimiter
   * @param text
   *          - the specific string
   * @param c
   *          - the specified character
   * @return list of sub strings of text which are separated by character delimiter
   */
  public static List<String> splitByCharacterToList(String text, char c) {
    List<String> segments = new ArrayList<>();
    // Unlike splitByCharacter, null and "" give an empty list instead of one empty segment; other
    // input gives the same segments.
    if (isEmpty(text)) {
      return segments;
    }
    int prev = 0;
    int pos = text.indexOf(c, prev);
    while(pos >= 0) {
      segments.add(text.substring(prev, pos));
      prev = pos + 1;
      pos = text.indexOf(c, prev);
    }
    segments.add(text.substring(prev));
    return segments;
  }

  /**
   * Returns input string split by new line characters
   * 
   * @param input
   *          - the specified string
   * @return array of sub strings of input which are separated by new line characters
   */
  public static String[] splitByNewLine(String input) {
    // Splits on LF with an optional CR before it and drops blank pieces, so "a\r\n\r\n b\n" gives
    // ["a", " b"]; a lone CR does not split, and input must be non-null.
    return Arrays.stream(input.split("\\r?\\n")).filter(i -> !isBlank(i)).toArray(String[]::new);
  }

  /**
   * Returns escaped value of the specified string
   * 
   * @param value
   *          - the specified string
   * @return escaped value of the specified string
   */
  public static String escapeValue(String value) {
    // Check if value has quotation marks
    if (value.startsWith("\"") && value.endsWith("\"")) {
      // Remove quotation marks
      value = value.substring(1, value.length() - 1);
    }

    // Only one pair of surrounding double quotes is removed and nothing is escaped, so "\"abc\""
    // becomes "abc", inner quotes stay, and text without both quotes is returned unchanged.
    return value;
  }

  /**
   * Returns key value pair of the specified string
   * 
   * @param value
   *          - the specified string
   * @return key value pair of the specified string
   */
  public static String[] readKeyValue(String value) {
    // Splits at the first '=', so "a = b=c" gives key "a" and value "b=c" after trimming; text
    // with no '=' returns null, which callers must check.
    int i = value.indexOf("=");
    if (i == -1) {
      return null;
    }
    String[] ret = new String[2];
    ret[0] = value.substring(0, i).trim();
    ret[1] = value.substring(i + 1).trim();
    return ret;
  }

  /**
   * Write key value pair of the specified string
   * 
   * @param key
   *          - the specified key
   * @param value
   *          - the specified value
   * @return key value of the specified string
   */
  public static String writeKeyValue(String key, Object value) {
    // String.valueOf writes null keys or values as "null". Nothing is escaped, so a key containing
    // '=' will not split back the same way through readKeyValue.
    StringBuilder result = new StringBuilder().append(String.valueOf(key));
    result.append("=");
    result.append(String.valueOf(value));
    return result.toString();
  }

  /**
   * default indentation string
   */
  public static final String IDENT = "  ";

  /**
   * Returns the input string split into lines of max line length
   * 
   * @param longString
   *          - the specified string
   * @param maxLineLength
   *          - the max length of each line
   * @return an array of lines
   */
  public static String[] breakIntoLines(String longString, int maxLineLength) {
    // Same as the three-argument form with no line prefix.
    return breakIntoLines(longString, null, maxLineLength);
  }

  /**
   * Returns the input string split into lines of max line length
   * 
   * @param longString
   *          - the specified string
   * @param linePrefix
   *          - prefix for a single line
   * @param maxLineLength
   *          - the max length of each line
   * @return an array of lines
   */
  public static String[] breakIntoLines(String longString, String linePrefix, int maxLineLength) {
    final String[] words;
    if (longString != null) {
      // Splits on single spaces, so two spaces in a row give an empty word that later adds an
      // extra space; null input gives no words and an empty array.
      words = longString.split(" ");
    }
    else {
      words = new String[0];
    }
    if (linePrefix == null) {
      linePrefix = "";
    }
    List<String> lines = new ArrayList<>();
    StringBuilder line = new StringBuilder();
    for (String word : words) {
      // The first word on a line is always placed, even if longer than maxLineLength, so long
      // words are never broken.
      if (line.length() == 0) {
        line.append(linePrefix)
            .append(word);
      } else {
        // The 1 counts the joining space. For example "aa bb cc" with max 5: "aa bb" is exactly 5
        // and stays, then adding "cc" would reach 8, so the result is ["aa bb", "cc"].
        if ( (line.length() + 1 + word.length()) > maxLineLength ) {
          lines.add(line.toString());
          // Each wrapped line restarts with the prefix; the prefix length counts toward later
          // length checks.
          line = new StringBuilder(linePrefix);
        } else {
          line.append(' ');
        }
        line.append(word);
      }
    }
    // Emits the last partial line; a line with no text at all, as for "" with no prefix, is not
    // added.
    if (line.length() > 0) {
      lines.add(line.toString());
    }
    return lines.toArray(new String[0]);
  }

  /**
   * Returns the input string with new line characters in the event that it does not already have
   * new line characters.
   * 
   * @param longString
   *          - the specified string
   * @param maxLineLength
   *          - the max length of each line
   * @return formatted string with new line characters
   */
  public static String breakIntoLinesIfNeeded(String longString, int maxLineLength) {
    // removeHtmlTags turns null into "" and strips tags first; text that then already holds a
    // newline is returned as is, without rewrapping.
    String returnText = removeHtmlTags(longString);
    if (returnText.contains("\n")) {
      return returnText;
    }
    return breakIntoLinesWithNewLineEnding(returnText, maxLineLength);
  }

  /**
   * Returns the input string split into lines of max line length with newline characters
   * 
   * @param longString
   *          - the specified string
   * @param maxLineLength
   *          - the max length of each line
   * @return formatted string with new line characters
   */
  public static String breakIntoLinesWithNewLineEnding(String longString, int maxLineLength) {
    // Every line, including the last, gets a trailing "\n"; empty input gives "".
    String[] lines = breakIntoLines(longString, null, maxLineLength);
    StringBuilder sb = new StringBuilder();
    for (String line : lines) {
      sb.append(line).append("\n");
    }
    return sb.toString();
  }

  /**
   * Returns a string in which tokens wrapped in "{" and "}" markers are replaced by their values from the token map
   * 
   * @param pattern
   *          - the specified pattern
   * @param tokenMap
   *          - the string map
   * @return input string with the tokens replaced
   */
  public static String replaceTokens(String pattern, Map<String, String> tokenMap) {
    // Delegates to StringTemplate.replaceTokensSimple with "{" and "}" as the markers.
    return StringTemplate.replaceTokensSimple(pattern, tokenMap, "{", "}");
  }

  /**
   * Returns a string which is converted to camel case
   * 
   * @param define
   *          - the specified string
   * @param startUppercase
   *          - define first character to be uppercase
   * @param spaceChar
   *          - define separator character
   * @return string which character following the separator character is in uppercase
   */
  public static String defineStringToCamelString(String define, boolean startUppercase, char spaceChar) {
    // Separator chars are dropped and the next char starts a new word. A word's first char is
    // uppercased, except the first word's when startUppercase is false, and all other chars are
    // lowercased, so "MY_DEFINE_NAME" with '_' gives "myDefineName", or "MyDefineName" with
    // startUppercase.
    StringBuilder sb = new StringBuilder();
    boolean startNewWord = true;
    boolean firstWord = true;
    for (int i = 0; i < define.length(); i++) {
      char c = define.charAt(i);

      if (c == spaceChar) {
        // Leading or repeated separators only set a flag that is already true, so "__A" gives the
        // same result as "A".
        startNewWord = true;
      } else if (startNewWord) {
        // First word is lower case unless startUppercase, all others are upper
        if (firstWord && !startUppercase) {
          // firstWord is cleared only on this branch; when startUppercase is true it stays set,
          // but the check above then never passes.
          firstWord = false;
          sb.append(Character.toLowerCase(c));
        } else {
          sb.append(Character.toUpperCase(c));
        }
        startNewWord = false;
      } else {
        sb.append(Character.toLowerCase(c));
      }
    }
    return sb.toString();
  }

  /**
   * Adds the default indentation string to the specified string builder by the specified level of indent
   * 
   * @param sb
   *          - the specified string builder
   * @param indent_level
   *          - the specified indent level
   */
  public static void ident(StringBuffer sb, int indent_level) {
    // Appends IDENT once per level, so level 0 or a negative level appends nothing; the parameter
    // is a StringBuffer, not a StringBuilder.
    for (int i = 0; i < indent_level; i++) {
      sb.append(IDENT);
    }
  }

  /**
   * Returns the number of times a Character is found within a String
   * 
   * @param haystack
   * @param needle
   * @return int
   */
  public static int countOccurences(String haystack, char needle) {
    int cnt = 0;
    // Null counts zero occurrences instead of throwing.
    if (haystack == null) {
      return cnt;
    }
    for (int i = 0; i < haystack.length(); i++) {
      if (haystack.charAt(i) == needle) {
        cnt++;
      }
    }
    return cnt;
  }
  
  /**
   * Returns number of times a String is found within a String
   * 
   * @param haystack
   * @param needle
   * @return int
   */
  public static int countOccurences(String haystack, String needle ) {
      // Null or empty haystack or needle gives 0.
      if (isEmpty(haystack) || isEmpty(needle)) {
          return 0;
      }

      int count = 0;
      // The search resumes after each match's end, so overlaps are not counted: "aaaa" with "aa"
      // gives 2, not 3.
      for (int idx = haystack.indexOf(needle); idx >= 0; idx = haystack.indexOf(needle, idx + needle.length())) {
           ++count;
      }
      return count;
  }
  

  /**
   * Returns string mutated with repeated prefixes removed from it, followed by any leading underscores
   * 
   * @param prefix
   *          - redundant prefix to remove from mutated string
   * @param mutated
   *          - original mutated string
   * @return string without redundant prefixes
   */
  public static String strip(String prefix, String mutated) {
    String result = mutated;
    // Removes the prefix as many times as it repeats, then all leading underscores: strip("AB",
    // "ABAB_x") gives "x".
    while (result.startsWith(prefix)) {
      result = result.substring(prefix.length());
    }
    while (result.startsWith("_")) {
      result = result.substring(1);
    }
    return result;
  }

  /**
   * Returns converted camel case string from define string with the first letter capitalized.
   * 
   * @param define
   *          - the specified string to convert to camel case
   * @return converted string to camel case
   */
  public static String defineStringToCamelString(String define) {
    // Underscore-separated input with the first letter capitalized: "FOO_BAR" gives "FooBar".
    return defineStringToCamelString(define, true, '_');
  }

  /**
   * Returns string with inner capitalized characters are separated by a space and lowercased.
   * 
   * @param camelString
   *          - the specified string to convert to sentence case
   * @return string converted to sentence case
   */
  public static String camelStringToSentenceCaseReadableString(String camelString) {
    // Words after the first are lowercased: "fooBarBaz" gives "Foo bar baz".
    return camelStringToReadableString(camelString, true);
  }

  /**
   * Returns a define string from a camel string
   * 
   * @param camel
   *          - the specified string to convert to define string
   * @return converted string to define formatted string
   */
  public static String camelStringToDefineString(String camel) {
    // Chains two converters: "fooBar" becomes "Foo bar", which is split on the space and
    // uppercased to "FOO_BAR".
    return demarkedStringToDefineString(camelStringToSentenceCaseReadableString(camel));
  }

  /**
   * Returns a camel case string with inner capitalized characters separated by a space.
   * 
   * @param camelString
   *          - the specified string to convert to title case
   * @return string converted to title case
   */
  public static String camelStringToTitleCaseReadableString(String camelString) {
    // Original case is kept after the first char: "fooBarBaz" gives "Foo Bar Baz".
    return camelStringToReadableString(camelString, false);
  }

  /**
   * Returns a camel case string with inner capitalized characters separated by a space, and lowercased if sentenceCase is set.
   * 
   * @param camelString
   *          - the specified string to convert
   * @return readable string
   */
  private static String camelStringToReadableString(String camelString, boolean sentenceCase) {
    // camelString must be non-null. Text with no lowercase letters, such as "HTTP" or "", is
    // returned unchanged, so all-caps words are not split into single letters.
    boolean isAllCaps = true;
    for (int i = 0; i < camelString.length(); i++) {
      char c = camelString.charAt(i);
      if (Character.isLowerCase(c)) {
        isAllCaps = false;
        break;
      }
    }

    if (isAllCaps) {
      return camelString;
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < camelString.length(); i++) {
      char c = camelString.charAt(i);
      // The first char is uppercased and each later uppercase char gets a space before it, so
      // consecutive capitals split one by one: "parseXMLFile" gives "Parse X M L File", or "Parse
      // x m l file" in sentence case.
      if (i == 0) {
        sb.append(Character.toUpperCase(c));
      } else {
        if (Character.isUpperCase(c)) {
          sb.append(" ");
        }
        sb.append(sentenceCase ? Character.toLowerCase(c) : c);
      }
    }
    return sb.toString();
  }

  /**
   * Returns a converted define string to a sentence case string
   * 
   * @param defineString
   *          - the specified string to convert to a sentence case string
   * @return converted define string to a sentence case string
   */
  public static String defineStringToSentenceCaseReadableString(String defineString) {
    // "MY_VALUE" becomes "MyValue" and then "My value".
    return camelStringToSentenceCaseReadableString(defineStringToCamelString(defineString));
  }

  /**
   * Returns a converted define string to a title case string
   * 
   * @param defineString
   *          - the specified string to convert to a title case string
   * @return converted define string to a title case string
   */
  public static String defineStringToTitleCaseReadableString(String defineString) {
    // "MY_VALUE" becomes "MyValue" and then "My Value".
    return camelStringToTitleCaseReadableString(defineStringToCamelString(defineString));
  }

  /**
   * Returns a define string with the underscore replacing the delimiter, and all characters uppercased.
   * 
   * @param demarkedString
   *          - the specified string to convert to define string
   * @return converted string to define string
   */
  public static String demarkedStringToDefineString(String demarkedString) {
    // Null gives "" rather than null.
    if (demarkedString == null) {
      return "";
    }

    // With no lowercase letters there are no camel humps to find, since every letter would start
    // one; such text skips the hump split.
    boolean allCaps = true;
    for (int i = 0; i < demarkedString.length(); i++) {
      char c = demarkedString.charAt(i);
      if (Character.isLowerCase(c)) {
        allCaps = false;
        break;
      }
    }

    StringBuilder sb = new StringBuilder();
    if (allCaps) {
      sb.append(demarkedString);
    } else {
      // Need to split if the demarkedString contains a camel case setting
      for (int i = 0; i < demarkedString.length(); i++) {
        char c = demarkedString.charAt(i);
        // Marks camel humps with a space so the separator split below handles them: "fooBar-baz"
        // becomes "foo Bar-baz".
        if (i != 0 && Character.isUpperCase(c)) {
          sb.append(" ");
        }
        sb.append(c);
      }
    }

    // Underscores are not separators here, so existing underscores pass through unchanged.
    String[] segments = commonSeperators.split(sb.toString());
    sb = new StringBuilder();
    int i = 0;
    // Blank segments from repeated or leading separators are skipped, and the counter keeps an
    // underscore off the last segment: "foo Bar-baz" gives "foo_Bar_baz", and "My  File" gives
    // "My_File". String.split already drops trailing empty segments.
    for (String s : segments) {
      i++;
      if (s.trim().length() != 0) {
        sb.append(s);
        if (i < segments.length) {
          sb.append("_");
        }
      }
    }

    // Locale.ROOT keeps the result independent of the default locale, whose case rules can map
    // some letters differently.
    return sb.toString().toUpperCase(Locale.ROOT);
  }

  /**
   * Returns a camel case string with the first letter lowercased, and the underscore, comma, dash, and space replaced by the character following it
   * 
   * @param demarkedString
   *          - the specified string to convert to camel case string
   * @return converted camel case string of the specified string
   */
  public static String demarkedStringToCamelString(String demarkedString) {
    // "foo bar" becomes "FOO_BAR" and then "fooBar".
    return defineStringToCamelString(demarkedStringToDefineString(demarkedString), false, '_');
  }

  /**
   * Returns a camel case string with the first letter capitalized if startUppercase is set, and the underscore, comma, dash, and space replaced by the character following it
   * 
   * @param demarkedString
   *          - the specified string to convert to camel case string
   * @return converted camel case string of the specified string
   */
  public static String demarkedStringToCamelString(String demarkedString, boolean startUppercase) {
    // Same chain, with startUppercase choosing the case of the first letter.
    return defineStringToCamelString(demarkedStringToDefineString(demarkedString), startUppercase, '_');
  }

  /**
   * Returns a lowercase string representing the filename
   * 
   * @param demarkedString
   *          - the specified string to convert to filename string
   * @return converted filename string
   */
  public static String demarkedStringToFilenameString(String demarkedString) {
    // Define form is lowercased and underscores and both slash kinds become dashes: "My File"
    // gives "MY_FILE" and then "my-file".
    return demarkedStringToDefineString(demarkedString).toLowerCase(Locale.ROOT).replaceAll("[_/\\\\]", "-");
  }

  // ASCII-7 warning
  public static String demarkedStringToCVariable(String demarkedString) {
    // Null gives null, unlike demarkedStringToDefineString, which returns "".
    if (demarkedString == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < demarkedString.length(); i++) {
      char ch = demarkedString.charAt(i);
      if (i == 0) {
        // A first char that is not a printable ASCII letter becomes '_', and a leading ASCII digit
        // is then kept after it, so "9lives" gives "_9lives" and "-x" gives "_x".
        if (Character.isLetter(ch) && (ch >= 32 && ch < 127)) {
          sb.append(ch);
        } else {
          sb.append('_');
          if (Character.isDigit(ch) && (ch >= 32 && ch < 127)) {
            sb.append(ch);
          }
        }
      } else if (Character.isLetterOrDigit(ch) && (ch >= 32 && ch < 127)) {
        sb.append(ch);
      } else {
        sb.append('_');
      }
    }
    return sb.toString();
  }

  /**
   * Returns the string representation of the specified object with the default indent level. For list, array, and map, each element's representation will be on separate line.
   * 
   * @param x
   *          - the specified object
   * @return string representation of the specified object.
   */
  public static String print(Object x) {
    // Starts at level 0, where arrays and collections are comma-joined on one line.
    return print(x, 0);
  }

  private static String print(Object x, int level) {
    // Nesting deeper than 20 levels prints as "", which bounds the recursion for self-containing
    // structures.
    if (level > 20) {
      return ""; // recursion hack
    }
    // The indent for this level is prefixed to the whole result at the end, and also to each
    // element line of nested arrays, collections and maps.
    String ident = repeatString(TextUtils.IDENT, level);
    String ret;
    if (x instanceof byte[]) {
      // Byte arrays are formatted by FrameUtil.formatByteArray.
      ret = FrameUtil.formatByteArray((byte[]) x);
    } else if (x instanceof int[]) {
      StringBuilder sb = new StringBuilder();
      String sep = "";
      // Int arrays are joined with commas and no spaces at every level.
      for (int i : (int[]) x) {
        sb.append(sep).append(i);
        sep = ",";
      }
      ret = sb.toString();
    } else if (x instanceof String[]) {
      StringBuilder sb = new StringBuilder();
      String sep = "";
      for (String s : (String[]) x) {
        // At level 0 strings are comma-joined; deeper, each gets its own indented line.
        if (level > 0) {
          sb.append(ident).append(s).append("\n");
        } else {
          sb.append(sep).append(s);
          sep = ",";
        }
      }
      ret = sb.toString();
    } else if (x instanceof Object[]) {
      StringBuilder sb = new StringBuilder();
      String sep = "";
      for (Object o : (Object[]) x) {
        if (level > 0) {
          // Elements are printed one level deeper, so their own nested contents indent further.
          sb.append(ident).append(print(o, level + 1)).append("\n");
        } else {
          sb.append(sep).append(print(o, level + 1));
          sep = ",";
        }
      }
      ret = sb.toString();
    } else if (x instanceof Map<?, ?>) {
      StringBuilder sb = new StringBuilder();
      @SuppressWarnings("unchecked")
      Map<Object, Object> m = (Map<Object, Object>) x;
      // Maps print one "key => value" line per entry at every level, including level 0, in the
      // map's own iteration order.
      for (Object key : m.keySet()) {
        Object val = m.get(key);
        sb.append(ident);
        sb.append(print(key, level + 1));
        sb.append(" => ");
        sb.append(print(val, level + 1));
        sb.append("\n");
      }
      ret = sb.toString();
    } else if (x instanceof Collection<?>) {
      StringBuilder sb = new StringBuilder();
      String sep = "";
      @SuppressWarnings("unchecked")
      Collection<Object> c = (Collection<Object>) x;
      for (Object o : c) {
        if (level > 0) {
          sb.append(ident).append(print(o, level + 1)).append("\n");
        } else {
          // At level 0 collection elements are comma-joined on one line.
          sb.append(sep).append(print(o, level + 1));
          sep = ",";
        }
      }
      ret = sb.toString();
    } else if (x instanceof Optional<?>) {
      Optional<?> o = (Optional<?>) x;
      if (o.isPresent()) {
        // The present value goes through the one-argument print, so it starts again at level 0; an
        // empty Optional prints a fixed marker.
        ret = print(o.get());
      } else {
        ret = "<<void optional>>";
      }
    } else {
      // Everything else uses String.valueOf, so null prints as "null".
      ret = String.valueOf(x);
    }

    return ident + ret;
  }

  /**
   * Utility method for joining strings from an array into a comma-eparated string, removing stray spaces,
   * and filtering out any empty elements.
   * @param input (String[]) the strings to join
   * @return the joined string
   */
  public static String join(String... input) {
    // Empty items are dropped: join(" a ", null, "", "b") gives "a, b".
    return join(false, input);
  }

  /**
   * Utility method for joining strings from an array into a comma-eparated string, removing stray spaces
   * and preserving any empty elements as empty items (,,)
   * @param input (String[]) the strings to join
   * @return the joined string
   */
  public static String joinCsv(String... input) {
    // Empty items are kept: joinCsv(" a ", null, "", "b") gives "a, , , b".
    return join(true, input);
  }

  /**
   * Utility method for joining strings from an array into a comma-eparated string, removing stray spaces
   * @param input (String[]) the strings to join
   * @param preserve (boolean) preserve empty items
   * @return the joined string
   */
  public static String join(boolean preserve, String... input) {
    // A null array gives ""; items are joined with a comma and a space.
    if (input == null) {
      return "";
    }

    // Build a comma-separated string
    StringBuilder output = new StringBuilder();
    int count = 0;
    for (String element : input) {
      // Null elements count as empty strings; others are trimmed before the emptiness test.
      element = (element == null) ? "" : element.trim();
      if (preserve || !element.isEmpty()) {
        if (count != 0) {
          output.append(", ");
        }
        output.append(element);
        ++count;
      }
    }

    return output.toString();
  }

  /**
   * Utility method for splitting strings from a comma-eparated string into an array, removing stray spaces,
   * and filtering out any empty elements.
   * @param input (String) the containing comma-separated list
   * @return the split items
   */
  public static String[] split(String input) {
    // Drops empty items; null input gives an empty array.
    return split(input, false);
  }

  /**
   * Utility method for splitting strings from a comma-eparated string into a List<String>, removing stray spaces,
   * and filtering out any empty elements.
   * @param input (String) the containing comma-separated list
   * @return the split items
   */
  public static List<String> splitToList(String input) {
    // Same as split but returns a mutable ArrayList.
    return splitToList(input, false);
  }

  /**
   * Utility method for splitting strings from a comma-eparated string into an array, removing stray spaces.
   * @param input (String) the containing comma-separated list
   * @return the split items
   */
  public static String[] splitCsv(String input) {
    // Keeps empty items, including trailing ones.
    return split(input, true);
  }

  /**
   * Utility method for splitting strings from a comma-eparated string into an array, removing stray spaces.
   * @param input (String) the containing comma-separated list
   * @param preserve (boolean) preserve empty items
   * @return the split items
   */
  public static String[] split(String input, boolean preserve) {
    // Array view of the list result, so the rules of splitToList apply.
    return splitToList(input, preserve).toArray(new String[0]);
  }

  /**
   * Utility method for splitting strings from a comma-eparated string into a List<String>, removing stray spaces.
   * @param input (String) the containing comma-separated list
   * @param preserve (boolean) preserve empty items
   * @return the split items
   */
  public static List<String> splitToList(String input, boolean preserve) {
    List<String> output = new ArrayList<>();
    if (input == null) {
      // Null gives an empty list, so callers can iterate without a null check.
      return output;  // Return Empty List
    }

    // Turn csv input into array of strings
    String regex = "\\s*,\\s*";
    // Limit -1 keeps trailing empty items; limit 0 drops them and the loop drops the rest. For
    // example " a , ,b, " gives ["a", "", "b", ""] with preserve and ["a", "b"] without.
    int limit = preserve ? -1 : 0;
    input = input.trim();
    for (String element : input.split(regex, limit)) {
      // An empty input gives [""] when preserving and [] otherwise.
      if (preserve || !element.isEmpty()) {
        output.add(element);
      }
    }

    return output;
  }

  /**
   * Utility method for retrieving a property from a Properties object, parsing it as a comma-separated string into an array of strings, and returning it.
   * @param properties the Properties object
   * @param key (String) the key to the specific property to fetch and parse
   * @return the split items of the property
   */
  public static String[] splitProperty(Properties properties, String key) {
    // A missing key makes getProperty return null, which split turns into an empty array.
    return split(properties.getProperty(key));
  }

  /**
   * Utility method for retrieving a property from a Properties object, parsing it as a comma-separated string into an array of strings, and returning it.
   * @param properties the Properties object
   * @param key (String) the key to the specific property to fetch and parse
   * @return the split items of the property
   */
  public static String[] splitCsvProperty(Properties properties, String key) {
    // Like splitProperty, but empty items in the value are kept.
    return splitCsv(properties.getProperty(key));
  }

  /**
   * Utility method for removing enclosing square brackets from a string. Stray spaces are also removed.
   * @param value the string to check
   * @return the input string without any enclosing square brackets
   */
  public static String unarray(String value) {
    // Replaces the whole bracketed text with what is inside, so "[a,b]" gives "a,b" and "  [ x]"
    // gives "x"; text without enclosing brackets is returned unchanged. The dot does not match
    // line terminators, so bracketed text spanning lines is left alone.
    return (value == null ? null : value.replaceAll("^\\s*\\[\\s*(.*?)\\s*]\\s*$","$1"));
  }

  /**
  * Utility method for retrieving a string from a null-terminated byte array.
  * @param data the byte array
  * @return the string
  */
  public static String nullTerminatedByteArrayToString(byte[] data) {
    // Keeps bytes up to the first zero, or all bytes if there is none: {65, 66, 0, 67} gives "AB".
    int n = data.length;
    for (int i = 0; i < data.length; ++i) {
      if (data[i] == 0) {
        n = i;
        break;
      }
    }

    // Decoded as US-ASCII, so bytes above 127 become the decoder's replacement char.
    Charset cs = Charset.forName("US-ASCII");
    return new String(data, 0, n, cs);
  }

  /**
   * Get Value as human-readable list (e.g. with a, b, c, and d).
   * <p>
   * Note: when commas are necessary the Oxford Comma is used.
   * @param objects the list of objects
   * @return the list
   */
  public static String asReadableList(Collection<?> objects) {
    // An empty collection gives an empty string.
    Object[] input = objects.toArray(new Object[0]);

    StringBuilder output = new StringBuilder();
    if (input.length > 0) {
      output.append( input[0] );
    }
    for(int i = 1;i < input.length;i++) {
      // Commas appear only for three or more items, which gives the serial comma: [a] gives "a",
      // [a, b] gives "a and b", and [a, b, c] gives "a, b, and c".
      if (input.length > 2) {
        output.append(",");
      }
      if (i == input.length - 1) {
        output.append(" and");
      }
      output.append(" ");
      output.append(input[i]);
    }
    return output.toString();
  }

  /**
   * Get Value as human-readable list (e.g. with a, b, c, and d).
   * An annotation is added to the entire list.
   * <p>
   * Note: when commas are necessary the Oxford Comma is used.
   * @param objects the list of objects
   * @param singular the annotation
   * @param plural the annotation for zero or multiple objects
   * @return the list
   */
  public static String asReadableList(Collection<?> objects, String singular, String plural) {
    StringBuilder output = new StringBuilder(asReadableList(objects));
    output.append(" ");
    // The singular form is used only when the size is exactly 1: ([x], "file", "files") gives "x
    // file", and ([x, y], ...) gives "x and y files".
    output.append(objects.size() == 1 ? singular : plural);
    return output.toString();
  }

  /**
   * Get Value as human-readable list (e.g. with a, b, c, and d).
   * An annotation is added to the entire list.
   * <p>
   * Note: when commas are necessary the Oxford Comma is used.
   * @param objects the list of objects
   * @param singular the annotation
   * @return the list
   */
  public static String asReadableList(Collection<?> objects, String singular) {
    // The plural just appends "s", so irregular words need the three-argument form.
    String plural = singular + "s";
    return asReadableList(objects, singular, plural);
  }

  /**
   * Each string is loaded as properties text into the given object, so later entries overwrite
   * earlier keys. Any exception while loading records that string in the returned list instead of
   * stopping, so an empty list means every string loaded.
   */
  public static List<String> addProperties(Properties properties, Collection<String> data) {
    List<String> errors = new ArrayList<>();
    for (String datum : data) {
      try {
        properties.load(new StringReader(datum));
      } catch (Exception e) {
        errors.add(datum);
      }
    }
    return errors;
  }

  public static String normalize(String path, String separator) {
    StringBuilder normalizedPath = new StringBuilder();
    // The separator is used as a regex; a backslash is escaped first because a lone backslash is
    // not a valid pattern.
    String splitter = "\\".equals(separator) ? "\\\\" : separator;
    String[] individualPathParts = path.split(splitter);
    Deque<String> pathPartDeque = new LinkedList<>();
    for (String pathPart : individualPathParts) {
      // "." parts are dropped; ".." removes the previous part unless there is none or it is itself
      // "..", so leading ".." parts are kept.
      if (".".equals(pathPart)) {
        // skip this
      } else if ("..".equals(pathPart) && !pathPartDeque.isEmpty() && !"..".equals(pathPartDeque.peekLast())) {
        pathPartDeque.removeLast();
      } else {
        // Plain parts are pushed, including empty ones from a leading or doubled separator. For
        // example "a/./b/../c" with "/" gives "a/c", "/a/../b" gives "/b", and "../x/.." gives
        // "..".
        pathPartDeque.addLast(pathPart);
      }
    }
    boolean keepGoing = !pathPartDeque.isEmpty();
    // Rejoins the remaining parts with the separator between them and none at the end; if every
    // part was removed the result is "".
    while (keepGoing) {
      normalizedPath.append(pathPartDeque.removeFirst());
      keepGoing = !pathPartDeque.isEmpty();
      if (keepGoing) {
        normalizedPath.append(separator);
      }
    }
    return normalizedPath.toString();
  }

  public static String uppercaseChar(String string, int index) {
    StringBuffer buffer = new StringBuffer(string);
    int i = 0;
    // index counts letters only, skipping other chars; the loop stops one step past the letter
    // that brings index to -1.
    for (i = 0; i < string.length() && index > -1; i++) {
      if (Character.isLetter(string.charAt(i))) {
        index--;
      }
    }
    // Steps back to that letter. For example ("1ab", 1) skips '1', counts 'a' then 'b', and gives
    // "1aB"; if there are too few letters, index never reaches -1 and the string is returned
    // unchanged.
    i--;
    if (i < string.length() && i >= 0 && index == -1) {
      buffer.setCharAt(i, Character.toUpperCase(string.charAt(i)));
    }
    return buffer.toString();
  }

  public static String uppercaseFirstChar(String string) {
    // Uppercases the first letter, skipping leading non-letters: "_foo" gives "_Foo".
    return uppercaseChar(string, 0);
  }


  /**
   * Gets key and value map from properties
   * @param prop
   * @param allProperties
   * @return key value map from properties
   */
  public static Map<String,String> getPropertyKeyValueMap (String prop, Properties allProperties) {
    Map<String,String> keyValueMap = new HashMap<>();
    // For each property name starting with prop, the text between the first "(" and the last char
    // is comma-split into ids, and each id maps to that property's value. For example "foo(a,
    // b)=1" with prop "foo" gives {a=1, b=1}.
    for(String property:allProperties.stringPropertyNames()) {
      if(property.startsWith(prop)) {
        String propertyValue = allProperties.getProperty(property);
        int ind = property.indexOf("(");
        String architectureIds = property.substring(ind + 1, property.length()-1);
        String[] ids = split(architectureIds);
        for(String id: ids) {
          // An id listed under several matching properties keeps the value of whichever is handled
          // last, and stringPropertyNames gives no fixed order.
          keyValueMap.put( id, propertyValue);
        }
      }
    }
    return keyValueMap;

  }
  // regex to get all html tags between < and >
  private static final Pattern REMOVE_TAGS = Pattern.compile("<.+?>");
  /**
   * Captures the text after an opening pre tag up to the next closing pre tag, provided it holds
   * no '<'.
   */
  private static final String PRE_TAG_PATTERN = "<pre>([^<]*)</pre";
  /**
   * Charset name tried first by getDefaultCharset.
   */
  private static final String UTF_8_CHARSET_NAME = "UTF-8";

  public static String removeHtmlTags(final String string) {
    // Null and "" both give "", so later calls such as contains in breakIntoLinesIfNeeded never
    // see null.
    if (string == null || string.length() == 0) {
      return "";
    }
    // The reluctant .+? ends each tag at the first '>', so "<b>x</b>" gives "x". Any '<' ... '>'
    // span with at least one char between counts, so "a < b > c" becomes "a  c", while "<>" is
    // left alone.
    Matcher m = REMOVE_TAGS.matcher(string);
    return m.replaceAll("");

  }

    public static String removeNewLines(final String str) {
        // CR and LF are each replaced by one space, so a CR LF pair becomes two spaces; str must
        // be non-null.
        return str.replaceAll("\\r|\\n", " ");
    }



  /**
   * Extracts the pre-text ie part of a string that is included in between <pre></pre> html tags
   *
   * @param input
   * @return returns the included pre-text. If not found returns whole input string
   */
  public static String getPreText(String input) {
    StringBuilder output = new StringBuilder();
    // Compiled on each call, matched case-sensitively, and only the first pre block is taken.
    Pattern p = Pattern.compile(PRE_TAG_PATTERN);
    Matcher m = p.matcher(input);

    if (m.find()) {
      String codeGroup = m.group(1);
      output.append(codeGroup);
      return output.toString();
    }
    // Without a match the input itself is returned, not "".
    return input;
  }

  public static Charset getDefaultCharset() {
    Charset charset;
    try {
      // Falls back to the platform default charset when the lookup throws
      // IllegalArgumentException, which covers unsupported and illegal charset names.
      charset = Charset.forName(UTF_8_CHARSET_NAME);
      if(charset == null) {
        throw new IllegalArgumentException();
      }
    } catch (IllegalArgumentException e) {
      charset = Charset.defaultCharset();
    }
    return charset;
  }

  public static List<String> trimSamePrefixAndSuffix(List<String> list) {
    // An empty list is returned as the same instance; any other input gets a new list.
    if (list.isEmpty()) {
      return list;
    }

    int trimCountLeft = 0;
    int trimCountRight = 0;
    char comparisonChar;

    // First counts how many leading chars all strings share.
    bigLoopLeft:
    while (true) {

      // The all-ones char value marks that no character has been read at this position yet.
      comparisonChar = (char) -1;

      for (String s : list) {

        // A string that ends at this position stops the scan, so the common prefix never exceeds
        // the shortest string; a one-element list has its whole string as prefix, so ["abc"] gives
        // [""].
        if (s.length() > trimCountLeft) {

          char ch = s.charAt(trimCountLeft);

          if (comparisonChar == (char) -1) {
            comparisonChar = ch;

          } else if (comparisonChar != ch) {
            break bigLoopLeft;
          }
        } else {
          break bigLoopLeft;
        }
      }

      // All strings share the character at this position from the start
      trimCountLeft++;
    }

    // Then counts shared trailing chars in what the prefix left.
    bigLoopRight:
    while (true) {

      comparisonChar = (char) -1;

      for (String s : list) {

        // The length test keeps prefix and suffix from overlapping, so the substring bounds below
        // stay valid. For example ["aXa", "aYa"] trims one char from each end and gives ["X",
        // "Y"], and ["ab", "ab"] gives ["", ""].
        if (s.length() > trimCountLeft + trimCountRight) {

          char ch = s.charAt(s.length() - trimCountRight -1);

          if (comparisonChar == (char) -1) {
            comparisonChar = ch;

          } else if (comparisonChar != ch) {
            break bigLoopRight;
          }
        } else {
          break bigLoopRight;
        }
      }

      // All strings share the character at this position from the end
      trimCountRight++;
    }

    List<String> output = new ArrayList<>();
    String replacement;

    for (String item : list) {
      // For ["img_01.png", "img_02.png"] the prefix is 5 chars ("img_0") and the suffix 4
      // (".png"), giving ["1", "2"].
      replacement = item.substring(trimCountLeft, item.length() - trimCountRight);
      output.add(replacement);
    }

    return output;
  }

  /**
   * To extract a raw array of String from what could be an array of Object that are casted already to String.
   * E.g. from a list of Object representing a list of String Objects to be transform to a String[]
   * @param someArrayList list to be converted to a String[] list
   * @return String array representation of the passed in list
   */
  public static String[] convertToStringArray(Object someArrayList) {
    // Only ArrayList instances are converted; other lists, arrays and null give an empty array.
    if(someArrayList instanceof ArrayList) {
      List<String> strings = new ArrayList<>();
      for(Object item: (ArrayList<?>)someArrayList) {
        // Each element is rendered with print, so null becomes "null" and nested arrays or
        // collections give their printed form.
        strings.add(print(item));
      }
      return strings.toArray(new String[0]);
    } else {
      return new String[0];  //return empty String array.
    }
  }

}
