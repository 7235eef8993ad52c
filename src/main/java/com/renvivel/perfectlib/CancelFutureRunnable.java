/*
 * Captures a Future, a Throwable and an int when created and, when run, passes all three unchanged
 * to CacheCleaner.runCleanUp, so that cleanup can be scheduled later as a plain Runnable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Future;

final class CancelFutureRunnable implements Runnable {

    private final Future future;
    private final Throwable task;
    private final int index;

    private CancelFutureRunnable(Future future, Throwable task, int index) {
        this.future = future;
        this.task = task;
        this.index = index;
    }

    public static Runnable create(Future future, Throwable task, int index) {
        return new CancelFutureRunnable(future, task, index);
    }

    @Override
    public final void run() {
        CacheCleaner.runCleanUp(this.future, this.task, this.index);
    }
}
