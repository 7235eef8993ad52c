/*
 * Error-mapping step that passes each Throwable to SkuEntityBuilder.handleResponseError, along
 * with the network Response captured at creation, and emits whatever that call returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.ResponseHolder;
import io.reactivex.functions.Function;

final class ResponseErrorMapper implements Function {
    private final ResponseHolder.Response response;

    private ResponseErrorMapper(ResponseHolder.Response response) {
        this.response = response;
    }

    public static Function create(ResponseHolder.Response response) {
        return new ResponseErrorMapper(response);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuEntityBuilder.handleResponseError(response, (Throwable) obj);
    }
}
