/*
 * Runnable that carries a progress listener, a start value and an end value as doubles, and a
 * shared AtomicInteger. On run it passes all four, in that order, to SkuHandler.access$24700.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class ProgressRunnable2 implements Runnable {
    private final app.network.ProgressListener tracker;
    private final double rangeStart;
    private final double rangeEnd;
    private final AtomicInteger counter;

    private ProgressRunnable2(app.network.ProgressListener req,
                              double from,
                              double to,
                              AtomicInteger count) {
        super();
        tracker = req;
        rangeStart = from;
        rangeEnd = to;
        // The AtomicInteger is the caller's instance, not a copy. Several runnables created with
        // the same counter share one object and see each other's changes to it.
        counter = count;
    }

    public static Runnable create(app.network.ProgressListener req,
                                  double from,
                                  double to,
                                  AtomicInteger count) {
        return new ProgressRunnable2(req, from, to, count);
    }

    @Override
    public final void run() {
        SkuHandler.access$24700(tracker, rangeStart, rangeEnd, counter);
    }
}
