package com.renvivel.perfectlib;

/**
 * Success-side consumer for a nail try-on apply task.
 */
final class NailVtoSuccessConsumer implements TaskCallbacks.ValueConsumer {
    private final NailVtoApplier.ApplyCallback callback;
    private final NailVtoApplierBase owner;

    private NailVtoSuccessConsumer(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = nailVtoApplierBase;
        this.callback = applyCallback;
    }

    public static TaskCallbacks.ValueConsumer create(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailVtoSuccessConsumer(nailVtoApplierBase, applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Forwards the apply result, paired with its owning applier and caller callback, to the
        // applier's success handling; a non-ApplyResult value fails the cast.
        NailVtoApplierBase.access$9400(this.owner, this.callback, (ResultTypes.ApplyResult) obj);
    }
}
