/*
 * Stateless singleton mapper that unwraps a Guava Optional to its value.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ExtractFunction implements Function {

    private static final ExtractFunction INSTANCE = new ExtractFunction();

    private ExtractFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        // Guava's Optional.get throws IllegalStateException when the value is absent.
        // IsEnabledPredicate tests exactly that presence.
        return ((Optional) obj).get();
    }
}
