/*
 * Lets a reactive chain report its error through a static handler. The private constructor makes
 * create the only way to build one, so each subscriber gets its own pair of captured references.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Forwards a failed apply with its applier and callback to
 * AccessoryVtoApplierBase.onDownloadAndApplySkusError.
 */
final class AccessoryErrorConsumer implements Consumer<Throwable> {

    private final AccessoryVtoApplierBase base;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryErrorConsumer(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        this.base = base;
        this.callback = callback;
    }

    public static Consumer<Throwable> create(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryErrorConsumer(base, callback);
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        AccessoryVtoApplierBase.onDownloadAndApplySkusError(base, callback, throwable);
    }
}
