/*
 * Defines a success-or-error value on top of Either, with OK values on the left and errors on the
 * right, plus a default value used when an error result is unwrapped. The factories build
 * ResultImpl instances, and the default methods map, unwrap or throw depending on isLeft.
 */
package com.pelnelio.java.utils;

import com.pelnelio.java.internal.utils.ResultImpl;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Message Convenience Wrapper.
 * If this is left, we have a non-null result. Otherwise it is first set to the default value and second the optional of the error message.
 * (for convenience, that means the result of this is {@link #left()} if success (non-error) and {@link #right()} if not success (error message).
 * @param <R> the OK result type. If error condition, this returns {@link #defaultValue()}
 * @param <E> the error type. The code or message as to what went wrong
 */
public interface Result<R, E> extends Either<R, E> {

	/**
	 * Create a Result
	 * @param result the result.
	 * @return the Result instance with non-null result and null error message.
	 */
	static <R, E> Result<R, E> ok(R result) {
		// OK results get a default supplier returning null, since the default is only consulted on
		// the error path.
		return new ResultImpl<>(result, null, () -> null);
	}

	/**
	 * Create an error within this result
	 * @param error the error.
	 * @param defResult a supplier of the result to use if there is an error
	 * @return the Result instance with null result and non-null error message.
	 */
	static <R, E> Result<R, E> err(E error, Supplier<R> defResult) {
		return new ResultImpl<>(null, error, defResult);
	}

	/**
	 * Create an error using null for the result.
	 * @param error the error
	 * @return the Result instance with null result and non-null error message.
	 */
	static <R, E> Result<R, E> err(E error) {
		return new ResultImpl<>(null, error, () -> null);
	}

	/**
	 * Maps the error
	 * @param handler A method to invoke with the error information. This will only be invoked if not {@link #isLeft()}
	 * @return a result (only if error does not occur).
	 */
	public default Optional<R> mapError(Consumer<E> handler) {
		if (isLeft()) {
			return Optional.of(left());
		}
		else {
			// The handler runs only for errors, and the caller then receives an empty Optional.
			handler.accept(right());
			return Optional.empty();
		}
	}

	public default <E2> Result<R, E2> transformError(Function<E, E2> transform){
		if (!isOK()) {
			// The error result is rebuilt with the single-argument err, so any default supplier
			// from the original result is replaced by one returning null.
			return err(transform.apply(error()));
		} else {
			// An OK result is returned as the same instance; only the declared error type changes,
			// and no error value is read.
			@SuppressWarnings("unchecked")
			var casted = (Result<R, E2>) this;
			return casted;
		}
	}

	public default <R2> Result<R2, E> mapResult(Function<R, R2> transform) {
		if (isOK()) {
			// The transform runs only on success; an error result is passed through unchanged
			// apart from its declared type.
			return ok(transform.apply(okValue()));
		} else {
			@SuppressWarnings("unchecked")
			var casted = (Result<R2, E>) this;
			return casted;
		}
	}

	/**
	 * Default Value to use if attempting to unwrap when there was an error.
	 * This must be overriden.
	 */
	R defaultValue();

	/** Get the Error message during error condition */
	default E error() {
		return right();
	}

	/** Get Result Value (success) */
	default R okValue() {
		return left();
	}

	/** Whether the result is OK ... {@link #isLeft()} essentially, but the relevant naming. */
	default boolean isOK() {
		return isLeft();
	}

	public default R unwrap(Consumer<E> issueHandler) {
		// defaultValue() is evaluated lazily, only after issueHandler has seen the error.
		return unwrapInternal(this, () -> defaultValue(), issueHandler);
	}

	public default R unwrap(R defaultValue, Consumer<E> issueHandler) {
		// The caller-supplied default replaces this result's own defaultValue().
		return unwrapInternal(this, () -> defaultValue, issueHandler);
	}

	private static <R, E> R unwrapInternal(Result<R, E> self, Supplier<R> defaultValue, Consumer<E> issueHandler) {
		if (self.isLeft()) {
			return self.left();
		}
		// The handler always runs before the default is produced, e.g. so the error can be logged.
		issueHandler.accept(self.right());
		return defaultValue.get();
	}

	/**
	 * Get the value, throwing an Exception when Err
	 * @param convert function to obtain the exception from the error
	 * @return the value if OK
	 * @throws X caused by the conversion of the error
	 */
	@SuppressWarnings("unchecked")
	public default <X extends Throwable> R unwrapOrThrow(Function<E, X> convert) throws X {
		if (isLeft()) {
			return left();
		} else {
			// The converted throwable is thrown as-is, so convert decides the exception type the
			// caller sees.
			throw convert.apply(error());
		}
	}

}
