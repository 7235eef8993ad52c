/*
 * A shared Function with no fields that turns each error value into the result of
 * PerfectLib.mapError; input that is not a Throwable fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorMapper2 implements Function {
    private static final PerfectLibErrorMapper2 INSTANCE = new PerfectLibErrorMapper2();

    private PerfectLibErrorMapper2() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        return PerfectLib.mapError((Throwable) value);
    }
}
