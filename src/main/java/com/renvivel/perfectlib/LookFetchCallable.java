/*
 * Deferred look-list fetch: the Callable keeps one DownloadTaskCancelable and, when called,
 * returns what LookHandler.requestLookList gives for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

final class LookFetchCallable implements Callable {
    private final DownloadTaskCancelable source;

    private LookFetchCallable(DownloadTaskCancelable downloadTaskCancelable) {
        this.source = downloadTaskCancelable;
    }

    public static Callable create(DownloadTaskCancelable downloadTaskCancelable) {
        return new LookFetchCallable(downloadTaskCancelable);
    }

    @Override
    public final Object call() throws Exception {
        // Nothing is cached here; every call invokes requestLookList again with the same
        // cancelable.
        return LookHandler.requestLookList(this.source);
    }
}
