/*
 * Wraps a ProductIdCallback as an RxJava Consumer, so that a stream emitting lists can feed it
 * through PhotoMakeupInternal.
 */
package com.renvivel.perfectlib;

import java.util.List;

/**
 * Delivers the emitted product id list to the callback.
 */
final class ProductIdConsumer2 implements io.reactivex.functions.Consumer {

    private final VtoApplier.ProductIdCallback callback;

    private ProductIdConsumer2(VtoApplier.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ProductIdCallback callback) {
        return new ProductIdConsumer2(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A non-List emission fails the cast with ClassCastException before the callback is
        // reached.
        PhotoMakeupInternal.access$10100(callback, (List) obj);
    }
}
