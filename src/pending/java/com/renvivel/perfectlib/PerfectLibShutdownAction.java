package com.renvivel.perfectlib;

/**
 * Shared action that runs PerfectLib's internal shutdown when the stream it is attached to
 * finishes.
 */
final class PerfectLibShutdownAction implements RxCallbacks.ActionTask {
    private static final PerfectLibShutdownAction INSTANCE;

    static {
        INSTANCE = new PerfectLibShutdownAction();
    }

    private PerfectLibShutdownAction() {
    }

    public static RxCallbacks.ActionTask getInstance() {
        return PerfectLibShutdownAction.INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.shutdownInternal();
    }
}
