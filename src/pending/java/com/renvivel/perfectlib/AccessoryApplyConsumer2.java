package com.renvivel.perfectlib;

/**
 * Success consumer that routes an ObjectDescriber.Result to the applier's result handler along
 * with the callback fixed at creation.
 */
final class AccessoryApplyConsumer2
implements RxFunctions.Consumer {
    private final AccessoryVtoApplierBase applier;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyConsumer2(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        this.applier = accessoryVtoApplierBase;
        this.callback = applyCallback;
    }

    public static RxFunctions.Consumer create(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        return new AccessoryApplyConsumer2(accessoryVtoApplierBase, applyCallback);
    }

    @Override
    public final void accept(Object object) throws Exception {
        // A non-Result input throws ClassCastException, which the surrounding stream sees as an
        // error from accept.
        AccessoryVtoApplierBase.handleApplyResult(this.applier, this.callback, (ObjectDescriber.Result)object);
    }
}
