/*
 * Deferred nail-look download: the Callable binds an applier, an int, an effect id, a cache
 * strategy, a DownloadAndApplyCallback and a cancelable task, and on call passes all six, in that
 * order, to NailVtoApplierBase.downloadLook and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.NailVtoApplier.DownloadAndApplyCallback;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.concurrent.Callable;

/**
 * Construction has no effect of its own; downloadLook is invoked only when call runs, so the
 * Callable can be built on one thread and executed on another.
 */
final class NailDownloadCallable implements Callable {
    private final NailVtoApplierBase handler;
    private final int gallerySize;
    private final String effectId;
    private final DownloadCacheStrategy strategy;
    private final DownloadAndApplyCallback callback;
    private final DownloadTaskCancelable source;

        private NailDownloadCallable(NailVtoApplierBase nailVtoApplierBase, int i, String str, DownloadCacheStrategy downloadCacheStrategy, DownloadAndApplyCallback downloadAndApplyCallback, DownloadTaskCancelable downloadTaskCancelable) {
                this.handler = nailVtoApplierBase;
                this.gallerySize = i;
                this.effectId = str;
                this.strategy = downloadCacheStrategy;
                this.callback = downloadAndApplyCallback;
                this.source = downloadTaskCancelable;
        }

        public static Callable create(NailVtoApplierBase nailVtoApplierBase, int i, String str, DownloadCacheStrategy downloadCacheStrategy, DownloadAndApplyCallback downloadAndApplyCallback, DownloadTaskCancelable downloadTaskCancelable) {
                return new NailDownloadCallable(nailVtoApplierBase, i, str, downloadCacheStrategy, downloadAndApplyCallback, downloadTaskCancelable);
        }

    @Override
    public final Object call() throws Exception {
        // Each call reuses the same six values; calling twice invokes downloadLook twice with
        // identical arguments, and its exceptions propagate out of call.
        return NailVtoApplierBase.downloadLook(this.handler, this.gallerySize, this.effectId, this.strategy, this.callback, this.source);
    }
}
