package com.renvivel.perfectlib;

/**
 * Passes an apply Result to the nail applier for reporting through the callback.
 */
final class NailApplyConsumer2 implements RxFunctions.Consumer {

    private final NailVtoApplierBase owner;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyConsumer2(NailVtoApplierBase owner, NailVtoApplier.ApplyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(NailVtoApplierBase owner, NailVtoApplier.ApplyCallback callback) {
        return new NailApplyConsumer2(owner, callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NailVtoApplierBase.access$9000(owner, callback, (Functional.Result) obj);
    }
}
