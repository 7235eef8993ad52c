/*
 * Rx mapping step that turns each MakeupItemMetadata into whatever LookHandler.downloadMetadata
 * returns, using a LookHandler, a cancelable download task and a DownloadCallback bound at
 * creation. Every item mapped by one instance shares the same cancelable task and callback.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import com.renvivel.perfectlib.LookHandler.DownloadCallback;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class LookDownloadFunction implements Function {
    private final LookHandler handler;
    /**
     * This is the DownloadTaskCancelable handed to downloadMetadata for every mapped item.
     */
    private final DownloadTaskCancelable source;
    private final DownloadCallback callback;

    private LookDownloadFunction(LookHandler lookHandler, DownloadTaskCancelable downloadTaskCancelable, DownloadCallback downloadCallback) {
        this.handler = lookHandler;
        this.source = downloadTaskCancelable;
        this.callback = downloadCallback;
    }

    public static Function create(LookHandler lookHandler, DownloadTaskCancelable downloadTaskCancelable, DownloadCallback downloadCallback) {
        return new LookDownloadFunction(lookHandler, downloadTaskCancelable, downloadCallback);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be MakeupItemMetadata; any other type fails the cast before
        // downloadMetadata is called.
        return LookHandler.downloadMetadata(this.handler, this.source, this.callback, (MakeupItemMetadata) obj);
    }
}
