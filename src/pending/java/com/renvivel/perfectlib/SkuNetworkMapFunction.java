/*
 * Stateless mapping step, shared as one instance, that casts each response to SkuNetworkResponse
 * and returns ImageLoader2.toSkuMap for it; input of any other type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkResponse;
import io.reactivex.functions.Function;

final class SkuNetworkMapFunction implements Function {

    private static final SkuNetworkMapFunction instance = new SkuNetworkMapFunction();

    private SkuNetworkMapFunction() {
    }

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object data) throws Exception {
        return ImageLoader2.toSkuMap((SkuNetworkResponse) data);
    }
}
