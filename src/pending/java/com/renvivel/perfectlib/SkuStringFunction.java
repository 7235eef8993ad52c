/*
 * Shared function mapping each string element to the ListenableFuture of a DownloadTask returned
 * by SkuHandler.getSku. The future is returned as is, so waiting on it is left to the caller.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.functions.Function;

final class SkuStringFunction implements Function<String, ListenableFuture<SkuDataForProtocol.DownloadTask>> {

    private static final SkuStringFunction INSTANCE = new SkuStringFunction();

    private SkuStringFunction() {}

    public static Function<String, ListenableFuture<SkuDataForProtocol.DownloadTask>> getInstance() {
        return INSTANCE;
    }

    @Override
    public final ListenableFuture<SkuDataForProtocol.DownloadTask> apply(String element) throws Exception {
        return SkuHandler.getSku(element);
    }
}
