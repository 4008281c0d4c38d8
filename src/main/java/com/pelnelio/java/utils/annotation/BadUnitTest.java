/*
 * Runtime-retained marker for test methods that carries a failure reason, which has a default, and
 * a required date string for test tooling to read.
 */
package com.pelnelio.java.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for unit tests that occasionally fail.
 * <p>
 * This annotation marks a unit test that occasionally fails.
 * It gives a cause (
 * {@link #reason()}
 * ) and requires a valid date string when it should be fixed
 * (
 * {@link #until()}
 * ).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BadUnitTest {
	String reason() default "Randomly failing for no good reason.";
	/**
	 * Has no default, so every use of the annotation must supply a value.
	 */
	String until();
}
