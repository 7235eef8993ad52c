/*
 * Callable that packs every argument of one download-and-apply request: the PhotoMakeupInternal
 * owner, an int, a URL string, a cache strategy, a callback and a cancelable task handle. On call
 * it hands them, in that same order, to the static PhotoMakeupInternal.downloadAndApplyPage and
 * returns the result. The request therefore runs when and where call is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class DownloadAndApplyCallable2 implements Callable {
    private final PhotoMakeupInternal owner;
    /**
     * Passed through unchanged; this class does no range check on it.
     */
    private final int page;
    private final String url;
    private final DownloadCacheStrategy strategy;
    private final VtoApplier.DownloadAndApplyCallback callback;
    /**
     * Kept by reference, not copied, so downloadAndApplyPage sees the handle's state at call time,
     * including any cancellation made after creation.
     */
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable task;

    private DownloadAndApplyCallable2(PhotoMakeupInternal photoMakeupInternal, int i, String str, DownloadCacheStrategy downloadCacheStrategy, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadTaskCancelable) {
        this.owner = photoMakeupInternal;
        this.page = i;
        this.url = str;
        this.strategy = downloadCacheStrategy;
        this.callback = downloadAndApplyCallback;
        this.task = downloadTaskCancelable;
    }

    public static Callable create(PhotoMakeupInternal photoMakeupInternal, int i, String str, DownloadCacheStrategy downloadCacheStrategy, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadTaskCancelable) {
        return new DownloadAndApplyCallable2(photoMakeupInternal, i, str, downloadCacheStrategy, downloadAndApplyCallback, downloadTaskCancelable);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.downloadAndApplyPage(this.owner, this.page, this.url, this.strategy, this.callback, this.task);
    }
}
