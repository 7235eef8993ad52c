/*
 * Adapts an RxJava success callback: each Optional bitmap the stream emits is handed, together
 * with the applier and apply callback captured at creation, to
 * AccessoryVtoApplierBase.onApplyEffectIdsSuccess.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

final class AccessoryApplyResultConsumer implements Consumer<com.google.common.base.Optional<Bitmap>> {

    private final AccessoryVtoApplierBase base;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyResultConsumer(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        this.base = base;
        this.callback = callback;
    }

    public static Consumer<com.google.common.base.Optional<Bitmap>> create(AccessoryVtoApplierBase base, AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryApplyResultConsumer(base, callback);
    }

    @Override
    public final void accept(com.google.common.base.Optional r) throws Exception {
        AccessoryVtoApplierBase.onApplyEffectIdsSuccess(base, callback, r);
    }
}
