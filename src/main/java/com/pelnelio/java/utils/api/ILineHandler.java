package com.pelnelio.java.utils.api;

/**
 * Interface for handling text and parse it into action
 * for a state-machine like structure.
 * Used by the 
 * {@link com.pelnelio.java.utils.line.LineParser}.
 * 
 *
 * @param <T> the context needed by the line handler
 */
public interface ILineHandler<T> {

	/**
	 * Handle a line from the scanner and send actions to the parser.
	 * If the implementation detects unknown/incorrect behavior, it should throw a {@code IllegalArgumentException},
	 * which will be wrapped into a 
	 * {@link java.util.InvalidPropertiesFormatException}.
	 * 
	 *
	 * @param context the input context
	 * @param line the line string
	 * @param parser the parser to send actions on
	 * @throws IllegalArgumentException when the line can't be handled
	 */
	public void handle(T context, String line, IActionParserListener<T> parser);

	/**
	 * Called when the end-of-input has arrived.
	 *
	 * @param context the input context
	 * @param parser the parser to terminate
	 */
	public void endOfInput(T context, IActionParserListener<T> parser);
}
