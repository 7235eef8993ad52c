package com.renvivel.perfectlib;

final class NailVtoErrorConsumer implements TaskCallbacks.ValueConsumer {
    private final NailVtoApplier.ApplyCallback callback;
    private final NailVtoApplierBase owner;

    private NailVtoErrorConsumer(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = nailVtoApplierBase;
        this.callback = applyCallback;
    }

    public static TaskCallbacks.ValueConsumer create(NailVtoApplierBase nailVtoApplierBase, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailVtoErrorConsumer(nailVtoApplierBase, applyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Routes the failure to the owning applier's error handling with the caller callback; the
        // value must be a Throwable.
        NailVtoApplierBase.access$9600(this.owner, this.callback, (Throwable) obj);
    }
}
