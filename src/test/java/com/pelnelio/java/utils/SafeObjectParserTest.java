/*
 * Serializes objects with standard Java serialization into memory and reads them back through
 * SafeObjectParser. Classes not on the parser's allowed list are refused with a SecurityException
 * naming the class. Allowed classes come from the constructor or from setAllowedClasses.
 */
package com.pelnelio.java.utils;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SafeObjectParserTest {

    private static ByteArrayInputStream serialized(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    void readsAllowedClassesOnly() throws Exception {
        // The list holds a String, an Integer and a Boolean, and with List allowed all of them
        // load.
        ArrayList<Object> list = new ArrayList<>(List.of("a", 1, true));
        try (SafeObjectParser parser = new SafeObjectParser(serialized(list), List.class)) {
            assertEquals(list, parser.load());
        }
        // A Long loads even though no classes are named.
        try (SafeObjectParser parser = new SafeObjectParser(serialized(12L))) {
            assertEquals(12L, (Long) parser.load());
        }
        // Date is not allowed here, so load throws and the message names java.util.Date.
        try (SafeObjectParser parser = new SafeObjectParser(serialized(new Date(5)), List.class)) {
            SecurityException e = assertThrows(SecurityException.class, parser::load);
            assertTrue(e.getMessage().contains("java.util.Date"), e.getMessage());
        }
        // setAllowedClasses returns the parser, so it chains inside the resource clause.
        try (SafeObjectParser parser = new SafeObjectParser(serialized(new Date(5))).setAllowedClasses(Date.class)) {
            assertEquals(new Date(5), parser.load());
        }
    }
}
