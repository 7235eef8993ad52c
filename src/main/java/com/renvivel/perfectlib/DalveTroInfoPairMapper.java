package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless mapper from an android Pair to a DalveTroInfo, shared as one instance.
 */
final class DalveTroInfoPairMapper implements Function {
    private static final DalveTroInfoPairMapper INSTANCE = new DalveTroInfoPairMapper();

    private DalveTroInfoPairMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The input must be an android.util.Pair; a Pair of any other class fails the cast.
        return DalveTroInfo.buildDalveTroInfo((Pair) obj);
    }
}
