/*
 * Runtime-retained class-level annotation that lists the group names a test class belongs to. The
 * default is an empty array, which means the class is in no group, and WellKnownGroups supplies
 * shared names to use.
 */
package com.pelnelio.java.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for unit tests that are grouped.
 * <p>
 * Most tests will not be in groups, but some longer running test cases
 * will be categorized into groups for specific builds.
 * </p>
 * Use
 * {@link #groups()}
 * to set a list of zero or more group identifiers to the test class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GroupedUnitTest {
	/**
	 * Nested types of an annotation are implicitly public and static, so callers can reference
	 * WellKnownGroups.LONG_UNIT_TEST directly as a group name.
	 */
	final static class WellKnownGroups {
		/** Tests in the group take a long time to run */
		public static final String LONG_UNIT_TEST = "long-unit-test";
		/**
		 * The private constructor keeps this constants holder from being instantiated.
		 */
		private WellKnownGroups() {
			/* static utility constants class */
		}
	}
	/**
	 * Groups for a unit test. Test frameworks will have to provide
	 * support to query this attribute and use to inclusions/exclusions.
	 * @return groups that the unit test belongs to
	 */
	String[] groups() default {};
}
