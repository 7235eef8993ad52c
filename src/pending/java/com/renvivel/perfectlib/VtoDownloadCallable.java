/*
 * Deferred download-and-apply: the Callable captures a FenneRoInternal, an int, an effect id, a
 * DownloadCacheStrategy, a DownloadAndApplyCallback and a DownloadTaskCancelable, and call passes
 * all six, in that order, to FenneRoInternal.downloadAndApply and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.VtoApplier.DownloadAndApplyCallback;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

/**
 * Building the Callable has no effect on its own; downloadAndApply runs only when call is invoked,
 * on whatever thread invokes it.
 */
final class VtoDownloadCallable implements Callable {
    private final FenneRoInternal handler;
    private final int gallerySize;
    private final String effectId;
    private final DownloadCacheStrategy strategy;
    private final DownloadAndApplyCallback callback;
    private final DownloadTaskCancelable source;

        private VtoDownloadCallable(FenneRoInternal fenneRoInternal, int i, String str, DownloadCacheStrategy downloadCacheStrategy, DownloadAndApplyCallback downloadAndApplyCallback, DownloadTaskCancelable downloadTaskCancelable) {
                this.handler = fenneRoInternal;
                this.gallerySize = i;
                this.effectId = str;
                this.strategy = downloadCacheStrategy;
                this.callback = downloadAndApplyCallback;
                this.source = downloadTaskCancelable;
        }

        public static Callable create(FenneRoInternal fenneRoInternal, int i, String str, DownloadCacheStrategy downloadCacheStrategy, DownloadAndApplyCallback downloadAndApplyCallback, DownloadTaskCancelable downloadTaskCancelable) {
                return new VtoDownloadCallable(fenneRoInternal, i, str, downloadCacheStrategy, downloadAndApplyCallback, downloadTaskCancelable);
        }

    @Override
    public final Object call() throws Exception {
        // Exceptions from downloadAndApply propagate out of call unchanged.
        return FenneRoInternal.downloadAndApply(this.handler, this.gallerySize, this.effectId, this.strategy, this.callback, this.source);
    }
}
