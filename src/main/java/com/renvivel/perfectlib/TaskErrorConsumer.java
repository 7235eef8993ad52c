/*
 * Error consumer that routes a product-id lookup failure, with its applier and callback, to
 * AccessoryVtoApplierBase.onGetProductIdsError.
 */
package com.renvivel.perfectlib;

final class TaskErrorConsumer implements io.reactivex.functions.Consumer {

    private final AccessoryVtoApplierBase applier;

    private final AccessoryVtoApplierBase.ProductIdCallback callback;

    /**
     * Holds both the applier and the callback so onGetProductIdsError can see the applier's state.
     */
    private TaskErrorConsumer(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplierBase.ProductIdCallback productIdCallback) {
        this.applier = accessoryVtoApplierBase;
        this.callback = productIdCallback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplierBase.ProductIdCallback productIdCallback) {
        return new TaskErrorConsumer(accessoryVtoApplierBase, productIdCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The error is cast to Throwable before delivery. Any exception the handler throws
        // propagates back to RxJava, which does not pass it to this consumer again.
        AccessoryVtoApplierBase.onGetProductIdsError(this.applier, this.callback, (Throwable) obj);
    }
}
