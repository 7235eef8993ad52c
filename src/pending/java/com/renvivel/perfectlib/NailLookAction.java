package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

/**
 * Action that runs NailLookHandler.runSync with a handler and download request bound at creation.
 * Exceptions it throws propagate to the stream.
 */
final class NailLookAction implements RxFunctions.ActionTask {
    private final NailLookHandler handler;
    private final DownloadTaskCancelable request;

    private NailLookAction(NailLookHandler handler, DownloadTaskCancelable downloadRequest) {
        this.handler = handler;
        this.request = downloadRequest;
    }

    public static RxFunctions.ActionTask create(NailLookHandler lookHandler, DownloadTaskCancelable request) {
        return new NailLookAction(lookHandler, request);
    }

    @Override
    public final void run() throws Exception {
        NailLookHandler.runSync(handler, request);
    }
}
