/*
 * Stateless mapper, shared as one instance, that turns each Sku into the builder returned by its
 * toBuilder().
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Function;

final class YmkSkuFunction implements Function {

    private static final YmkSkuFunction instance = new YmkSkuFunction();

    private YmkSkuFunction() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // An item that is not a Sku fails the cast.
        return ((Sku) obj).toBuilder();
    }
}
