/*
 * Bridges network progress reports to a SkuHandler download callback.
 */
package com.renvivel.perfectlib;

final class DownloadProgressListener implements app.network.ProgressListener
{
    private final SkuHandler.DownloadProductsCallback m_callback;

    private DownloadProgressListener(final SkuHandler.DownloadProductsCallback callback)
    {
        m_callback = callback;
    }

    public static app.network.ProgressListener create(final SkuHandler.DownloadProductsCallback callback)
    {
        return new DownloadProgressListener(callback);
    }

    /**
     * Passes the progress value through unchanged, with no scaling or range check, so the callback
     * sees exactly the number the network layer reports.
     */
    @Override
    public final void onProgress(final double progress)
    {
        m_callback.progress(progress);
    }
}
