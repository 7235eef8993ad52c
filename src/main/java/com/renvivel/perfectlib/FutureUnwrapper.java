/*
 * Stateless RxJava function that turns an emitted Future into its value via Guava's
 * Futures.getUnchecked, which blocks until the future is done and rethrows its failure unchecked.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.concurrent.Future;

final class FutureUnwrapper implements Function {
    private static final FutureUnwrapper instance = new FutureUnwrapper();

    private FutureUnwrapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return com.google.common.util.concurrent.Futures.getUnchecked((Future) obj);
    }
}
