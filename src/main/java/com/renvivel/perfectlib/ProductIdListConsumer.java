/*
 * Routes a List of product IDs from a stream to AccessoryVtoApplierBase.onGetProductIdsSuccess,
 * together with the owner and listener captured at creation. The value is cast to a raw List, so
 * its element type is not checked here. Only a value that is not a List fails, with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ProductIdListConsumer implements io.reactivex.functions.Consumer {

    private final AccessoryVtoApplierBase owner;

    private final AccessoryVtoApplierBase.ProductIdCallback listener;

    // Do not permit instantiation of class
    private ProductIdListConsumer(AccessoryVtoApplierBase owner, AccessoryVtoApplierBase.ProductIdCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase owner, AccessoryVtoApplierBase.ProductIdCallback listener) {
        return new ProductIdListConsumer(owner, listener);
    }

    @Override
    public final void accept(Object t) throws Exception {
        AccessoryVtoApplierBase.onGetProductIdsSuccess(owner, listener, (List) t);
    }
}
