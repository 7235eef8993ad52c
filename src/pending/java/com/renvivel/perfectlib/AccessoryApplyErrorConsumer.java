package com.renvivel.perfectlib;

/**
 * Forwards an accessory apply failure with its owner to AccessoryVtoApplierBase.handleApplyError.
 */
final class AccessoryApplyErrorConsumer implements sg.d_2 {

    private final AccessoryVtoApplierBase owner;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyErrorConsumer(AccessoryVtoApplierBase owner, AccessoryVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static sg.d_2 create(AccessoryVtoApplierBase owner, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyErrorConsumer(owner, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The owner is passed along too, so the handler can act on the applier as well as notify
        // the callback.
        AccessoryVtoApplierBase.handleApplyError(owner, callback, (Throwable) throwable);
    }
}
