package com.pelnelio.java.utils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A wrapper that converts two Throwables into a single one. Printing a {@code ChainedException} will print both
 * underlying exceptions. It may be appropriate when additional information should be added to an exception on its way
 * back across the structure of a complex application.
 * 
 */
public class ChainedException extends Throwable {

    /**
     * Generated version Identification.
     */
    private static final long serialVersionUID = 1L;

    private Throwable first;
    private Throwable second;

    /**
     * Returns a new exception that wraps {@code first} and {@code second}. {@code first} is considered to represent a
     * failure that occurred and is carrying some information. {@code second} is considered to be in some sense caused
     * by {@code first}. The generated exception shall be printed using {@link #printStackTrace(PrintWriter)} or
     * {@link #printStackTrace(PrintStream)}.
     * 
     * @param first exception 1
     * @param second exception 2
     */
    public ChainedException(Throwable first, Throwable second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Gets a message containing the messages of the two underlying exceptions
     */
    @Override
    public String getMessage() {
        return first.getMessage() + "\n" + second.getMessage();
    }

    /**
     * Writes the stack traces of the two underlying exceptions to the provided {@code PrintWriter}.
     */
    @Override
    public void printStackTrace(PrintWriter s) {
        s.println(ExceptionUtils.exceptionToString(first));
        s.println(ExceptionUtils.exceptionToString(second));
    }

    /**
     * Writes the stack traces of the two underlying exceptions to the provided {@code PrintStream}.
     */
    @Override
    public void printStackTrace(PrintStream s) {
        s.println(ExceptionUtils.exceptionToString(first));
        s.println(ExceptionUtils.exceptionToString(second));
    }

}
