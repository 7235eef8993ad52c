package com.renvivel.perfectlib;

/**
 * Hands each emitted Result with the applier and callback to handleApplyResult.
 */
final class ApplyResultConsumer implements RxFunctions.Consumer {

    private final NailVtoApplierBase applier;
    private final NailVtoApplier.ApplyCallback callback;

    @Override
    public final void accept(Object object) throws Exception {
        final ObjectDescriber.Result result = (ObjectDescriber.Result) object;
        NailVtoApplierBase.handleApplyResult(applier, callback, result);
    }

    private ApplyResultConsumer(final NailVtoApplierBase applier, final NailVtoApplier.ApplyCallback callback) {
        this.applier = applier;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(final NailVtoApplierBase applier, final NailVtoApplier.ApplyCallback callback) {
        return new ApplyResultConsumer(applier, callback);
    }
}
