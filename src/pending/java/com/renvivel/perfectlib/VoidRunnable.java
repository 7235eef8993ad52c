package com.renvivel.perfectlib;

final class VoidRunnable implements Runnable {
    private final SkuRequests.SkuQuery listener;

    private VoidRunnable(final SkuRequests.SkuQuery listener) {
        this.listener = listener;
    }

    public static Runnable create(final SkuRequests.SkuQuery listener) {
        return new VoidRunnable(listener);
    }

    @Override
    public final void run() {
        // Runs the query against the listener captured at creation, so it can be posted to another
        // thread.
        SkuHandler.runSkuQuery(listener);
    }
}
