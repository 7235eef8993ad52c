/*
 * Shared function that unwraps a Guava Optional emitted by a stream into its value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ResultValueFunction2 implements Function<com.google.common.base.Optional<Object>, Object> {

    private static final ResultValueFunction2 INSTANCE = new ResultValueFunction2();

    private ResultValueFunction2() {}

    public static Function<com.google.common.base.Optional<Object>, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(com.google.common.base.Optional<Object> jewelryLookResult) {
        return jewelryLookResult.get();
    }
}
