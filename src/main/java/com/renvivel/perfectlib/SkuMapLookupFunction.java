/*
 * RxJava mapping step that casts each emitted item to a String guid and returns
 * SkuHandler.mapSkuGuid applied to the Map captured at creation and that guid.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class SkuMapLookupFunction
implements Function
{

    private final Map map;

    private SkuMapLookupFunction(Map map)
    {
        this.map = map;
    }

    public static Function create(Map map)
    {
        return new SkuMapLookupFunction(map);
    }

    @Override
    public final Object apply(Object guid)
    throws Exception
    {
        return SkuHandler.mapSkuGuid(this.map, (String) guid);
    }
}
