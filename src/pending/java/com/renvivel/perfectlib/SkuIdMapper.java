/*
 * Mapping function that turns each SKU id string into the result of SkuHandler.querySkuById. It
 * always uses the DownloadTaskCancelable and SkuQuery captured at creation, so every id mapped
 * shares one cancelable.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class SkuIdMapper implements Function {

    private final DownloadTaskCancelable loader;
    private final SkuQuery callback;

    private SkuIdMapper(DownloadTaskCancelable loader, SkuQuery callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public static Function create(DownloadTaskCancelable loader, SkuQuery callback) {
        return new SkuIdMapper(loader, callback);
    }

    @Override
    public Object apply(Object skuId) throws Exception {
        return SkuHandler.querySkuById(loader, callback, (String) skuId);
    }
}
