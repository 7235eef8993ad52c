/*
 * Consumer bound to one SkuEntity that, on each emission, ignores the emitted value and calls
 * ApplyEffectUtility.deleteSku for the bound entity.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

final class SkuDeleteConsumer implements Consumer {
    private final SkuEntity sku;

    private SkuDeleteConsumer(SkuEntity skuEntity) {
        this.sku = skuEntity;
    }

    public static Consumer create(SkuEntity skuEntity) {
        return new SkuDeleteConsumer(skuEntity);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // Repeated emissions call deleteSku again on the same entity.
        ApplyEffectUtility.deleteSku(this.sku);
    }
}
