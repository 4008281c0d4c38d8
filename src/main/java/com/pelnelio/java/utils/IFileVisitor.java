package com.pelnelio.java.utils;

import java.io.File;

/**
 * An interface to visit files in a tree walk
 * 
 */
public interface IFileVisitor {
	/**
	 * Enter a Directory, return true if you want to enter it and process files in it, go back to parent otherwise.
	 * 
	 * @param f the directory to maybe descend, if the directory, should be a directory if it's not null.
	 * 
	 * @return true if you want to enter it, go back to parent otherwise.
	 */
	boolean enterDirectory(File f);

	/**
	 * Process a file
	 * 
	 * @param f the file to process
	 */
	void visitFile(File f);

	/**
	 * Call back when you're done with the current directory.
	 * 
	 * @param f the current directory
	 */
	void exitDirectory(File f);
}
