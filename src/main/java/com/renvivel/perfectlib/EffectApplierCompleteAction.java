/*
 * Completion hook that, when the Action runs, calls EffectApplier.sendCaptureEvents with the
 * applier captured at construction. It takes no input and lets any exception from that method
 * propagate.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class EffectApplierCompleteAction implements Action
{
    private final EffectApplier applier;

    private EffectApplierCompleteAction(final EffectApplier applier)
    {
        this.applier = applier;
    }

    public static Action of(final EffectApplier applier)
    {
        return new EffectApplierCompleteAction(applier);
    }

    @Override
    public final void run() throws Exception
    {
        EffectApplier.sendCaptureEvents(applier);
    }
}
