/*
 * Wraps PerfectLib.releaseTask as an RxJava Action that has no fields, so get returns the same
 * single instance to every caller.
 */
package com.renvivel.perfectlib;

/**
 * Shared stateless action that runs PerfectLib.releaseTask.
 */
final class PerfectLibReleaseAction
implements io.reactivex.functions.Action {
    private static final PerfectLibReleaseAction instance = new PerfectLibReleaseAction();

    private PerfectLibReleaseAction() {
    }

    public static io.reactivex.functions.Action get() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.releaseTask();
    }
}
