/*
 * Deserializes Java objects through an ObjectInputStream subclass that resolves each class in the
 * stream and rejects any class outside an allow-list. The allow-list and an optional class loader
 * are read by the inner stream during resolveClass, so both must be set before load is called. The
 * parser owns the stream and closes it in close.
 */
package com.pelnelio.java.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.Set;

/**
 * <p>
 *     Safe Object Parser is a secure object deserialization controller.
 * </p>
 * <p>
 *     To use, create the instance, set the allowable classes, and call {@link #load()}.
 *     Remember to close the stream when you are done.
 * </p>
 */
@SuppressWarnings("java:S112")
public class SafeObjectParser implements AutoCloseable {

    /** The stream. It has the logic to protect access... */
    private final SafeObjectInputStream stream;

    /** Optional class loader tried before the default class resolution. */
    private ClassLoader clazzLoader;

    public SafeObjectParser(InputStream in, Collection<Class<?>> allowedClasses) throws IOException {
        // ObjectInputStream's constructor reads the stream header, so this blocks until the header
        // arrives and throws if it is missing or invalid.
        stream = new SafeObjectInputStream(in);
        setAllowedClasses(allowedClasses);
    }

    public SafeObjectParser(InputStream in, Class<?>... allowedClasses) throws IOException {
        // Set.of is evaluated before the stream is opened, so a duplicate or null class fails with
        // an exception before any header is read.
        this(in, Set.of(allowedClasses));
    }

    public SafeObjectParser setClassLoader(ClassLoader clazzLoader) {
        this.clazzLoader = clazzLoader;
        return this;
    }

    public ObjectInputStream getStream() {
        return stream;
    }

    /**
     * Allows setting the set of classes that can be deserialized.
     * @param allowedClasses the classes allowed
     * @return this instance.
     */
    public SafeObjectParser setAllowedClasses(Class<?>... allowedClasses) {
        return setAllowedClasses(Set.of(allowedClasses));
    }

    /**
     * Allows setting the set of classes that can be deserialized.
     * @param allowedClasses the classes allowed
     * @return this instance.
     */
    public SafeObjectParser setAllowedClasses(Collection<Class<?>> allowedClasses) {
        // Replaces the current allow-list rather than extending it.
        stream.allowedClasses = allowedClasses;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T load() throws ClassNotFoundException, IOException {return (T)stream.readObject();}

    @Override
    public void close() throws IOException {if (stream != null) {stream.close();}}

    protected class SafeObjectInputStream extends ObjectInputStream {

        private Collection<Class<?>> allowedClasses;

        protected SafeObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            Class<?> clazz;
            // A class the custom loader cannot find falls back to default resolution.
            if (clazzLoader != null) {
                // Attempt the custom class loader first
                try {
                    clazz = clazzLoader.loadClass(desc.getName());
                } catch (ClassNotFoundException e) {
                    // Fallback to normal loading
                    clazz = super.resolveClass(desc);
                }
            } else {
                clazz = super.resolveClass(desc);
            }
            // Every resolved class is validated, so a disallowed class fails the whole read with
            // SecurityException.
            validateClass(clazz);
            return clazz;
        }

        private void validateClass(Class<?> clazz) {
            // Taking care of trivial cases first

            if (clazz.isArray())                                            { return; }
            // Arrays, String, any Number subclass and Boolean are always accepted without
            // consulting the allow-list.
            if (clazz.equals(String.class))                                 { return; }
            if (Number.class.isAssignableFrom(clazz))             { return; }
            if (Boolean.class.isAssignableFrom(clazz))                      { return; }
            // With no allow-list set, only the built-in cases above pass.
            if (allowedClasses != null) {
                if (allowedClasses.contains(clazz)) {
                    return;
                }
                // Subtypes of allowed classes pass too, e.g. allowing java.util.List admits
                // ArrayList.
                if (allowedClasses.stream().anyMatch( candidate -> candidate.isAssignableFrom(clazz))) {
                    return;
                }
            }
            throw new SecurityException("Deserialized class is not in the allowed list: " + clazz);
        }

    }

}
