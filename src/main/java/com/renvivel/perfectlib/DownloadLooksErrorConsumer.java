/*
 * Error handler for an RxJava chain: each received Throwable is forwarded to
 * LookHandler.onDownloadLooksError together with a callback and two maps captured when the
 * consumer was built.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class DownloadLooksErrorConsumer implements Consumer
{
    private final LookHandler.DownloadLooksCallback callback;
    private final Map firstMap;
    private final Map secondMap;

    private DownloadLooksErrorConsumer(final LookHandler.DownloadLooksCallback callback, final Map firstMap, final Map secondMap)
    {
        this.callback = callback;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    public static Consumer of(final LookHandler.DownloadLooksCallback callback, final Map firstMap, final Map secondMap)
    {
        return new DownloadLooksErrorConsumer(callback, firstMap, secondMap);
    }

    @Override
    public final void accept(final Object error) throws Exception
    {
        // The cast assumes only Throwables arrive, as on an error path; any other object raises
        // ClassCastException here before the handler is reached.
        LookHandler.onDownloadLooksError(callback, firstMap, secondMap, (Throwable) error);
    }
}
