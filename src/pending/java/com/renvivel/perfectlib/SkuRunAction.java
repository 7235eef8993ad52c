package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

/**
 * Defers SkuCacheStrategyHelper.handleSku for one SKU until the action is run.
 */
final class SkuRunAction
implements functions.ActionTask {
    private final Sku sku;

    private SkuRunAction(Sku sku) {
        this.sku = sku;
    }

    public static functions.ActionTask of(Sku sku) {
        return new SkuRunAction(sku);
    }

    @Override
    public final void run() throws Exception {
        SkuCacheStrategyHelper.handleSku(this.sku);
    }
}
