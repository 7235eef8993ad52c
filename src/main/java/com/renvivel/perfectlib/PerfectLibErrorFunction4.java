/*
 * Shared stateless error mapper. Each Throwable from a stream is replaced by the value
 * PerfectLib.mapError returns for it, and one INSTANCE serves all callers.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorFunction4 implements Function {

    private static final PerfectLibErrorFunction4 INSTANCE = new PerfectLibErrorFunction4();

    // Do not permit instantiation of class
    private PerfectLibErrorFunction4() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return PerfectLib.mapError((Throwable) t);
    }
}
