/*
 * An RxJava Function that holds a boolean fixed at creation and passes it, with the input cast to
 * android.util.Pair, to SkuHandler.processSkuPair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SkuPairFunction implements Function {
    private final boolean flag;

    private SkuPairFunction(boolean flag) {
        this.flag = flag;
    }

    public static Function create(boolean flag) {
        return new SkuPairFunction(flag);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.processSkuPair(flag, (Pair) obj);
    }
}
