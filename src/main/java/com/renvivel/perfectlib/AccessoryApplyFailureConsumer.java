/*
 * Adapts an RxJava Consumer into an error handler. It captures an AccessoryVtoApplierBase and an
 * ApplyCallback when created. When handed a Throwable, it passes both, together with the error, to
 * the static AccessoryVtoApplierBase.onApplyEffectIdsError.
 */
package com.renvivel.perfectlib;

final class AccessoryApplyFailureConsumer implements io.reactivex.functions.Consumer {
    private final AccessoryVtoApplierBase accessoryProcessor;
    private final AccessoryVtoApplier.ApplyCallback callback;

    private AccessoryApplyFailureConsumer(AccessoryVtoApplierBase procworker,
                                          AccessoryVtoApplier.ApplyCallback applyCallback) {
        accessoryProcessor = procworker;
        callback = applyCallback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase procworker, AccessoryVtoApplier.ApplyCallback applyCallback) {
        return new AccessoryApplyFailureConsumer(procworker, applyCallback);
    }

    @Override
    public final void accept(Object error) throws Exception {
        // The cast expects every received value to be a Throwable; any other type fails with
        // ClassCastException before the handler runs.
        AccessoryVtoApplierBase.onApplyEffectIdsError(accessoryProcessor, callback, (Throwable) error);
    }
}
