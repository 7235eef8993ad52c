package com.renvivel.perfectlib;

import reactive.ValueConsumer;

/**
 * Forwards a failed apply with its applier and callback to
 * AccessoryVtoApplierBase.notifyApplyError.
 */
final class AccessoryErrorConsumer implements ValueConsumer<Throwable> {

    private final AccessoryVtoApplierBase base;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryErrorConsumer(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        this.base = base;
        this.callback = callback;
    }

    public static ValueConsumer<Throwable> create(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryErrorConsumer(base, callback);
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        AccessoryVtoApplierBase.notifyApplyError(base, callback, throwable);
    }
}
