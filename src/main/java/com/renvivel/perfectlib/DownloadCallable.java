/*
 * Callable that defers AccessoryVtoApplierBase.downloadSkus until it is called. It passes the
 * applier, task serial number, setting list, cache strategy and cancelable captured at creation,
 * and returns that method's result. The download therefore runs on whichever thread invokes call,
 * not when the Callable is built.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;
import java.util.concurrent.Callable;

final class DownloadCallable implements Callable {

    private final AccessoryVtoApplierBase base;
    private final int taskSn;
    /**
     * A raw list held by reference and not copied, so changes made by its owner before call runs
     * are seen by the download.
     */
    private final List settings;
    private final DownloadCacheStrategy cacheStrategy;
    private final DownloadTaskCancelable cancelable;

    @Override
    public final Object call() throws Exception {
        return AccessoryVtoApplierBase.downloadSkus(base, taskSn, settings, cacheStrategy, cancelable);
    }

    private DownloadCallable(final AccessoryVtoApplierBase base, final int taskSn, final List settings, final DownloadCacheStrategy cacheStrategy, final DownloadTaskCancelable cancelable) {
        this.base = base;
        this.taskSn = taskSn;
        this.settings = settings;
        this.cacheStrategy = cacheStrategy;
        this.cancelable = cancelable;
    }

    public static Callable create(final AccessoryVtoApplierBase base, final int taskSn, final List settings, final DownloadCacheStrategy cacheStrategy, final DownloadTaskCancelable cancelable) {
        return new DownloadCallable(base, taskSn, settings, cacheStrategy, cancelable);
    }
}
