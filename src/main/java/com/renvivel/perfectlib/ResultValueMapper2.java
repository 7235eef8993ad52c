/*
 * Shared stateless Function that unwraps a Guava Optional with get; for example, Optional.of("x")
 * becomes "x".
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ResultValueMapper2 implements Function {
    private static final ResultValueMapper2 INSTANCE;

    static {
        INSTANCE = new ResultValueMapper2();
    }

    private ResultValueMapper2() {
    }

    public static Function getInstance() {
        return ResultValueMapper2.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) {
        // Optional.absent() throws IllegalStateException here, so absent values must be removed
        // before this mapper.
        return ((Optional) o).get();
    }
}
