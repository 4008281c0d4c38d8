/*
 * Collects a class's interfaces transitively and looks up annotations either in a given array or
 * on a class's public methods by name.
 */
package com.pelnelio.java.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Various reflection utilities.
 */
public class ReflectionUtil {

    /**
     * Gets all interfaces that a class claims to implement.
     * This takes into account Interfaces extending other interfaces.
     * @param klass the class
     * @return a list of classes, which each represent an interface implemented by klass. Returns an empty list when none are found.
     */
    public static Class<?>[] getAllInterfaces(Class<?> klass) {
        // LinkedHashSet drops interfaces reached through several paths while keeping first-found
        // order; a null class yields an empty array.
        Set<Class<?>> intfColl = new LinkedHashSet<>();
        gatherAllInterfaces(klass, intfColl);
        return intfColl.toArray(new Class<?>[intfColl.size()]);
    }

    private static void gatherAllInterfaces(Class<?> klass, Collection<Class<?>> intfsColl) {
        // Walks the superclass chain. For an interface getSuperclass is null, so recursive calls
        // on interfaces only process that interface's own superinterfaces. For ArrayList this
        // yields its directly declared interfaces first, then their superinterfaces depth-first,
        // then those of AbstractList and so on.
        for (Class<?> cls = klass; cls != null; cls = cls.getSuperclass()) {
            Class<?>[] intfs = cls.getInterfaces();
            intfsColl.addAll(Arrays.asList(intfs));
            for (Class<?> intf : intfs) {
                gatherAllInterfaces(intf, intfsColl);
            }
        }
    }   

    /**
     * Gets whether the annotation list contains an annotation of the given type.
     * @param klass the annotation type to look for
     * @param annotations the annotations to search
     * @return true if one of the annotations is of the given type
     */
    public static boolean hasAnnotation(Class<?> klass, Annotation[] annotations) {
        for(Annotation ann: annotations) {
            // isAssignableFrom also matches when the annotation's type is a subtype of klass; an
            // empty array returns false.
            if (klass.isAssignableFrom(ann.annotationType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get a specific annotation from some class's public method.
     * @param clazz the class
     * @param method the method to search for within the class
     * @param annotation the desired annotation.
     * @return the discovered annotation if found, otherwise null.
     */
    public static <T extends Annotation> T getAnnotation(Class<?> clazz, String method, Class<T> annotation) {
        // getMethods includes inherited public methods. Among overloads with the same name, the
        // first one returned that carries the annotation wins, and that array has no guaranteed
        // order.
        for(Method m : clazz.getMethods()) {
            if (m.getName().equals(method)) {
                T ann = m.getAnnotation(annotation);
                if (ann != null) {
                    return ann;
                }
            }
        }
        return null;
    }

}
