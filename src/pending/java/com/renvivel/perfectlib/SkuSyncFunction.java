/*
 * Maps each IdcFiles.DownloadTask to the result of SkuHandler.access$11300, always paired with the
 * DownloadTaskCancelable captured at creation. Every task this instance handles is therefore tied
 * to the same cancel holder.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class SkuSyncFunction implements Function {

    private final DownloadTaskCancelable manager;

    private SkuSyncFunction(DownloadTaskCancelable manager) {
        this.manager = manager;
    }

    public static Function create(DownloadTaskCancelable manager) {
        return new SkuSyncFunction(manager);
    }

    @Override
    public final Object apply(final Object download) throws Exception {
        // The holder goes first and the task second; any other element type fails the cast.
        return SkuHandler.access$11300(manager, (IdcFiles.DownloadTask) download);
    }
}
