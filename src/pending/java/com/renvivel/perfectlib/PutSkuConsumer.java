/*
 * Singleton BiConsumer whose first argument is cast to a raw Map and second to a Sku. Each call
 * forwards both to SkuHandler.putSku, and a wrong type in either position fails with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.Map;

final class PutSkuConsumer implements io.reactivex.functions.BiConsumer
{
    private static final PutSkuConsumer INSTANCE = new PutSkuConsumer();

    private PutSkuConsumer()
    {
    }

    public static io.reactivex.functions.BiConsumer instance()
    {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object skuMap, final Object sku) throws Exception
    {
        SkuHandler.putSku((Map) skuMap, (Sku) sku);
    }
}
