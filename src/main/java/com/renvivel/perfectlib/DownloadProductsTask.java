/*
 * Runnable that, when run, passes the download callback it was built with to
 * SkuHandler.completeEmptyDownload. Instances come only from create, because the constructor is
 * private.
 */
package com.renvivel.perfectlib;

final class DownloadProductsTask implements Runnable
{
    private final SkuHandler.DownloadProductsCallback callback;

    private DownloadProductsTask(SkuHandler.DownloadProductsCallback callback)
    {
        this.callback = callback;
    }

    public static Runnable create(SkuHandler.DownloadProductsCallback callback)
    {
        return new DownloadProductsTask(callback);
    }

    @Override
    public final void run()
    {
        SkuHandler.completeEmptyDownload(callback);
    }
}
