/*
 * Runnable that calls SkuHandler.downloadDalveTro with the callback, shared counter and position
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DalveTroDownloadRunnable implements Runnable {
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * The AtomicInteger is the caller's own object, so several runnables made with it share one
     * counter and see each other's changes.
     */
    private final AtomicInteger counter;
    private final int position;

    private DalveTroDownloadRunnable(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        callback = downloadSkuSetsCallback;
        counter = atomicInteger;
        position = i;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        return new DalveTroDownloadRunnable(downloadSkuSetsCallback, atomicInteger, i);
    }

    @Override
    public final void run() {
        SkuHandler.downloadDalveTro(callback, counter, position);
    }
}
