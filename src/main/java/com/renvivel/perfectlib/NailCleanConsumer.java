/*
 * Consumer bound to a NailLookHandler and a DownloadTaskCancelable. Each time it receives a value,
 * it calls NailLookHandler.resetSyncTaskOnError with both.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class NailCleanConsumer implements Consumer
{
    private final NailLookHandler handler;
    private final DownloadTaskCancelable cancelable;

    private NailCleanConsumer(final NailLookHandler handler, final DownloadTaskCancelable cancelable)
    {
        this.handler = handler;
        this.cancelable = cancelable;
    }

    public static Consumer create(final NailLookHandler handler, final DownloadTaskCancelable cancelable)
    {
        return new NailCleanConsumer(handler, cancelable);
    }

    @Override
    public final void accept(final Object job) throws Exception
    {
        NailLookHandler.resetSyncTaskOnError(handler, cancelable);
    }
}
