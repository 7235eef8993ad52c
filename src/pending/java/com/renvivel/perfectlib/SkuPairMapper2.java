/*
 * Shared stateless RxJava mapping step that casts each emitted item to an android.util.Pair and
 * returns SkuHandler.buildSkuPairMap of it.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SkuPairMapper2
implements Function
{

    private static final SkuPairMapper2 instance = new SkuPairMapper2();

    private SkuPairMapper2()
    {
    }

    public static Function getInstance()
    {
        return instance;
    }

    @Override
    public final Object apply(Object pair)
    throws Exception
    {
        return SkuHandler.buildSkuPairMap((Pair) pair);
    }
}
