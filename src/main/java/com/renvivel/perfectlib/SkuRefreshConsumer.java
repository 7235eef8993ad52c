/*
 * Consumer tied to one SkuEntity; whatever value arrives is ignored, and
 * ApplyEffectUtility.access$10800 runs on the bound entity each time.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

final class SkuRefreshConsumer implements Consumer {
    private final SkuEntity sku;

    private SkuRefreshConsumer(SkuEntity skuEntity) {
        this.sku = skuEntity;
    }

    public static Consumer create(SkuEntity skuEntity) {
        return new SkuRefreshConsumer(skuEntity);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The emitted value never reaches this call.
        ApplyEffectUtility.access$10800(this.sku);
    }
}
