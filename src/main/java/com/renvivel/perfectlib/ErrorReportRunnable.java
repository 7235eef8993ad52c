/*
 * Bundles an EffectApplier, a failure and its ApplyCallback so the failure can be reported later
 * through EffectApplier.reportApplyFailure, on whichever thread runs this Runnable.
 */
package com.renvivel.perfectlib;

final class ErrorReportRunnable implements Runnable
{
    private final EffectApplier handler;
    private final Throwable error;
    private final EffectApplier.ApplyCallback listener;

    private ErrorReportRunnable(final EffectApplier handler, final Throwable error, final EffectApplier.ApplyCallback listener)
    {
        this.handler = handler;
        this.error = error;
        this.listener = listener;
    }

    public static Runnable create(final EffectApplier handler, final Throwable error, final EffectApplier.ApplyCallback listener)
    {
        return new ErrorReportRunnable(handler, error, listener);
    }

    @Override
    public final void run()
    {
        // All three values are fixed at creation, so running the same instance again repeats the
        // call with identical arguments.
        EffectApplier.reportApplyFailure(handler, error, listener);
    }
}
