/*
 * One shared, stateless Rx function that converts each Throwable into whatever PerfectLib.mapError
 * returns for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PerfectLibErrorMapper implements Function {
    private static final PerfectLibErrorMapper INSTANCE = new PerfectLibErrorMapper();

    private PerfectLibErrorMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return PerfectLib.mapError((Throwable) obj);
    }
}
