/*
 * Stateless singleton mapper that unwraps a Guava Optional emitted by a reactive stream into the
 * value it holds.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ExtractResultFunction implements Function {

	private static final ExtractResultFunction INSTANCE = new ExtractResultFunction();

	private ExtractResultFunction() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public final Object apply(final Object result) {
		// Optional.get throws IllegalStateException when the Optional is absent, so upstream must
		// emit only present values.
		return ((Optional) result).get();
	}
}
