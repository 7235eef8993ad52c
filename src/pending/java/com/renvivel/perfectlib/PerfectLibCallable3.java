/*
 * Shared Callable that returns PerfectLib.loadWarmUp(), so the warm-up runs on whichever thread
 * executes the Callable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibCallable3 implements Callable {

    private static final PerfectLibCallable3 INSTANCE = new PerfectLibCallable3();

    private PerfectLibCallable3() { }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.loadWarmUp();
    }

}
