/*
 * Forwards each download progress item from an RxJava stream to LookHandler.postDownloadProgress,
 * together with the DownloadCallback captured at creation.
 */
package com.renvivel.perfectlib;

import app.network.Pair2;

import io.reactivex.functions.Consumer;

final class DownloadResultConsumer2 implements Consumer
{
    private final LookHandler.DownloadCallback callback;

    private DownloadResultConsumer2(final LookHandler.DownloadCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.DownloadCallback callback)
    {
        return new DownloadResultConsumer2(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        // Each emitted item must be a Pair2.ProgressPair, or the cast fails and the exception is
        // thrown from accept.
        LookHandler.postDownloadProgress(callback, (Pair2.ProgressPair)input);
    }
}
