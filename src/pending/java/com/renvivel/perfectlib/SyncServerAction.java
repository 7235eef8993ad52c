package com.renvivel.perfectlib;

/**
 * ActionTask that notifies the captured sync callback when it runs.
 */
final class SyncServerAction implements Vtos.ActionTask {
    private final SkuHandler.SyncServerCallback callback;

    private SyncServerAction(SkuHandler.SyncServerCallback syncservercallback)
    {
        callback = syncservercallback;
    }

    public static Vtos.ActionTask create(SkuHandler.SyncServerCallback syncservercallback)
    {
        return new SyncServerAction(syncservercallback);
    }

    public final void run()
        throws Exception
    {
        // May throw; a failure propagates to whoever runs the task.
        SkuHandler.access$17800(callback);
    }
}
