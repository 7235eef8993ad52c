/*
 * Callable that defers NailLookHandler.queryServer until call, passing the handler and cancelable
 * download request captured at creation. The query then runs on whichever thread invokes call, not
 * at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class NailLookCallable2 implements Callable {

    private final NailLookHandler handler;
    private final DownloadTaskCancelable request;

    private NailLookCallable2(final NailLookHandler _handler, final DownloadTaskCancelable _request) {
        handler = _handler;
        request = _request;
    }

    public static Callable create(final NailLookHandler _handler, final DownloadTaskCancelable _request) {
        return new NailLookCallable2(_handler, _request);
    }

    @Override
    public final Object call() throws Exception {
        return NailLookHandler.queryServer(handler, request);
    }
}
