/*
 * Shared stateless Runnable that calls PerfectLib.buildPreloadCompletable when run; any value that
 * method returns is dropped.
 */
package com.renvivel.perfectlib;

final class PerfectLibInitRunnable implements Runnable {

    private static final Runnable INSTANCE = new PerfectLibInitRunnable();

    private PerfectLibInitRunnable() {
    }

    public static Runnable getInstance() {
        return PerfectLibInitRunnable.INSTANCE;
    }

    @Override
    public final void run() {
        PerfectLib.buildPreloadCompletable();
    }
}
