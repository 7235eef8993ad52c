/*
 * Consumer bound to a LookHandler and one download request. For any item it receives, it calls
 * LookHandler.unsetCurrentTask for that pair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class LookLoadConsumer implements Consumer {

    private final LookHandler handler;
    private final DownloadTaskCancelable request;

    private LookLoadConsumer(LookHandler handler, DownloadTaskCancelable request) {
        this.handler = handler;
        this.request = request;
    }

    public static Consumer create(LookHandler handler, DownloadTaskCancelable request) {
        return new LookLoadConsumer(handler, request);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The item itself is never read, so only its arrival triggers the call, whatever value it
        // carries.
        LookHandler.unsetCurrentTask(handler, request);
    }
}
