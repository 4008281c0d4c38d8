package com.pelnelio.java.utils.annotation;

/**
 * This annotation documents bad practice in your code.
 * <p>
 * You can supply the annotation with a date for reference.
 * It also requires a reason for the annotation to make clear what is at issue.
 * You can identify who the current culprit of the bad practice is.
 * You can give an excuse for your own bad practice.
 * And you can give a hint towards a solution or fix.
 * </p>
 * <p>
 * Since you know that what you are doing is poor practice, you should feel ashamed.
 * Be ashamed. Be very, very ashamed.
 * </p>
 */
public @interface BadExample {

	/**
	 * A short description of why this is bad.
	 * @return the reason for the annotation
	 */
	String reason();
	
	/**
	 * Who has made this bad?
	 * @return the culprit in bad practice in the code
	 */
	String culprit() default "Entire team";
	
	/**
	 * Any one known alternative / solution.
	 * @return free text giving a solution or fix
	 */
	String followUp() default "";
	
	/**
	 * Why is this dang thing bad?
	 * @return free text that excuses the bad code
	 */
	String excuse() default "No excuse, sir!";

	/**
	 * Identifies when this bad happened.
	 * @return free text identifying with the bad excuse
	 */
	String date() default "Unknown";
}
