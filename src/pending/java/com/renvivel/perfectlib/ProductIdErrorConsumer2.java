/*
 * RxJava Consumer for the error side of a product-ID request. Each received Throwable goes, with
 * the captured VtoApplier.ProductIdCallback, to FenneRoInternal.notifyProductIdError.
 */
package com.renvivel.perfectlib;

final class ProductIdErrorConsumer2 implements io.reactivex.functions.Consumer {

    private final VtoApplier.ProductIdCallback callback;

    private ProductIdErrorConsumer2(VtoApplier.ProductIdCallback argCallback) {
        callback = argCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ProductIdCallback argCallback) {
        return new ProductIdErrorConsumer2(argCallback);
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        // Items that are not Throwables fail this cast with ClassCastException.
        FenneRoInternal.notifyProductIdError(callback, (Throwable) argObj);
    }
}
