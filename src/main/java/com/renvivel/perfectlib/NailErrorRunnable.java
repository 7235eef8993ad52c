/*
 * Runnable that defers the reporting of one failed nail apply-settings step to
 * NailVtoApplierBase.notifyApplySettingsFailure. It captures the applier, the error and the
 * caller's callback so that the report can run later, for example posted to another thread.
 */
package com.renvivel.perfectlib;

final class NailErrorRunnable implements Runnable {

    private final NailVtoApplierBase manager;

    private final Throwable throwable;

    private final NailVtoApplier.ApplyCallback callback;

    private NailErrorRunnable(NailVtoApplierBase manager, Throwable throwable, NailVtoApplier.ApplyCallback callback) {
        this.manager = manager;
        this.throwable = throwable;
        this.callback = callback;
    }

    public static Runnable create(NailVtoApplierBase manager, Throwable throwable,
            NailVtoApplier.ApplyCallback callback) {
        return new NailErrorRunnable(manager, throwable, callback);
    }

    @Override
    public final void run() {
        // The argument order is applier, error, callback, unlike NailErrorConsumer, which passes
        // the callback before the error.
        NailVtoApplierBase.notifyApplySettingsFailure(manager, throwable, callback);
    }
}
