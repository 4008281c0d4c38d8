package com.pelnelio.java.utils.api;

import java.io.IOException;

/**
 * Marker interface to give a hint if you can serialize the specific object to a {@link java.util.Map} and back again.
 * <p>
 * The object structure to return on marshallFrom is very restricted to make things as easy as possible for generic systems.
 * The returned object must be a Map object with recursively only Maps, lists and the basic Java primitive objects Java and its wrapped equivalent (in that order):
 * <ul>
 * <li>{@code Map,<Object, Object>}
 * <li>{@code List,<Object>}
 * <li>{@code Object[]} || {@code String} {@code Character} {@code char}
 * <li>{@code Double} || {@code Float} {@code float} {@code Long} {@code Integer} {@code int} {@code Short} {@code short} {@code Byte} {@code byte}
 * </ul>
 * {@link #unmarshall} takes this returned map and restores the previously serialized object.
 * If a class does not struggle with serialization, but you want to force efficient serialization (eg if you're not sure the default serialization will work because of different classpaths),
 * you can do so in the {@link #marshall} method.
 * It must turn the current object into a datastructure that {@link #unmarshall} can use to recreate the initial object.
 * (How it does this is up to the implementing classes. Eg if you can recreate the instance by using the counter of Instance, or by using the full save state, it does not care.
 * It further does not need the the structure returned by {@code marshall} to be usable or readable by anyone/thing else.)
 * <p>
 * If the classes are extensions of other classes that implement {@link #marshall} yourself too, and you still want the parental marshall mechanism. Do:
 * <pre><code>override T marshallTo() {
 *        var toReturn = super.marshallTo()
 *        // just put some additional data, or manipulate as you see fit.
 *        (toReturn as Map<Object, Object>).put("Version", Version.current)
 *        toReturn
 *}
 * </code></pre>
 * </p>
 *
 * @param <T> the serialization object type
 */
public interface ISerializable<T> {
	
	/**
	 * This operation converts a {@link ISerializable} object to a structured representation containing only simple java types,
	 * putting all restrictions onto the returned object for easy use with all types of machines.
	 * It can be used to create an alternative persistence mechanism than the automatic Java serialization, or
	 * can be used by remote service call to make communication between different machines (or languages) easier.
	 * <p>
	 * It is also an attractive serialization format as it does not contain classloader information,
	 * which makes it easiest to convert from one implementation to another managing the same data,
	 * with the reverse functionality being provided by the unmarshall.
	 * </p>
	 * @return a simple object structure where only Java primitives allowed to represent the data.
	 */
	T marshall();

	/**
	 * <pre><code>Map map = (Map)new ObjectMapper().readValue(yamlContents, Object)
	 * new ComplexObject().unmarshall(map)</pre></code>
	 * @param state the returned object from {@code marshallTo}
	 * @throws IOException passed on from implementing classes.
	 */
	void unmarshall(T state) throws IOException; 
}
