/*
 * Pairs a VtoApplier.ApplyCallback with a Throwable and, when run, hands both to
 * ApplyController.access$6500. Capturing them lets the failure report be posted to another thread,
 * such as the main thread.
 */
package com.renvivel.perfectlib;

final class ApplyFailureRunnable2 implements Runnable
{
    private final VtoApplier.ApplyCallback callback;
    private final Throwable error;

    private ApplyFailureRunnable2(
            VtoApplier.ApplyCallback callback,
            Throwable error
    )
    {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable of(
            VtoApplier.ApplyCallback callback,
            Throwable error
    )
    {
        return new ApplyFailureRunnable2(callback, error);
    }

    @Override
    public final void run()
    {
        ApplyController.access$6500(callback, error);
    }
}
