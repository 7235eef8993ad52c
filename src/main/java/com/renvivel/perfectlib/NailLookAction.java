/*
 * RxJava Action holding a NailLookHandler and a DownloadTaskCancelable; when run, it passes both
 * to NailLookHandler.resetSyncTaskOnDispose.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class NailLookAction implements Action {
    private final NailLookHandler handler;
    /**
     * Request captured at creation, so running the action later refers to the same request object
     * that was passed in.
     */
    private final DownloadTaskCancelable request;

    private NailLookAction(NailLookHandler handler, DownloadTaskCancelable downloadRequest) {
        this.handler = handler;
        this.request = downloadRequest;
    }

    public static Action create(NailLookHandler lookHandler, DownloadTaskCancelable request) {
        return new NailLookAction(lookHandler, request);
    }

    @Override
    public final void run() throws Exception {
        NailLookHandler.resetSyncTaskOnDispose(handler, request);
    }
}
