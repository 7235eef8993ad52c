/*
 * Runnable that, when run, passes the SKU-set download callback, an AtomicInteger counter and a
 * total to SkuHandler.notifyDownloadDone. The counter is the same instance the caller holds, so
 * notifyDownloadDone sees every update made through it elsewhere.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuDownloadRunnable implements Runnable {
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final AtomicInteger counter;
    private final int total;

    private SkuDownloadRunnable(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        this.callback = downloadSkuSetsCallback;
        this.counter = atomicInteger;
        this.total = i;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        return new SkuDownloadRunnable(downloadSkuSetsCallback, atomicInteger, i);
    }

    @Override
    public final void run() {
        SkuHandler.notifyDownloadDone(this.callback, this.counter, this.total);
    }
}
