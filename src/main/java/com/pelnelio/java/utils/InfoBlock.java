package com.pelnelio.java.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text blocks represented by an InfoBlockFile
 * 
 */
public class InfoBlock {
	private final Map<String, List<String>> map;
	private final List<String> looseLines;

	InfoBlock() {
		map = new LinkedHashMap<>();
		looseLines = new ArrayList<>();
	}

	/**
	 * Add a key value association to this info block
	 * 
	 * @param key the key of the new entry
	 * @param value the value of the new entry
	 */
	public void addKeyValue(String key, String value) {
		List<String> list = map.get(key);
		if (list == null) {
			list = new ArrayList<>();
			map.put(key, list);
		}
		list.add(value);
	}

	/**
	 * Add a 'loose' line, one that's not a key value association, or at least, not yet.
	 * 
	 * @param line the loose line.
	 */
	public void addLooseLine(String line) {
		line = line.trim();
		looseLines.add(line);
	}
	
	
	/**
	 * Get all lines that were not in a key=value format.
	 * 
	 * @return the loose lines.
	 */
	public String [] looseLines() {
		return looseLines.toArray(new String[0]);
	}
	
	/**
	 * Replace all values for a key with a single value (and create the key if non-existent).
	 * 
	 * @param key existing or new key
	 * @param value the value to set for the key
	 */
	public void replaceKeyValue(String key, String value) {
		if (map.containsKey(key)) {
			map.remove(key);
		}
		addKeyValue(key, value);
	}

	/**
	 * Get the concatenated version of the "free text" lines in this file.
	 * 
	 * @return The String representation of the "free text" lines that did not fit the "Key=Value" convention, separated by space.
	 */
	public String description() {
		final StringBuilder sb = new StringBuilder();
		String sep = "";
		for (String s : looseLines) {
			sb.append(sep).append(s);
			sep = " ";
		}
		return sb.toString();
	}

	/**
	 * How many values are associated with a given key.
	 * 
	 * @param key the key for which to count the values.
	 * 
	 * @return the number of values used for a given key.
	 */
	public int keyCount(String key) {
		List<String> list = map.get(key);
		if (list == null) {
			return 0;
		}

		return list.size();
	}

	/**
	 * An indexed value for a key. First one is index 0, second one index 1 and so on.
	 * 
	 * @param key the key for which to get a [index]-th value.
	 * @param index the index for which to get the value, i.e. list[index], or null if there is no value for a key.
	 * 
	 * @return The String value of the index from the list of values for a given key, or null if the index is higher than list size or 'key' has no
	 *         values.
	 */
	public String value(String key, int index) {
		List<String> list = map.get(key);
		if (list == null) {
			return null;
		}

		if (index >= list.size()) {
			return null;
		}

		return list.get(index);
	}

	/**
	 * Get a value for a key. If this is a key=value map, then value is unambiguously defined, and enforced here. If there is more than one value
	 * for this key, that's an error. If there is only one, then return the (first/only) value.
	 * 
	 * @param key the key for which to get a value
	 * 
	 * @return the unambigous value for the given key, or null if the key is not defined (use keyCount to distinguish).
	 * 
	 * @throws IOException if there is more than one value for the given key.
	 * 
	 * @see #keyCount(String)
	 */
	public String value(String key) throws IOException {
		List<String> list = map.get(key);
		if (list == null) {
			return null;
		}

		if (list.size() == 1) {
			return list.get(0);
		}

		throw new IOException("Key '" + key + "' maps to more than one value.");
	}

	/**
	 * An array representation of all keys in this info block.
	 * 
	 * @return a list of keys
	 */
	public String[] keys() {
		return map.keySet().toArray(new String[0]);
	}

	/**
	 * Create an info block from a list of lines
	 * 
	 * @param lines the list of lines that make the info block
	 * 
	 * @return the info block
	 * 
	 */
	public static InfoBlock readInfoBlock(Collection<String> lines) {
		final InfoBlock block = new InfoBlock();
		for (String l : lines) {
			if (l.trim().startsWith("#")) {
				continue;
			}

			final String[] keyValue = TextUtils.readKeyValue(l.trim());
			if (keyValue == null) {
				block.addLooseLine(l);
			} else {
				block.addKeyValue(keyValue[0], keyValue[1]);
			}
		}

		return block;
	}

	/**
	 * Create an InfoBlock instance from a mapping of keys to value sets.
	 * 
	 * @param keyValues a mapping from all the existent keys to their value sets.
	 * 
	 * @return the InfoBlock instance holding the data from keyValues
	 */
	public static InfoBlock readInfoBlock(Map<String, List<String>> keyValues) {
		InfoBlock block = new InfoBlock();

		for (Map.Entry<String, List<String>> entry : keyValues.entrySet()) {
			List<String> valueList = entry.getValue();
			for (String v : valueList) {
				block.addKeyValue(entry.getKey(), v);
			}
		}

		return block;
	}

	/**
	 * Create a string representation of this info block
	 * 
	 * @param ident how many chars to indent the output by
	 * @param ignoredKeys A list of keys you do not wish to display in the output
	 * 
	 * @return a string representation of this info block
	 */
	public String toString(int ident, String... ignoredKeys) {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < ident; i++) {
			id.append(' ');
		}

		StringBuilder sb = new StringBuilder();
		List<String> ignoredKeysList = Arrays.asList(ignoredKeys);
		for (String bk : keys()) {
			if (ignoredKeysList.contains(bk)) {
				continue;
			}

			int cnt = keyCount(bk);
			for (int j = 0; j < cnt; j++) {
				sb.append(id.toString()).append(bk).append("=").append(value(bk, j)).append("\n");
			}
		}

		for (String ll : looseLines()) {
			sb.append(id.toString()).append(ll).append("\n");
		}

		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return toString(0);
	}
}
