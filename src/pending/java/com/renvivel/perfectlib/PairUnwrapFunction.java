/*
 * Shared stateless RxJava Function that passes an android.util.Pair to FenneRoInternal.unwrapPair
 * and emits the result. That method, not this class, decides what is taken from the pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class PairUnwrapFunction implements Function {

    private static final PairUnwrapFunction INSTANCE = new PairUnwrapFunction();

    private PairUnwrapFunction() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        return FenneRoInternal.unwrapPair((Pair) argObj);
    }
}
