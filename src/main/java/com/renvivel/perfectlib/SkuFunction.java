/*
 * RxJava mapping step that ignores the emitted value and returns SkuErrorHandler.loadSkuByType for
 * the SkuEntity captured at creation, so the upstream item only triggers the load.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

final class SkuFunction
implements Function
{

    private final SkuEntity sku;

    private SkuFunction(SkuEntity skuEntity)
    {
        this.sku = skuEntity;
    }

    public static Function create(SkuEntity skuEntity)
    {
        return new SkuFunction(skuEntity);
    }

    @Override
    public final Object apply(Object ignored)
    throws Exception
    {
        return SkuErrorHandler.loadSkuByType(this.sku);
    }
}
