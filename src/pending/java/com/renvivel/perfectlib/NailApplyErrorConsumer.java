package com.renvivel.perfectlib;

/**
 * Error consumer that passes the Throwable to the nail applier together with its callback so the
 * applier can report the failure.
 */
final class NailApplyErrorConsumer implements RxFunctions.Consumer {

    private final NailVtoApplierBase handler;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyErrorConsumer(NailVtoApplierBase handler, NailVtoApplier.ApplyCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(NailVtoApplierBase handler, NailVtoApplier.ApplyCallback callback) {
        return new NailApplyErrorConsumer(handler, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        NailVtoApplierBase.reportNailError(this.handler, this.callback, (Throwable) result);
    }
}
