/*
 * Shared RxJava function that unwraps a Guava Optional. Optional.get throws IllegalStateException
 * on an absent value, so every item reaching it must be present.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ResultValueMapper implements Function {
    private static final ResultValueMapper instance = new ResultValueMapper();

    private ResultValueMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ((Optional) obj).get();
    }
}
