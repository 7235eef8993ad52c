/*
 * Stateless shared RxJava function that casts each item to DalveTroResponse.DalveTroInfo and
 * returns SkuErrorHandler.insertDalveTroIfNeed's result, so the chain carries that result in place
 * of the input.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import io.reactivex.functions.Function;

final class ResponseDataMapper implements Function {
    private static final ResponseDataMapper instance = new ResponseDataMapper();

    private ResponseDataMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuErrorHandler.insertDalveTroIfNeed((DalveTroResponse.DalveTroInfo) obj);
    }
}
