/*
 * Shared Runnable that calls LookHandler.clearAllData each time it runs; create returns the single
 * instance instead of a new object.
 */
package com.renvivel.perfectlib;

final class LookHandlerRunner implements Runnable {

    private static final LookHandlerRunner instance = new LookHandlerRunner();

    private LookHandlerRunner() {
        // Singleton
    }

    public static Runnable create() {
        return instance;
    }

    @Override
    public final void run() {
        LookHandler.clearAllData();
    }
}
