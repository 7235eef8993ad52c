/*
 * Shared stateless RxJava Function that converts an incoming Throwable into the value returned by
 * PerfectLib.mapError; instance() always hands out the single INSTANCE.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorFunction3 implements Function {

    private static final PerfectLibErrorFunction3 INSTANCE = new PerfectLibErrorFunction3();

    private PerfectLibErrorFunction3() {}

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        return PerfectLib.mapError((Throwable) argObj);
    }
}
