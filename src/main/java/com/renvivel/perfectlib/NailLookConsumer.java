/*
 * Consumer that, on each value received, calls NailLookHandler.resetSyncTaskOnSuccess with the
 * handler and cancelable captured by create(). NailCleanConsumer is built the same way but calls
 * resetSyncTaskOnError, so one handler and cancelable can feed both.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class NailLookConsumer implements Consumer
{
    private final NailLookHandler handler;
    private final DownloadTaskCancelable cancelable;

    private NailLookConsumer(final NailLookHandler handler, final DownloadTaskCancelable cancelable)
    {
        this.handler = handler;
        this.cancelable = cancelable;
    }

    public static Consumer create(final NailLookHandler handler, final DownloadTaskCancelable cancelable)
    {
        return new NailLookConsumer(handler, cancelable);
    }

    @Override
    public final void accept(final Object job) throws Exception
    {
        NailLookHandler.resetSyncTaskOnSuccess(handler, cancelable);
    }
}
