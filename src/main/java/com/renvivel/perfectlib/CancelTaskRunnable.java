/*
 * Defers CacheCleaner.deleteNotReferredImages for one captured Future, so that call can be handed
 * to any executor or scheduler that accepts a Runnable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Future;

final class CancelTaskRunnable implements Runnable {

    private final Future future;

    private CancelTaskRunnable(Future future) {
        this.future = future;
    }

    public static Runnable create(Future future) {
        return new CancelTaskRunnable(future);
    }

    @Override
    public final void run() {
        CacheCleaner.deleteNotReferredImages(this.future);
    }
}
