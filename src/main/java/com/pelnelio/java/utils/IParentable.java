package com.pelnelio.java.utils;

import com.pelnelio.java.utils.annotation.ScriptReferenced;

/**
 * A simple interface to uniformly access the parent of an object.
 */
@ScriptReferenced
public interface IParentable<T> {
    /**
     * @return the parent of this object
     */
    public T getParent();
}
