/*
 * A stateless RxJava function that maps each Throwable through PerfectLib.mapError and returns the
 * result. Callers share the one instance that getInstance returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorFunction implements Function {

    private static final PerfectLibErrorFunction INSTANCE = new PerfectLibErrorFunction();

    /**
     * Invoke PerfectLib.mapError()
     */
    @Override
    public final Object apply(Object p1) throws Exception {
        return PerfectLib.mapError((Throwable) p1);
    }

    private PerfectLibErrorFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
