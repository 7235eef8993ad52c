/*
 * Consumer that hands each emitted File to SkuHandler.processSkuFile together with a
 * RefreshTarget, two AtomicInteger counters, a double and a ProgressListener. The counters are
 * held by reference, so consumers created with the same AtomicInteger objects share them, and
 * whatever processSkuFile does to them is seen by all.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuFileConsumer
implements io.reactivex.functions.Consumer {
    private final ImageUrlResolver.RefreshTarget target;
    /**
     * Passed before failureCounter; both have the same type, so the compiler cannot catch the two
     * being swapped in create.
     */
    private final AtomicInteger successCounter;
    private final AtomicInteger failureCounter;
    private final double ratio;
    private final app.network.ProgressListener callback;

    private SkuFileConsumer(ImageUrlResolver.RefreshTarget refreshTarget, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double d, app.network.ProgressListener SkuQuery) {
        this.target = refreshTarget;
        this.successCounter = atomicInteger;
        this.failureCounter = atomicInteger2;
        this.ratio = d;
        this.callback = SkuQuery;
    }

    public static io.reactivex.functions.Consumer create(ImageUrlResolver.RefreshTarget refreshTarget, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double d, app.network.ProgressListener SkuQuery) {
        return new SkuFileConsumer(refreshTarget, atomicInteger, atomicInteger2, d, SkuQuery);
    }

    /**
     * The argument order mirrors the fields, with the emitted File cast and passed last.
     */
    @Override
    public final void accept(Object object) throws Exception {
        SkuHandler.processSkuFile(this.target, this.successCounter, this.failureCounter, this.ratio, this.callback, (File)object);
    }
}
