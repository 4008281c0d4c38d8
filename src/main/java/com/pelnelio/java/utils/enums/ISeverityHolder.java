/*
 * Gives access to an object's Severity value.
 */
package com.pelnelio.java.utils.enums;

public interface ISeverityHolder {
	Severity severity();
}
