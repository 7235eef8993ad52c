package com.renvivel.perfectlib;

/**
 * Error consumer for an Rx subscription. It binds one ApplyCallback so the emitted Throwable
 * reaches that caller.
 */
final class LiveApplyErrorConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private LiveApplyErrorConsumer(VtoApplier.ApplyCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback callback) {
        return new LiveApplyErrorConsumer(callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The emitted object must be a Throwable, and reporting is left entirely to
        // FenneRoInternal.notifyError.
        FenneRoInternal.notifyError(callback, (Throwable) o);
    }
}
