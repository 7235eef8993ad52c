/*
 * Binds two maps and, for each Sku passed to apply, returns SkuHandler.access$4700 applied to both
 * maps and that Sku. The maps are held by reference, so later changes to them are visible to
 * apply.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

import java.util.Map;

final class SkuMapFunction4 implements Function {
    private final Map productMap;
    private final Map shadeMap;

    private SkuMapFunction4(Map map, Map map1)
    {
        productMap = map;
        shadeMap = map1;
    }

    public static Function create(Map map, Map map1)
    {
        return new SkuMapFunction4(map, map1);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return SkuHandler.access$4700(productMap, shadeMap, (Sku)obj);
    }
}
