/*
 * Shared stateless RxJava filter: each emitted android.util.Pair passes downstream only when
 * SkuHandler.isValidSkuPair returns true for it, and is dropped otherwise.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class SkuPairPredicate2
implements io.reactivex.functions.Predicate
{

    private static final SkuPairPredicate2 instance = new SkuPairPredicate2();

    private SkuPairPredicate2()
    {
    }

    public static io.reactivex.functions.Predicate getInstance()
    {
        return instance;
    }

    @Override
    public final boolean test(Object pair)
    throws Exception
    {
        return SkuHandler.isValidSkuPair((Pair) pair);
    }
}
