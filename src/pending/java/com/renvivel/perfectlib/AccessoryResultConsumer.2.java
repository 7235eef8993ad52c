package com.renvivel.perfectlib;

/**
 * Passes each emitted Result, together with the owner applier and its callback, to
 * AccessoryVtoApplierBase.handleResult.
 */
final class AccessoryResultConsumer implements RxCallbacks.Consumer {
    private final AccessoryVtoApplierBase owner;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryResultConsumer(final AccessoryVtoApplierBase owner, final AccessoryVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static RxCallbacks.Consumer create(final AccessoryVtoApplierBase owner, final AccessoryVtoApplier.ApplyCallback callback) {
        return new AccessoryResultConsumer(owner, callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        AccessoryVtoApplierBase.handleResult(this.owner, this.callback, (ObjectDescriber.Result) o);
    }
}
