/*
 * Stateless unwrapper: each RequestTask.ResponseWrapper becomes the value of its getResult().
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;
import io.reactivex.functions.Function;

final class SkuResultFunction implements Function {

    private static final SkuResultFunction instance = new SkuResultFunction();

    private SkuResultFunction() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // If getResult() returns null, RxJava 2 rejects the mapped null as an error.
        return ((RequestTask.ResponseWrapper) obj).getResult();
    }
}
