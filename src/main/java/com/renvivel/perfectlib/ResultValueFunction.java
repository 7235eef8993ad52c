/*
 * Stateless mapping step, shared as one instance, that unwraps a Guava Optional with get(); an
 * absent Optional makes get() throw IllegalStateException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ResultValueFunction implements Function {

    private static final ResultValueFunction instance = new ResultValueFunction();

    private ResultValueFunction() {
    }

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object result) {
        return ((com.google.common.base.Optional) result).get();
    }
}
