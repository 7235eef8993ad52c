/*
 * An RxJava Action bound to one Sku. Each run calls
 * SkuErrorHandler.onDownloadSkuByProtocolMethodEnd for that Sku, so the call can be passed
 * wherever an Action is expected.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Action;

final class SkuRunAction
implements Action {
    private final Sku sku;

    private SkuRunAction(Sku sku) {
        this.sku = sku;
    }

    public static Action of(Sku sku) {
        return new SkuRunAction(sku);
    }

    @Override
    public final void run() throws Exception {
        SkuErrorHandler.onDownloadSkuByProtocolMethodEnd(this.sku);
    }
}
