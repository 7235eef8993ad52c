/*
 * Action tied to a LookHandler and one download request; when run, it calls
 * LookHandler.resetCurrentTask for that pair. Nothing happens at creation; the reset waits until
 * run() fires.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class LookRunnable2 implements Action {

    private final LookHandler handler;
    private final DownloadTaskCancelable request;

    private LookRunnable2(LookHandler handler, DownloadTaskCancelable request) {
        this.handler = handler;
        this.request = request;
    }

    public static Action create(LookHandler handler, DownloadTaskCancelable request) {
        return new LookRunnable2(handler, request);
    }

    @Override
    public final void run() throws Exception {
        // Exceptions from resetCurrentTask propagate, as the Action contract allows.
        LookHandler.resetCurrentTask(handler, request);
    }
}
