/*
 * RxJava mapping step that passes each android.util.Pair, together with the ConcurrentHashMap
 * captured at creation, to SkuHandler.access$18900 and emits the result. Every item mapped by one
 * instance sees the same map.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

import java.util.concurrent.ConcurrentHashMap;

final class PairMapFunction implements Function
{
    private final ConcurrentHashMap map;

    private PairMapFunction(final ConcurrentHashMap map)
    {
        this.map = map;
    }

    public static Function create(final ConcurrentHashMap map)
    {
        return new PairMapFunction(map);
    }

    @Override
    public final Object apply(final Object input) throws Exception
    {
        return SkuHandler.access$18900(map, (Pair)input);
    }
}
