/*
 * Runnable that holds an EffectApplier, a failure and an ApplyCallback. This lets whatever
 * executor runs it carry out the report through EffectApplier.reportApplyEffectIdsFailure later.
 */
package com.renvivel.perfectlib;

final class EffectApplyErrorRunnable implements Runnable {
    private final EffectApplier owner;
    private final Throwable error;
    private final EffectApplier.ApplyCallback callback;

    private EffectApplyErrorRunnable(final EffectApplier owner, final Throwable error, final EffectApplier.ApplyCallback callback) {
        this.owner = owner;
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(final EffectApplier owner, final Throwable error, final EffectApplier.ApplyCallback callback) {
        return new EffectApplyErrorRunnable(owner, error, callback);
    }

    @Override
    public final void run() {
        // The three captured values are passed unchanged, and the runnable keeps no state of its
        // own.
        EffectApplier.reportApplyEffectIdsFailure(owner, error, callback);
    }
}
