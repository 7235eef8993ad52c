/*
 * RxJava Action bound to one Sku that calls SkuErrorHandler.onDownloadSkuEnd with it when run.
 * Each run() repeats the same call with the same Sku.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Action;

final class SkuRunnable implements Action
{
    private final Sku sku;

    private SkuRunnable(final Sku sku)
    {
        this.sku = sku;
    }

    public static Action create(final Sku sku)
    {
        return new SkuRunnable(sku);
    }

    @Override
    public final void run() throws Exception
    {
        SkuErrorHandler.onDownloadSkuEnd(sku);
    }
}
