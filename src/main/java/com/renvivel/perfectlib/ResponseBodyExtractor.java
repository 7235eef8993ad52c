/*
 * Stateless Function that unwraps a RequestTask.ResponseWrapper by returning its getResult value,
 * so later steps work only with the payload.
 */
package com.renvivel.perfectlib;

import app.network.RequestTask;
import io.reactivex.functions.Function;

final class ResponseBodyExtractor implements Function {
    private static final ResponseBodyExtractor INSTANCE = new ResponseBodyExtractor();

    private ResponseBodyExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // RxJava map steps may not return null, so a null result here fails the stream.
        return ((RequestTask.ResponseWrapper) o).getResult();
    }
}
