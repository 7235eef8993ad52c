package com.renvivel.perfectlib;

/**
 * Rx error consumer that binds a nail apply failure to its processor and callback.
 */
final class NailApplyFailureConsumer implements RxFunctions.Consumer {
    private final NailVtoApplierBase nailProcessor;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyFailureConsumer(NailVtoApplierBase nailProcessor_1, NailVtoApplier.ApplyCallback nailCallback) {
        this.nailProcessor = nailProcessor_1;
        this.callback = nailCallback;
    }

    public static RxFunctions.Consumer create(NailVtoApplierBase nailProcessor_1, NailVtoApplier.ApplyCallback nailCallback) {
        return new NailApplyFailureConsumer(nailProcessor_1, nailCallback);
    }

    @Override
    public final void accept(Object error) throws Exception {
        // The error is cast to Throwable. The argument order is processor, callback, error.
        NailVtoApplierBase.access$8000(nailProcessor, callback, (Throwable) error);
    }
}
