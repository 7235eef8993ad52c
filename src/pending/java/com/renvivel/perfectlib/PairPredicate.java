/*
 * Shared stateless predicate that casts each value to android.util.Pair and lets
 * SkuHandler.access$22900 decide whether it passes; getInstance returns the one INSTANCE.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class PairPredicate implements io.reactivex.functions.Predicate {
    private static final PairPredicate INSTANCE = new PairPredicate();

    private PairPredicate()
    {
    }

    public static io.reactivex.functions.Predicate getInstance()
    {
        return INSTANCE;
    }

    public final boolean test(Object obj)
        throws Exception
    {
        return SkuHandler.access$22900((Pair)obj);
    }
}
