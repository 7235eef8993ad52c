/*
 * Callable that defers SDK startup. When called, it passes the Configuration and the
 * InitialCallbackHolder captured at creation to PerfectLib.initializeSdk and returns its result.
 * The work runs on whichever thread invokes call, and any exception from it propagates to that
 * caller.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ConfigurationCallable implements Callable {
    private final Configuration configuration;
    private final PerfectLib.InitialCallbackHolder callback;

    private ConfigurationCallable(Configuration configuration, PerfectLib.InitialCallbackHolder initialCallbackHolder) {
        this.configuration = configuration;
        this.callback = initialCallbackHolder;
    }

    public static Callable create(Configuration configuration, PerfectLib.InitialCallbackHolder initialCallbackHolder) {
        return new ConfigurationCallable(configuration, initialCallbackHolder);
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.initializeSdk(this.configuration, this.callback);
    }
}
