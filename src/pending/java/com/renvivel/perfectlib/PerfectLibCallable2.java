/*
 * Shared Callable that returns PerfectLib.loadFeatures on each call, so loading runs lazily, for
 * instance through Single.fromCallable, instead of when the instance is made.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibCallable2 implements Callable<PerfectLib.Features> {

    private static final PerfectLibCallable2 INSTANCE = new PerfectLibCallable2();

    private PerfectLibCallable2() {}

    public static Callable<PerfectLib.Features> getInstance() {
        return INSTANCE;
    }

    @Override
    public final PerfectLib.Features call() throws Exception {
        return PerfectLib.loadFeatures();
    }
}
