package com.pelnelio.java.utils.api;

import java.util.Map;

/**
 * A {@link IYamlSerializable} object can output self into a structured yaml document.
 * This can be used to introduce a serialization interface in additional to {@link ISerializable}.
 * One big difference is that the output of arbitrary Yaml documents is tied to a className,
 * and that any conversion methods should restore to this type. This allow for polymorphic
 * instantiation of objects when reading a Yaml document.
 * <br>
 * The inner convention is the same as {@link ISerializable}, with the difference that a single
 * static field contain the fully qualified class name.
 * <pre>
 * Example 1: object is not empty, state is stored
 * {
 *   "className": "com.example.SomeObject",
 *   "someField": someValue,
 *   "someOtherField": someOtherValue
 * }
 * </pre>
 * <pre>
 * Example 2: object is empty, state is not stored
 * {
 *   "className": "com.example.SomeObject"
 * }
 * </pre>
 */
public interface IYamlSerializable extends ISerializable<Map<?, ?>> {
	
}
