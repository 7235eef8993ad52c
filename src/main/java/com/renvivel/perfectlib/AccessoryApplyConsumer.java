package com.renvivel.perfectlib;

/**
 * Consumer that hands a com.google.common.base.Optional, with the applier and callback, to
 * AccessoryVtoApplierBase.apply.
 */
final class AccessoryApplyConsumer implements io.reactivex.functions.Consumer {

    private final AccessoryVtoApplier.ApplyCallback callback;
    private final AccessoryVtoApplierBase applier;

    /**
     * Invoke AccessoryVtoApplierBase.onApplySkusSuccess()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        // The argument must be a com.google.common.base.Optional or the cast throws.
        AccessoryVtoApplierBase.onApplySkusSuccess(applier, callback, (com.google.common.base.Optional) p1);
    }

    private AccessoryApplyConsumer(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyConsumer(applier, callback);
    }
}
