/*
 * Consumer that, whenever an item arrives, calls SkuHandler.storeSkuData with the
 * DownloadTaskCancelable and KernelHandler captured at create.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class SkuRequestConsumer implements io.reactivex.functions.Consumer {
    private final DownloadTaskCancelable request;
    private final KernelHandler result;

    private SkuRequestConsumer(final DownloadTaskCancelable request, final KernelHandler result) {
        this.request = request;
        this.result = result;
    }

    public static io.reactivex.functions.Consumer create(final DownloadTaskCancelable request, final KernelHandler result) {
        return new SkuRequestConsumer(request, result);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The emitted item is not an argument, so storeSkuData works only from the captured
        // objects as they stand when the item arrives.
        SkuHandler.storeSkuData(this.request, this.result);
    }
}
