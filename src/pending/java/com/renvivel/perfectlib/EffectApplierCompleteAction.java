package com.renvivel.perfectlib;

/**
 * Calls finish on the captured applier. Any exception from finish propagates out of run.
 */
final class EffectApplierCompleteAction implements RxFunctions.ActionTask
{
    private final EffectApplier applier;

    private EffectApplierCompleteAction(final EffectApplier applier)
    {
        this.applier = applier;
    }

    public static RxFunctions.ActionTask of(final EffectApplier applier)
    {
        return new EffectApplierCompleteAction(applier);
    }

    @Override
    public final void run() throws Exception
    {
        applier.finish();
    }
}
