package com.renvivel.perfectlib;

/**
 * Shared completion action that runs a fixed PerfectLib step.
 */
final class PerfectLibRunnable implements RxFunctions.Action {
    private static final PerfectLibRunnable INSTANCE = new PerfectLibRunnable();

    private PerfectLibRunnable() {
    }

    public static RxFunctions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.access$5600();
    }
}
