/*
 * Stateless function that ignores its input and returns the CompletableSource given by
 * LookHandler.completeImmediately, so a stream value can be swapped for that completable, for
 * example inside flatMapCompletable.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookSupplierFunction implements Function<Object, io.reactivex.CompletableSource> {

    private static final LookSupplierFunction INSTANCE = new LookSupplierFunction();

    private LookSupplierFunction() {
    }

    public static Function<Object, io.reactivex.CompletableSource> getInstance() {
        return INSTANCE;
    }

    @Override
    public final io.reactivex.CompletableSource apply(Object ignore) throws Exception {
        return LookHandler.completeImmediately();
    }
}
