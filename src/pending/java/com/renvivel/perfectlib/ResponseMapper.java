/*
 * Shared stateless RxJava Function that casts each input to ResponseWrapper.Payload and returns
 * SkuHandler.handleResponse for it; other input types throw ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.ResponseWrapper;
import io.reactivex.functions.Function;

final class ResponseMapper implements Function {
    private static final ResponseMapper INSTANCE = new ResponseMapper();

    private ResponseMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return SkuHandler.handleResponse((ResponseWrapper.Payload) input);
    }
}
