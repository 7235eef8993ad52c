package com.renvivel.perfectlib;

/**
 * Shared stateless action that runs PerfectLib.releaseTask.
 */
final class PerfectLibReleaseAction
implements functions.ActionTask {
    private static final PerfectLibReleaseAction instance = new PerfectLibReleaseAction();

    private PerfectLibReleaseAction() {
    }

    public static functions.ActionTask get() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.releaseTask();
    }
}
