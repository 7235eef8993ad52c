package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Resolves a SKU for a look request once protocol data arrives.
 */
final class LookSkuFunction implements Function {

    private final com.renvivel.perfectlib.ph.database.ymk.sku.Sku sku;

    private final SkuRequests.Looks.LookRequest callback;

    /**
     * The download handle goes with the resolve so the work stays cancellable.
     */
    private final DownloadTaskCancelable context;

    private LookSkuFunction(
        com.renvivel.perfectlib.ph.database.ymk.sku.Sku argSku,
        SkuRequests.Looks.LookRequest argLookRequest,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        sku = argSku;
        callback = argLookRequest;
        context = argDownloadTaskCancelable;
    }

    public static Function create(
        com.renvivel.perfectlib.ph.database.ymk.sku.Sku argSku,
        SkuRequests.Looks.LookRequest argLookRequest,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        return new LookSkuFunction(argSku, argLookRequest, argDownloadTaskCancelable);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // Input must be SkuDataForProtocol, or the cast fails.
        return SkuCacheStrategyHelper.resolveSku(sku, callback, context, (SkuDataForProtocol) argObj);
    }
}
