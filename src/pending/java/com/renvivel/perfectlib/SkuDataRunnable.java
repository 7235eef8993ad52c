/*
 * Wraps a SkuDataForProtocol so that running the Runnable calls its refresh method. The same
 * object is refreshed each time run() is called.
 */
package com.renvivel.perfectlib;

final class SkuDataRunnable implements Runnable
{
    private final SkuDataForProtocol skuData;

    private SkuDataRunnable(final SkuDataForProtocol skuData)
    {
        this.skuData = skuData;
    }

    public static Runnable of(final SkuDataForProtocol skuData)
    {
        return new SkuDataRunnable(skuData);
    }

    @Override
    public final void run()
    {
        skuData.refresh();
    }
}
