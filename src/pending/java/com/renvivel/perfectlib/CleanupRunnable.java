package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance runs the processing cleanup.
 */
final class CleanupRunnable implements TaskFunctions.ActionTask {

    private static final CleanupRunnable INSTANCE = new CleanupRunnable();

    private CleanupRunnable() {}

    public static TaskFunctions.ActionTask instance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        // Does the same static cleanup however many times or from wherever it is run.
        Processing.ProcessController.cleanUp();
    }
}
