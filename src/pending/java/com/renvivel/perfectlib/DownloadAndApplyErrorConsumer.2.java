package com.renvivel.perfectlib;

/**
 * Passes the captured key along with the error, so the callback is notified for that key. The
 * value must be a Throwable.
 */
final class DownloadAndApplyErrorConsumer implements RxFunctions.Consumer
{
    private final String key;
    private final VtoApplier.DownloadAndApplyCallback callback;

    private DownloadAndApplyErrorConsumer(final String key, final VtoApplier.DownloadAndApplyCallback callback)
    {
        this.key = key;
        this.callback = callback;
    }

    public static RxFunctions.Consumer of(final String key, final VtoApplier.DownloadAndApplyCallback callback)
    {
        return new DownloadAndApplyErrorConsumer(key, callback);
    }

    @Override
    public final void accept(final Object error) throws Exception
    {
        FenneRoInternal.notifyDownloadAndApplyError(key, callback, (Throwable) error);
    }
}
