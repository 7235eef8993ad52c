/*
 * Error-side counterpart of ProductInfosConsumer: both hold the same kind of callback. This one
 * forwards each received Throwable to SkuHandler.deliverProductInfosError instead of delivering a
 * list.
 */
package com.renvivel.perfectlib;

final class ProductInfosErrorConsumer implements io.reactivex.functions.Consumer
{
    private final SkuHandler.GetProductInfosWithGuidsCallback callback;

    private ProductInfosErrorConsumer(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        return new ProductInfosErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object error) throws Exception
    {
        SkuHandler.deliverProductInfosError(callback, (Throwable) error);
    }
}
