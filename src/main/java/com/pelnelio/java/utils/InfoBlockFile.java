package com.pelnelio.java.utils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A file that can contain key-value pairs as well as text blocks of key value pairs.
 * 
 * Line format: - key=value - key = value - text - blockId { - key=value - key = value }
 * 
 * Blank lines are ignored. Leading and trailing spaces ignored.
 * 
 *
 */
public class InfoBlockFile {
	private final Map<String, String> globalKeyValues;
	private final Map<String, InfoBlock> blocks;
	private final List<String> looselines;

	private InfoBlockFile() {
		this.globalKeyValues = new LinkedHashMap<>();
		this.blocks = new LinkedHashMap<>();
		this.looselines = new ArrayList<>();
	}

	/**
	 * @return All top level keys.
	 */
	public String[] globalKeys() {
		return globalKeyValues.keySet().toArray(new String[0]);
	}

	/**
	 * @return All block keys.
	 */
	public String[] blockKeys() {
		return blocks.keySet().toArray(new String[0]);
	}

	/**
	 * Get all non-key=value text, at the top level of hierarchy. Order of returned array equals order in file.
	 * 
	 * @return the list of non-key value strings from this file.
	 */
	public String[] looseLines() {
		return looselines.toArray(new String[0]);
	}

	/**
	 * Get a value by a global key.
	 * 
	 * @param key the global key for the value.
	 * 
	 * @return the global key value, or null
	 */
	public String globalValue(String key) {
		return globalKeyValues.get(key);
	}

	/**
	 * Get the info block for a given blockId
	 * 
	 * @param key the key to a blockId in the InfoBlockFile
	 * 
	 * @return the InfoBlock for the given key
	 */
	public InfoBlock block(String key) {
		return blocks.get(key);
	}

	/**
	 * Creates an empty info block for the given keys.
	 * @param key the blockId for the block to create. NOTE: passing in an already created blockId will overwrite it!
	 * @return the empty block.
	 */
	public InfoBlock createBlock(String key) {
		InfoBlock ib = new InfoBlock();
		blocks.put(key, ib);
		return ib;
	}

	/**
	 * Put a global key value pair into this top-level, i.e not belonging to any info block.
	 * 
	 * @param key the global key for this value. If this key is already present in this object, the previous association is replaced.
	 * @param value the value to associate to the given key.
	 */
	public void putKeyValue(String key, String value) {
		this.globalKeyValues.put(key, value);
	}

	/**
	 * Clear the association for the given key
	 * 
	 * @param key the key to remove.
	 */
	public void clearKeyValue(String key) {
		this.globalKeyValues.remove(key);
	}

	/**
	 * Add a loose line to this info block.
	 * 
	 * @param line the loose line.
	 */
	public void addLooseLine(String line) {
		looselines.add(line);
	}

	/**
	 * Read an info block from a URL
	 * 
	 * @param url the URL of the info block to read
	 * 
	 * @return the InfoBlockFile created from the URL
	 * 
	 * @throws IOException No such file or some other IO error occured.
	 */
	public static InfoBlockFile read(URL url) throws IOException {
		try(final LineNumberReader lnr = new LineNumberReader(new InputStreamReader(url.openStream()));) {
			return read(lnr);
		}
	}
	
	/**
	 * Create an empty InfoBlockFile
	 * 
	 * @return the created InfoBlockFile
	 */
	public static InfoBlockFile createEmpty() {
		return new InfoBlockFile();
	}

	/**
	 * Read an info block from textual data
	 * 
	 * @param data the textual data to read
	 * 
	 * @return the InfoBlockFile created from the data
	 * 
	 * @throws IOException if the file cannot be read or has other IO errors
	 */
	public static InfoBlockFile read(String data) throws IOException {
		try (final LineNumberReader lnr = new LineNumberReader(new StringReader(data))) {
			return read(lnr);
		}
	}

	/**
	 * Read an info block from a text file
	 * 
	 * @param f the file to read
	 * 
	 * @return the InfoBlockFile created from the file
	 * 
	 * @throws IOException if the file cannot be read or has other IO errors
	 */
	public static InfoBlockFile read(File f) throws IOException {
		try (final LineNumberReader lnr = new LineNumberReader(new FileReader(f, StandardCharsets.UTF_8));) {
			return read(lnr);
		}
	}

	private static InfoBlockFile read(LineNumberReader lnr) throws IOException {
		final InfoBlockFile bf = new InfoBlockFile();

		String line;
		String blockId = null;
		List<String> currentLines = new ArrayList<>();

		while ((line = lnr.readLine()) != null) {
			if (line.startsWith("#")) {
				continue;
			} // commented line.

			if (line.trim().length() == 0) {
				continue;
			} // blank line

			line = line.trim();

			// Not reading a block? Ok, so we can still take loose, global key values,
			// or if we see an open curly, then we start a block.
			if (blockId == null) {
				final int i = line.indexOf('{');
				if (i == -1) {
					final int index = line.indexOf("=");
					if (index == -1) {
						// Not an open block, and not a key=value, so we just treat this as loose data (that might be a description).
						bf.looselines.add(line);
					} else {
						// The line contains an '=' sign, so we try to parse a key value pair out of it.
						final String[] keyValue = TextUtils.readKeyValue(line);
						if (keyValue == null) {
							throw new IOException("Invalid line: " + line);
						}
						bf.globalKeyValues.put(keyValue[0], keyValue[1]);
					}
					continue;
				} else {
					// Found a '{' at the start of the line, with no blockId before it. Something's wrong here.
					if (i == 0) {
						throw new IOException("Wrong format. Expecting: 'blockId {'");
					} else {
						// We're now sure that everything from the start of the line to the open block is a blockId, so let's track it
						blockId = line.substring(0, i).trim();
					}
				}
			} else {
				// We already have an open block, so let's see if we need to close it.
				if ("}".equals(line)) {
					// We reached the end of our capture for the current block, so let's turn our data into an info block.
					InfoBlock b = InfoBlock.readInfoBlock(currentLines);
					bf.blocks.put(blockId, b);
					currentLines.clear();
					blockId = null;
					continue;
				} else {
					// Not a closing tag, but we do have an open block, so let's just grab the lines and hold on until we find the closing block tag.
					currentLines.add(line);
				}
			}
		}
		if (blockId != null) {
			throw new IOException("Block '" + blockId + "' is not closed");
		}

		return bf;
	}
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		for (String s : globalKeys()) {
			sb.append(s + "=" + globalValue(s) + "\n");
		}

		for (String b : blockKeys()) {
			sb.append(b + " {" + "\n");
			InfoBlock ib = block(b);
			for (String bk : ib.keys()) {
				int cnt = ib.keyCount(bk);
				for (int j = 0; j < cnt; j++) {
					sb.append("  " + bk + "=" + ib.value(bk, j) + "\n");
				}
			}
			for (String ll : ib.looseLines()) {
				sb.append("  " + ll + "\n");
			}

			sb.append("}" + "\n");
		}

		for (String ll : looseLines()) {
			sb.append(ll + "\n");
		}

		return sb.toString();
	}
}
