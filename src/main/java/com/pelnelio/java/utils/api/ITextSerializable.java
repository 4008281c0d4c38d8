package com.pelnelio.java.utils.api;

import java.util.Collection;

/**
 * A {@link ITextSerializable} object can output self into a collection of string.
 * This can be used when the serialization method is not given, but where all
 * fields can be extracted as either string, string suppliers or {@link com.pelnelio.java.utils.table.Handler}.
 */
public interface ITextSerializable extends ISerializable<Collection<String>>{
}
