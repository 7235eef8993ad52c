/*
 * Stateless shared BiConsumer: each call casts its two arguments to Map and Sku and passes them to
 * ApplyEffectUtility.access$11200. The map comes first and the sku second.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.Map;

final class SkuMapConsumer2 implements io.reactivex.functions.BiConsumer
{
    private static final SkuMapConsumer2 INSTANCE = new SkuMapConsumer2();

    private SkuMapConsumer2()
    {
    }

    public static io.reactivex.functions.BiConsumer get()
    {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object skuCache, final Object sku) throws Exception
    {
        ApplyEffectUtility.access$11200((Map) skuCache, (Sku) sku);
    }
}
