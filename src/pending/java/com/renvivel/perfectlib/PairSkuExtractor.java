/*
 * Shared, stateless RxJava Function that maps an android.util.Pair to the result of
 * SkuHandler.extractSku; input of any other type fails the cast.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class PairSkuExtractor implements Function
{
    private static final PairSkuExtractor INSTANCE = new PairSkuExtractor();

    private PairSkuExtractor() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object pair) throws Exception
    {
        return SkuHandler.extractSku((Pair)pair);
    }
}
