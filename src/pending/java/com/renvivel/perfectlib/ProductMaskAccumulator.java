package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfo;

import java.util.HashMap;

/**
 * Collector step that adds each ProductMaskInfo into the HashMap being built.
 */
final class ProductMaskAccumulator implements RxFunctions.BiConsumer {
    private static final ProductMaskAccumulator INSTANCE = new ProductMaskAccumulator();

    private ProductMaskAccumulator() {
    }

    public static RxFunctions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object o2) throws Exception {
        // The first argument is the accumulating map and the second is the element. Any key clash
        // is resolved by putProductMask.
        ProductMaskHelper.putProductMask((HashMap) o, (ProductMaskInfo) o2);
    }
}
