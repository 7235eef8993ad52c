/*
 * Error-side companion that forwards a failure to AccessoryVtoApplierBase.onClearAllEffectsError,
 * keeping the applier and callback captured when the consumer was built.
 */
package com.renvivel.perfectlib;

final class AccessoryErrorConsumer2
implements io.reactivex.functions.Consumer {
    private final AccessoryVtoApplierBase applier;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryErrorConsumer2(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        this.applier = accessoryVtoApplierBase;
        this.callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase accessoryVtoApplierBase, AccessoryVtoApplier.ApplyCallback applyCallback) {
        return new AccessoryErrorConsumer2(accessoryVtoApplierBase, applyCallback);
    }

    /**
     * The emitted object is cast to Throwable, so only Throwable values reach the handler;
     * anything else fails the cast first.
     */
    @Override
    public final void accept(Object object) throws Exception {
        AccessoryVtoApplierBase.onClearAllEffectsError(this.applier, this.callback, (Throwable)object);
    }
}
