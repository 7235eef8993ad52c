/*
 * Stateless Callable that defers PerfectLib.fetchEnabledFeatures until call, so the fetch runs on
 * the calling thread; get returns one shared instance.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibCallable4 implements Callable {

    private static final PerfectLibCallable4 INSTANCE = new PerfectLibCallable4();

    private PerfectLibCallable4() {
    }

    public static Callable get() {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.fetchEnabledFeatures();
    }
}
