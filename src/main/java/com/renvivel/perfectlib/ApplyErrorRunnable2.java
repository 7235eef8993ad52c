/*
 * Wraps a failure report as a Runnable so it can be handed to an executor or handler. run()
 * forwards the captured applier, throwable and callback to
 * NailVtoApplierBase.notifySetIntensitiesFailure.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable2 implements Runnable
{
    private final NailVtoApplierBase applier;
    private final Throwable throwable;
    private final NailVtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable2(final NailVtoApplierBase applier, final Throwable throwable, final NailVtoApplier.ApplyCallback callback)
    {
        this.applier = applier;
        this.throwable = throwable;
        this.callback = callback;
    }

    /**
     * The constructor is private, so every instance comes from this factory. The three arguments
     * are stored unchanged for any later run().
     */
    public static Runnable create(final NailVtoApplierBase applier, final Throwable throwable, final NailVtoApplier.ApplyCallback callback)
    {
        return new ApplyErrorRunnable2(applier, throwable, callback);
    }

    @Override
    public final void run()
    {
        NailVtoApplierBase.notifySetIntensitiesFailure(applier, throwable, callback);
    }
}
