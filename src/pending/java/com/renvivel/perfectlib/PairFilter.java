package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Stateless filter that keeps only the Android Pairs FenneRoInternal accepts.
 */
final class PairFilter implements com.google.common.base.Predicate {

    private static final PairFilter instance = new PairFilter();

    private PairFilter() {
        // Singleton
    }

    public static com.google.common.base.Predicate create() {
        return instance;
    }

    @Override
    public final boolean apply(final Object pair) {
        return FenneRoInternal.isPairValid((Pair) pair);
    }
}
