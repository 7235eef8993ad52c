/*
 * Runnable that reports a pair of doubles to SkuHandler.reportProgress through a captured
 * app.network.ProgressListener.
 */
package com.renvivel.perfectlib;

final class SkuAdjustRunnable
implements Runnable {
    private final app.network.ProgressListener callback;
    /**
     * x and y keep the order they were given to create; swapping them at either end changes what
     * reportProgress receives.
     */
    private final double x;
    private final double y;

    private SkuAdjustRunnable(app.network.ProgressListener SkuQuery, double d, double d2) {
        this.callback = SkuQuery;
        this.x = d;
        this.y = d2;
    }

    public static Runnable create(app.network.ProgressListener SkuQuery, double d, double d2) {
        return new SkuAdjustRunnable(SkuQuery, d, d2);
    }

    @Override
    public final void run() {
        SkuHandler.reportProgress(this.callback, this.x, this.y);
    }
}
