/*
 * Stateless, shared BiConsumer: each pair of a Map and a SkuTaskResult is passed in that order to
 * ImageLoader2.applySkuMap, and items of other types fail the casts.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuTaskResult;

import java.util.Map;

final class SkuMapConsumer implements io.reactivex.functions.BiConsumer {

    private static final SkuMapConsumer INSTANCE = new SkuMapConsumer();

    private SkuMapConsumer() {}

    public static io.reactivex.functions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object data, Object o) throws Exception {
        ImageLoader2.applySkuMap((Map) data, (SkuTaskResult) o);
    }
}
