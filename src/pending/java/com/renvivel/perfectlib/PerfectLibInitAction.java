/*
 * Rx Action that defers library setup: running it calls PerfectLib.initialize with the
 * Configuration captured when the action was created, and does nothing else.
 */
package com.renvivel.perfectlib;

final class PerfectLibInitAction implements io.reactivex.functions.Action {
    private final Configuration configuration;

    private PerfectLibInitAction(Configuration configuration) {
        this.configuration = configuration;
    }

    public static io.reactivex.functions.Action create(Configuration configuration) {
        return new PerfectLibInitAction(configuration);
    }

    @Override
    public final void run() throws Exception {
        PerfectLib.initialize(configuration);
    }
}
