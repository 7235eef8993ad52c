/*
 * RxJava error consumer that keeps an applier together with its ApplyCallback, so a failure can be
 * routed back through the applier's static error handler. Instances come only from create.
 */
package com.renvivel.perfectlib;

/**
 * Forwards an accessory apply failure with its owner to AccessoryVtoApplierBase.onApplySkusError.
 */
final class AccessoryApplyErrorConsumer implements io.reactivex.functions.Consumer {

    private final AccessoryVtoApplierBase owner;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyErrorConsumer(AccessoryVtoApplierBase owner, AccessoryVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase owner, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyErrorConsumer(owner, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The raw Object is cast to Throwable, which holds for items from RxJava's error path.
        AccessoryVtoApplierBase.onApplySkusError(owner, callback, (Throwable) throwable);
    }
}
