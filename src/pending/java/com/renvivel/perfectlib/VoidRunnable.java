/*
 * Runnable that holds a ProgressListener and, when run, starts SkuHandler.runSkuQuery with it, so
 * the query can be scheduled on any executor.
 */
package com.renvivel.perfectlib;

final class VoidRunnable implements Runnable {
    private final app.network.ProgressListener listener;

    private VoidRunnable(final app.network.ProgressListener listener) {
        this.listener = listener;
    }

    public static Runnable create(final app.network.ProgressListener listener) {
        return new VoidRunnable(listener);
    }

    @Override
    public final void run() {
        SkuHandler.runSkuQuery(listener);
    }
}
