/*
 * Shared stateless RxJava Function that unwraps a Guava Optional by calling get().
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ResultValueFunction3 implements Function {

    private static final ResultValueFunction3 INSTANCE = new ResultValueFunction3();

    private ResultValueFunction3() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) {
        // Guava's get() throws IllegalStateException on an empty Optional, so absent values must
        // be dropped upstream, for example with ItemAvailablePredicate.
        return ((Optional) argObj).get();
    }
}
