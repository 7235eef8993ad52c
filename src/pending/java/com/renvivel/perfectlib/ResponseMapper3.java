/*
 * Rx mapping step that discards the value it receives and returns SkuEntityBuilder.mapResponse
 * applied to the Response captured at creation, so every emission maps the same response.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.ResponseHolder;
import io.reactivex.functions.Function;

final class ResponseMapper3 implements Function {
    private final ResponseHolder.Response response;

    private ResponseMapper3(ResponseHolder.Response response) {
        this.response = response;
    }

    public static Function create(ResponseHolder.Response response) {
        return new ResponseMapper3(response);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuEntityBuilder.mapResponse(response);
    }
}
