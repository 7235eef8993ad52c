/*
 * Stateless Callable, shared as one instance, that returns the result of
 * PerfectLib.runInitialization and calls it again on every invocation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectLibCallable implements Callable {

    private static final PerfectLibCallable instance = new PerfectLibCallable();

    private PerfectLibCallable() {
    }

    public static Callable instance() {
        return instance;
    }

    @Override
    public final Object call() throws Exception {
        return PerfectLib.runInitialization();
    }
}
