/*
 * RxJava error consumer bound to one SkuEntity. It reports each failure for that SKU to
 * SkuErrorHandler.onDownloadThenUpdateFailed.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Consumer;

final class SkuErrorConsumer5 implements Consumer {
    private final SkuEntity sku;

    private SkuErrorConsumer5(final SkuEntity sku) {
        this.sku = sku;
    }

    public static Consumer create(final SkuEntity sku) {
        return new SkuErrorConsumer5(sku);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // Input that is not a Throwable raises ClassCastException.
        SkuErrorHandler.onDownloadThenUpdateFailed(sku, (Throwable) obj);
    }
}
