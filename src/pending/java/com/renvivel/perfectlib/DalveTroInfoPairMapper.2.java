package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Stateless mapper shared as one instance, building sku set info from a pair.
 */
final class DalveTroInfoPairMapper implements Function {
    private static final DalveTroInfoPairMapper INSTANCE = new DalveTroInfoPairMapper();

    private DalveTroInfoPairMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be an android Pair.
        return DalveTroInfo.fromPair((Pair) obj);
    }
}
