/*
 * RxJava function that casts each input to List and returns ApplyEffectUtility.access$7600 for it
 * with the map captured at creation. The same map instance is used on every call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final class LookMapFunction implements Function
{
    private final ConcurrentHashMap map;

    private LookMapFunction(ConcurrentHashMap map)
    {
        this.map = map;
    }

    public static Function create(ConcurrentHashMap lookMap)
    {
        return new LookMapFunction(lookMap);
    }

    @Override
    public final Object apply(Object obj)
        throws Exception
    {
        return ApplyEffectUtility.access$7600(map, (List)obj);
    }
}
