package com.pelnelio.java.utils.api;

/**
 * A listener for receiving incoming characters as an array.
 */
@FunctionalInterface
public interface ICharacterListener {
	/**
	 * Notifies of a character being received.
	 * 
	 * @param cbuf the buffer the read bytes are stored in
	 * @param offset the offset into the {@code cbuf} of the first received byte
	 * @param length the number of received bytes
	 */
	void received(byte [] cbuf, int offset, int length);
}
