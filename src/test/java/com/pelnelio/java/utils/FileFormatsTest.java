/*
 * Parses, queries, edits and rewrites three text formats. These are block-structured info files,
 * on/off include rules and CSV data from a stream. The info file must reread its own toString
 * output to the same text. The rules test checks how later lines and later rules override earlier
 * ones.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileFormatsTest {
    @TempDir
    Path dir;

    @Test
    void infoBlockFileReadQueryEditAndWrite() throws IOException {
        // The content has a comment, a global key, a loose line and a block with a repeated key
        // and a free-text description line.
        File file = Files.writeString(dir.resolve("info.txt"),
                "# comment\nname = demo\nA loose line\nboard {\n  id=1\n  id=2\n  about the board\n}\n").toFile();
        // The comment line is dropped, so "A loose line" is the only loose line.
        InfoBlockFile info = InfoBlockFile.read(file);
        assertEquals("demo", info.globalValue("name"));
        assertArrayEquals(new String[] { "A loose line" }, info.looseLines());
        InfoBlock board = info.block("board");
        // Repeated keys are all kept. value with an index picks one of them, and value without an
        // index throws IOException while the key repeats.
        assertEquals(2, board.keyCount("id"));
        assertEquals("2", board.value("id", 1));
        assertEquals("about the board", board.description());
        assertThrows(IOException.class, () -> board.value("id"));

        // After the replace, only id=3 is left, since the reread block answers value("id") without
        // throwing.
        board.replaceKeyValue("id", "3");
        info.createBlock("extra").addKeyValue("k", "v");
        info.putKeyValue("version", "2");
        // Rereading the toString output must keep the edits and produce identical text, so output
        // and parsing stay in step.
        InfoBlockFile again = InfoBlockFile.read(info.toString());
        assertEquals("3", again.block("board").value("id"));
        assertEquals("v", again.block("extra").value("k"));
        assertEquals("2", again.globalValue("version"));
        assertEquals(info.toString(), again.toString());

        // A brace with no block name before it is rejected with IOException.
        assertThrows(IOException.class, () -> InfoBlockFile.read("{ x=1\n}"));
    }

    @Test
    void onOffRulesReadConcatenateAndQuery() throws IOException {
        // "-" turns the global rule off, signed lines name items, and the unsigned line "ignored"
        // ends up in neither list. The later "+b" leaves b only among the includes.
        File file = Files.writeString(dir.resolve("rules.txt"), "-\n+a\n  -b\nignored\n+b\n").toFile();
        OnOffRule rule = OnOffRule.read(file);
        assertFalse(rule.globalRule());
        assertArrayEquals(new String[] { "a", "b" }, rule.includes());
        assertEquals(0, rule.excludes().length);
        assertEquals("-;+a;+b", rule.toString());

        // A null rule is skipped. The later "+" replaces the global "-", and the later "-a" moves
        // a from the includes to the excludes, giving "+;+b;-a".
        OnOffRule merged = OnOffRule.concatenate(rule, null, OnOffRule.read("+", "-a"));
        assertTrue(merged.globalRule());
        assertEquals("+;+b;-a", merged.toString());
        // A rule read from no lines is on by default.
        assertTrue(OnOffRule.read().globalRule());
    }

    @Test
    void csvWithAndWithoutHeader() throws IOException {
        // The header is read first and fields are trimmed, so " size" becomes "size" and " a "
        // becomes "a".
        CSVFile csv = new CSVFile(new ByteArrayInputStream("name; size\n a ;1\nb;2\n".getBytes()), true, ";");
        assertEquals(List.of("name", "size"), csv.getHeader());
        assertEquals(List.of("a", "1"), csv.readLine());
        assertEquals(List.of("b", "2"), csv.readLine());
        // readLine returns null once the data is used up.
        assertNull(csv.readLine());
        csv.close();

        // Without a header, getHeader is null and trailing empty fields are kept: "x,y,," gives
        // four fields.
        CSVFile plain = new CSVFile(new ByteArrayInputStream("x,y,,".getBytes()), false, ",");
        assertNull(plain.getHeader());
        assertEquals(List.of("x", "y", "", ""), plain.readLine());
    }
}
