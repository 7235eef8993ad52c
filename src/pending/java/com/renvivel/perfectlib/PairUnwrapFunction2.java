package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Shared stateless Function that unwraps an android.util.Pair through
 * FenneRoInternal.unwrapPair. Its input must be a Pair.
 */
final class PairUnwrapFunction2 implements Function {

    private static final Function INSTANCE = new PairUnwrapFunction2();

    private PairUnwrapFunction2() {
    }

    public static Function getInstance() {
        return PairUnwrapFunction2.INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return FenneRoInternal.unwrapPair((Pair) obj);
    }
}
