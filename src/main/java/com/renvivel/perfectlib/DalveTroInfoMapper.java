/*
 * Stateless RxJava function: get always returns the same shared instance, and apply casts each
 * emitted item to an android Pair and delegates to DalveTroInfo.fromPair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Builds a DalveTroInfo from a Pair.
 */
final class DalveTroInfoMapper implements Function {
    private static final DalveTroInfoMapper instance = new DalveTroInfoMapper();

    private DalveTroInfoMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return DalveTroInfo.fromPair((Pair) obj);
    }
}
