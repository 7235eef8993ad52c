/*
 * Deferred task that holds a ProgressListener and a Pair2.ProgressPair. Only when run executes
 * does it hand both to ApplyEffectUtility.access$6500, on whichever thread calls run, so building
 * it has no effect by itself.
 */
package com.renvivel.perfectlib;

import app.network.Pair2;
import app.network.ProgressListener;

final class ApplyLookRunnable
implements Runnable
{

    private final ProgressListener task;
    private final Pair2.ProgressPair callback;

    private ApplyLookRunnable(ProgressListener skuQuery, Pair2.ProgressPair progressPair)
    {
        this.task = skuQuery;
        this.callback = progressPair;
    }

    public static Runnable create(ProgressListener skuQuery, Pair2.ProgressPair progressPair)
    {
        return new ApplyLookRunnable(skuQuery, progressPair);
    }

    @Override
    public final void run()
    {
        ApplyEffectUtility.access$6500(this.task, this.callback);
    }
}
