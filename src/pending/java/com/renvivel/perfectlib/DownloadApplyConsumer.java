/*
 * Consumer that calls ApplyController.downloadAndApply on each received value, using the String
 * and callback captured by create().
 */
package com.renvivel.perfectlib;

final class DownloadApplyConsumer implements io.reactivex.functions.Consumer
{
    /**
     * A plain String stored as is; this class does no parsing of it.
     */
    private final String gsonObject;
    private final VtoApplier.DownloadAndApplyCallback callback;

    private DownloadApplyConsumer(final String gsonObject, final VtoApplier.DownloadAndApplyCallback callback)
    {
        this.gsonObject = gsonObject;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final String gsonObject, final VtoApplier.DownloadAndApplyCallback callback)
    {
        return new DownloadApplyConsumer(gsonObject, callback);
    }

    @Override
    public final void accept(final Object externalUrls) throws Exception
    {
        ApplyController.downloadAndApply(gsonObject, callback);
    }
}
