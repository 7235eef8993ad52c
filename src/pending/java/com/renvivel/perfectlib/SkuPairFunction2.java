/*
 * Shared stateless RxJava Function that hands each android.util.Pair to SkuHandler.unwrapSkuPair
 * and emits the result.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SkuPairFunction2 implements Function {

    private static final SkuPairFunction2 INSTANCE = new SkuPairFunction2();

    private SkuPairFunction2() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // The input must be a Pair, or the cast throws ClassCastException.
        return SkuHandler.unwrapSkuPair((Pair) argObj);
    }
}
