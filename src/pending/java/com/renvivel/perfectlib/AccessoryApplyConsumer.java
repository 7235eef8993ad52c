package com.renvivel.perfectlib;

/**
 * Consumer that hands a Common.Result, with the applier and callback, to
 * AccessoryVtoApplierBase.apply.
 */
final class AccessoryApplyConsumer implements Functional.Consumer {

    private final AccessoryVtoApplier.ApplyCallback callback;
    private final AccessoryVtoApplierBase applier;

    /**
     * Invoke AccessoryVtoApplierBase.apply()
     */
    @Override
    public final void accept(Object p1) throws Exception {
        // The argument must be a Common.Result or the cast throws.
        AccessoryVtoApplierBase.apply(applier, callback, (Common.Result) p1);
    }

    private AccessoryApplyConsumer(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static Functional.Consumer create(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyConsumer(applier, callback);
    }
}
