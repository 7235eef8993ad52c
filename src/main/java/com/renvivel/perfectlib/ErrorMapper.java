/*
 * Shared, stateless RxJava Function that turns each Throwable into whatever PerfectLib.mapError
 * returns, so error streams can be mapped without allocating a new mapper.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorMapper implements Function {

    private static final ErrorMapper instance = new ErrorMapper();

    private ErrorMapper() {
        // Singleton
    }

    public static Function create() {
        return instance;
    }

    @Override
    public final Object apply(final Object throwable) throws Exception {
        return PerfectLib.mapError((Throwable) throwable);
    }
}
