/*
 * Shared stateless Rx function that casts each value to Throwable and returns whatever
 * PerfectLib.mapError makes of it; the one INSTANCE is reused for every call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorMapFunction2 implements Function {

    @Override
    public final Object apply(final Object object) throws Exception {
        final Throwable throwable = (Throwable) object;
        return PerfectLib.mapError(throwable);
    }

    private static final ErrorMapFunction2 INSTANCE = new ErrorMapFunction2();

    private ErrorMapFunction2() {
    }

    public static Function instance() {
        return INSTANCE;
    }
}
