/*
 * Error Consumer that keeps a VtoApplier.ApplyCallback. For each received Throwable it calls
 * ApplyController.access$13900 with the callback first and the error second.
 */
package com.renvivel.perfectlib;

final class ApplyFailureConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.ApplyCallback callback;

    private ApplyFailureConsumer(VtoApplier.ApplyCallback c) {
        callback = c;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback c) {
        return new ApplyFailureConsumer(c);
    }

    @Override
    public final void accept(Object error) throws Exception {
        ApplyController.access$13900(callback, (Throwable) error);
    }
}
