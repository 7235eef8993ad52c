/*
 * Stateless BiConsumer for a collect step: each call adds one ProductMaskInfo to the HashMap given
 * as the first argument, through ProductMaskHelper.putProduct.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfo;

import java.util.HashMap;

final class ProductMaskAccumulator implements io.reactivex.functions.BiConsumer {
    private static final ProductMaskAccumulator INSTANCE = new ProductMaskAccumulator();

    private ProductMaskAccumulator() {
    }

    public static io.reactivex.functions.BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object o2) throws Exception {
        // The first argument is the accumulating map and the second is the item; swapping them
        // makes the casts fail.
        ProductMaskHelper.putProduct((HashMap) o, (ProductMaskInfo) o2);
    }
}
