/*
 * Receives named actions with variable arguments for a caller-chosen context type T, followed by
 * one end-of-input call; ILineHandler implementations send these calls.
 */
package com.pelnelio.java.utils.api;

public interface IActionParserListener<T> {

	/**
	 * Handle an action from the action parser.
	 * @param context the handling context
	 * @param action the name of the action
	 * @param args the arguments of the action
	 */
	public void parseAction(T context, String action, Object ... args);

	/**
	 * Called when the end of input (EOF)
	 * and all actions have been executed.
	 * @param context the handling context
	 */
	public void endOfInput(T context);
}
