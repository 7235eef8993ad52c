/*
 * Stateless RxJava BiConsumer, of the form Observable.collect accepts, that hands a Map and a Sku
 * to ApplyEffectUtility.access$11200. create returns one shared instance.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class SkuMapBiConsumer implements io.reactivex.functions.BiConsumer
{
    private static final SkuMapBiConsumer instance = new SkuMapBiConsumer();

    private SkuMapBiConsumer()
    {
    }

    public static io.reactivex.functions.BiConsumer create()
    {
        return instance;
    }

    @Override
    public final void accept(final Object t1, final Object t2) throws Exception
    {
        // t1 must be the Map and t2 the Sku; if they arrive in the other order, the casts fail.
        ApplyEffectUtility.access$11200((Map)t1, (com.renvivel.perfectlib.ph.database.ymk.sku.Sku)t2);
    }
}
