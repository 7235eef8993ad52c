/*
 * An RxJava consumer bound to one VtoApplier.ProductIdCallback. Every List of product ids it
 * receives is forwarded together with that callback to ApplyController.access$13500.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ProductIdConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ProductIdCallback callback;

    private ProductIdConsumer(VtoApplier.ProductIdCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(VtoApplier.ProductIdCallback callback)
    {
        return new ProductIdConsumer(callback);
    }

    @Override
    public final void accept(Object productIds) throws Exception
    {
        ApplyController.access$13500(callback, (List) productIds);
    }
}
