/*
 * Forwards each Pair emitted by a product download stream to SkuHandler.onProductsDownloaded,
 * together with the callback captured at creation.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class DownloadProductsConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.DownloadProductsCallback callback;

    private DownloadProductsConsumer(SkuHandler.DownloadProductsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.DownloadProductsCallback callback) {
        return new DownloadProductsConsumer(callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // A non-Pair item fails the cast with ClassCastException before SkuHandler is called.
        SkuHandler.onProductsDownloaded(callback, (Pair) o);
    }

}
