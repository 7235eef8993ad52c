package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless mapper that hands an android Pair to a FenneRoInternal helper; a single instance is
 * shared.
 */
final class PairUnwrapFunction3 implements Function {

    private static final PairUnwrapFunction3 INSTANCE = new PairUnwrapFunction3();

    // Do not permit instantiation of class
    private PairUnwrapFunction3() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object arg0) throws Exception {
        // Input must be a Pair.
        return FenneRoInternal.access$17100((Pair) arg0);
    }
}
