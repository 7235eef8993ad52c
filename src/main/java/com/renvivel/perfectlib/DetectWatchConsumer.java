/*
 * Turns each emitted item into a call to PhotoHandAr.onWatchDetected with the captured instance
 * and callback. The item's value is discarded, so only the fact that an emission happened matters.
 */
package com.renvivel.perfectlib;

final class DetectWatchConsumer implements io.reactivex.functions.Consumer
{
    private final PhotoHandAr ar;
    private final PhotoHandAr.DetectWatchCallback callback;

    private DetectWatchConsumer(final PhotoHandAr ar, final PhotoHandAr.DetectWatchCallback callback)
    {
        this.ar = ar;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer of(final PhotoHandAr ar, final PhotoHandAr.DetectWatchCallback callback)
    {
        return new DetectWatchConsumer(ar, callback);
    }

    @Override
    public final void accept(final Object ignored) throws Exception
    {
        PhotoHandAr.onWatchDetected(ar, callback);
    }
}
