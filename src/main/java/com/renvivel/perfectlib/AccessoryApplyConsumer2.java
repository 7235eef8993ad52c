/*
 * Adapts a success emission to AccessoryVtoApplierBase.onClearAllEffectsSuccess, so a subscriber
 * reports through one fixed applier and callback pair. The factory captures both references once,
 * and each later emission reuses them.
 */
package com.renvivel.perfectlib;

/**
 * Success consumer that routes an com.google.common.base.Optional to the applier's result handler along
 * with the callback fixed at creation.
 */
final class AccessoryApplyConsumer2
implements io.reactivex.functions.Consumer {
    /**
     * The applier is the first argument to the static handler and is held for the life of this
     * consumer.
     */
    private final AccessoryVtoApplierBase applier;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyConsumer2(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        this.applier = accessoryVtoApplierBase;
        this.callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        return new AccessoryApplyConsumer2(accessoryVtoApplierBase, applyCallback);
    }

    /**
     * The emitted value is cast to Optional before delegating; a value of any other type throws
     * ClassCastException before the handler runs.
     */
    @Override
    public final void accept(Object object) throws Exception {
        AccessoryVtoApplierBase.onClearAllEffectsSuccess(this.applier, this.callback, (com.google.common.base.Optional)object);
    }
}
