package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

/**
 * Action that passes one fixed Sku to SkuErrorHandler when it runs.
 */
final class SkuRunnable implements RxFunctions.ActionTask
{
    private final Sku sku;

    private SkuRunnable(final Sku sku)
    {
        this.sku = sku;
    }

    public static RxFunctions.ActionTask create(final Sku sku)
    {
        return new SkuRunnable(sku);
    }

    @Override
    public final void run() throws Exception
    {
        SkuErrorHandler.handleSku(sku);
    }
}
