/*
 * Shared stateless Action whose run calls PerfectLib.shutdownInternal. Its one instance comes from
 * the static initializer, so any number of getInstance calls share it.
 */
package com.renvivel.perfectlib;

final class PerfectLibShutdownAction implements io.reactivex.functions.Action {
    private static final PerfectLibShutdownAction INSTANCE;

    static {
        INSTANCE = new PerfectLibShutdownAction();
    }

    private PerfectLibShutdownAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return PerfectLibShutdownAction.INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.shutdownInternal();
    }
}
