package com.pelnelio.java.utils.api;

/**
 * Interface to cancel a long running task.
 * By calling 
 * {@link #isCanceled()}
 * from the task, the user can recall the task for the user to change its mind.
 * The task itself has to decide when to poll this function.
 */
@FunctionalInterface
public interface ICanceler {
	/**
	 * Called to figure out if the task should continue. The task is free to call this method wherever appropriate and possible.
	 * @return {@code true} if the task has been canceled, {@code false} otherwise
	 */
	public boolean isCanceled();
	
	/**
	 * Canceler implementation that never cancels.
	 * This can be used in tests where getting a {@code null} {@link ICanceler} is the not the wanted behavior.
	 */
	public static final ICanceler NEVER_CANCEL = () -> false;
}
