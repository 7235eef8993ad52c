/*
 * Stateless error mapper that turns a throwable into the Features value returned by
 * PerfectLib.handleError, suited to onErrorReturn, so a failed load can still emit a value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorFunction2 implements Function<Throwable, PerfectLib.Features> {

    private static final PerfectLibErrorFunction2 INSTANCE = new PerfectLibErrorFunction2();

    private PerfectLibErrorFunction2() {}

    public static Function<Throwable, PerfectLib.Features> getInstance() {
        return INSTANCE;
    }

    @Override
    public final PerfectLib.Features apply(Throwable throwable) throws Exception {
        return PerfectLib.handleError(throwable);
    }
}
