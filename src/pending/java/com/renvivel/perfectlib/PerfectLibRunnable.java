/*
 * Supplies one shared Rx Action that, when run, calls PerfectLib.access$5600 with no arguments.
 */
package com.renvivel.perfectlib;

/**
 * Shared completion action that runs a fixed PerfectLib step.
 */
final class PerfectLibRunnable implements io.reactivex.functions.Action {
    /**
     * The class holds no state, so this single instance serves every caller of getInstance.
     */
    private static final PerfectLibRunnable INSTANCE = new PerfectLibRunnable();

    private PerfectLibRunnable() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.access$5600();
    }
}
