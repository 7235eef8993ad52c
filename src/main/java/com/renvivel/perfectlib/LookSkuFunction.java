/*
 * RxJava Function that takes a KernelHandler from upstream and returns the result of
 * SkuErrorHandler.downloadAllSkuData for the Sku, priority and cancelation handle fixed at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import app.network.NetworkTaskManager;
import io.reactivex.functions.Function;

final class LookSkuFunction implements Function {

    private final com.renvivel.perfectlib.ph.database.ymk.sku.Sku sku;

    /**
     * Holds a NetworkTaskManager.Priority, not a callback object; it is passed as the second
     * argument of downloadAllSkuData.
     */
    private final NetworkTaskManager.Priority callback;

    private final DownloadTaskCancelable context;

    private LookSkuFunction(
        com.renvivel.perfectlib.ph.database.ymk.sku.Sku argSku,
        NetworkTaskManager.Priority argLookRequest,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        sku = argSku;
        callback = argLookRequest;
        context = argDownloadTaskCancelable;
    }

    public static Function create(
        com.renvivel.perfectlib.ph.database.ymk.sku.Sku argSku,
        NetworkTaskManager.Priority argLookRequest,
        DownloadTaskCancelable argDownloadTaskCancelable) {
        return new LookSkuFunction(argSku, argLookRequest, argDownloadTaskCancelable);
    }

    @Override
    public final Object apply(Object argObj) throws Exception {
        // The upstream item must be a KernelHandler; anything else fails the cast before the
        // download starts.
        return SkuErrorHandler.downloadAllSkuData(sku, callback, context, (KernelHandler) argObj);
    }
}
