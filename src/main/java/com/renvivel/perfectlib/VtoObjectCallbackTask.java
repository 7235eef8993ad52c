/*
 * Runnable that, when run, hands the callback it was built with to
 * EmptyVtoDetail.notifyEmptyWearingStyles. Instances come only from create.
 */
package com.renvivel.perfectlib;

final class VtoObjectCallbackTask implements Runnable
{
    private final VtoObject.Callback callback;

    private VtoObjectCallbackTask(VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static Runnable create(VtoObject.Callback callback)
    {
        return new VtoObjectCallbackTask(callback);
    }

    @Override
    public final void run()
    {
        EmptyVtoDetail.notifyEmptyWearingStyles(callback);
    }
}
