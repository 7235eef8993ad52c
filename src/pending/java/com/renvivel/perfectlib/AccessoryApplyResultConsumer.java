package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import reactive.ValueConsumer;

/**
 * Holds the applier and callback until the bitmap result arrives, then forwards all three to the
 * applier's static notifier.
 */
final class AccessoryApplyResultConsumer implements ValueConsumer<ObjectDescriber.Result<Bitmap>> {

    private final AccessoryVtoApplierBase base;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyResultConsumer(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        this.base = base;
        this.callback = callback;
    }

    public static ValueConsumer<ObjectDescriber.Result<Bitmap>> create(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyResultConsumer(base, callback);
    }

    @Override
    public final void accept(ObjectDescriber.Result r) throws Exception {
        AccessoryVtoApplierBase.notifyApplyResult(base, callback, r);
    }
}
