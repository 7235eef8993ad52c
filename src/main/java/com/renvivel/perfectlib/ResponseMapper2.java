/*
 * Stateless shared RxJava function that casts each emitted item to RequestTask.ResponseWrapper and
 * returns ApplyEffectUtility.access$10900's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ResponseMapper2 implements Function {
    private static final ResponseMapper2 instance = new ResponseMapper2();

    private ResponseMapper2() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyEffectUtility.access$10900((app.network.RequestTask.ResponseWrapper) obj);
    }
}
