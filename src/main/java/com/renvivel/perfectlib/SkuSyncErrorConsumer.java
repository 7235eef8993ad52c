/*
 * Consumer that passes an error from a SKU server sync to SkuHandler.access$14900, along with the
 * SyncServerCallback captured at creation, so the handler can notify the right caller.
 */
package com.renvivel.perfectlib;

final class SkuSyncErrorConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.SyncServerCallback callback;

    private SkuSyncErrorConsumer(SkuHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.SyncServerCallback callback) {
        return new SkuSyncErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        // The callback goes first and the error second; any exception from the handler propagates
        // out of accept.
        SkuHandler.access$14900(callback, (Throwable) throwable);
    }
}
