/*
 * Runnable that, when run, hands a progress listener, an AtomicInteger counter and a total to
 * SkuHandler.countSku. The counter is kept by reference, so every runnable built with the same
 * instance works on one shared count rather than a copy.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountRunnable4 implements Runnable {
    private final app.network.ProgressListener source;
    private final AtomicInteger counter;
    private final int total;

    private SkuCountRunnable4(app.network.ProgressListener progressCallback, AtomicInteger atomicInteger, int i) {
        this.source = progressCallback;
        this.counter = atomicInteger;
        this.total = i;
    }

    public static Runnable create(app.network.ProgressListener progressCallback, AtomicInteger atomicInteger, int i) {
        return new SkuCountRunnable4(progressCallback, atomicInteger, i);
    }

    @Override
    public final void run() {
        SkuHandler.countSku(this.source, this.counter, this.total);
    }
}
