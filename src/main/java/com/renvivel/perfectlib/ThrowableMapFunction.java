/*
 * Stateless singleton mapper that converts any Throwable through PerfectLib.mapError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ThrowableMapFunction implements Function {

    private static final ThrowableMapFunction INSTANCE = new ThrowableMapFunction();

    private ThrowableMapFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Whatever mapError returns becomes the value emitted downstream.
        return PerfectLib.mapError((Throwable) obj);
    }
}
