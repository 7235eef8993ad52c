/*
 * Action that keeps the SyncServerCallback given to create and, when run, hands it to
 * SkuHandler.access$17800; run takes no input, so it fits a stream that signals only completion.
 */
package com.renvivel.perfectlib;

final class SyncServerAction implements io.reactivex.functions.Action {
    private final SkuHandler.SyncServerCallback callback;

    private SyncServerAction(SkuHandler.SyncServerCallback syncservercallback)
    {
        callback = syncservercallback;
    }

    public static io.reactivex.functions.Action create(SkuHandler.SyncServerCallback syncservercallback)
    {
        return new SyncServerAction(syncservercallback);
    }

    public final void run()
        throws Exception
    {
        SkuHandler.access$17800(callback);
    }
}
