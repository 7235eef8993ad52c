/*
 * Stateless shared RxJava function that maps each Throwable through PerfectLib.mapError and
 * returns that result as the new item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorMapper2 implements Function {

    private static final ErrorMapper2 instance = new ErrorMapper2();

    private ErrorMapper2() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return PerfectLib.mapError((Throwable) input);
    }
}
