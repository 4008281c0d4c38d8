package com.pelnelio.java.utils.enums;

/**
 * The severity of a log message or a reported problem.
 */
public enum Severity {
	NONE,
	INFO,
	WARNING,
	ERROR
}
