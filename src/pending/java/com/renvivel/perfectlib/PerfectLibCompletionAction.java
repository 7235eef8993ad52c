/*
 * Stateless Action shared through one INSTANCE. Running it calls PerfectLib.access$5400 with no
 * arguments, and any exception from that call propagates out of run.
 */
package com.renvivel.perfectlib;

final class PerfectLibCompletionAction implements io.reactivex.functions.Action {

    private static final PerfectLibCompletionAction INSTANCE = new PerfectLibCompletionAction();

    // Do not permit instantiation of class
    private PerfectLibCompletionAction() {
    }

    public static io.reactivex.functions.Action get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.access$5400();
    }
}
