/*
 * Stateless error mapper, shared as one instance, that replaces each Throwable with whatever
 * PerfectLib.mapError returns for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ThrowableMapper implements Function {

    private static final ThrowableMapper instance = new ThrowableMapper();

    private ThrowableMapper() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // An item that is not a Throwable fails the cast.
        return PerfectLib.mapError((Throwable) obj);
    }
}
