/*
 * Stateless mapper, shared as one instance, that converts each SkuResponse.Entry through
 * SkuHandler.access$24900.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.SkuResponse;

final class ResponseFunction implements io.reactivex.functions.Function {

    private static final ResponseFunction instance = new ResponseFunction();

    private ResponseFunction() {}

    public static io.reactivex.functions.Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // In RxJava 2, a null result from access$24900 fails the map step.
        return SkuHandler.access$24900((SkuResponse.Entry) obj);
    }
}
