/*
 * Success handler that casts each emitted value to a List and passes it, with the captured
 * GetProductInfosWithGuidsCallback, to SkuHandler.deliverProductInfos.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ProductInfosConsumer implements io.reactivex.functions.Consumer
{
    private final SkuHandler.GetProductInfosWithGuidsCallback callback;

    private ProductInfosConsumer(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        return new ProductInfosConsumer(callback);
    }

    @Override
    public final void accept(final Object productInfos) throws Exception
    {
        // The List is raw, so the element types are not checked at this point.
        SkuHandler.deliverProductInfos(callback, (List) productInfos);
    }
}
