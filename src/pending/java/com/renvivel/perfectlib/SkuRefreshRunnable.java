/*
 * Stateless Runnable, shared as one instance, whose run() only calls SkuHandler.refreshSkus.
 */
package com.renvivel.perfectlib;

final class SkuRefreshRunnable implements Runnable {

    private static final SkuRefreshRunnable instance = new SkuRefreshRunnable();

    private SkuRefreshRunnable() {
    }

    public static Runnable instance() {
        return instance;
    }

    @Override
    public final void run() {
        SkuHandler.refreshSkus();
    }
}
