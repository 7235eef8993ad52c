/*
 * Captures an EffectApplier, a failure and an EffectIdsCallback so that reporting a failed
 * effect-id lookup can be deferred as a Runnable; run forwards all three unchanged to
 * EffectApplier.reportGetEffectIdsFailure.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.EffectApplier.EffectIdsCallback;

final class EffectIdsErrorReportRunnable implements Runnable {
    private final EffectApplier handler;
    private final Throwable error;
    private final EffectIdsCallback listener;

        private EffectIdsErrorReportRunnable(EffectApplier effectApplier, Throwable th, EffectIdsCallback effectIdsCallback) {
                this.handler = effectApplier;
                this.error = th;
                this.listener = effectIdsCallback;
        }

        public static Runnable create(EffectApplier effectApplier, Throwable th, EffectIdsCallback effectIdsCallback) {
                return new EffectIdsErrorReportRunnable(effectApplier, th, effectIdsCallback);
        }

    @Override
    public final void run() {
        // The error is fixed when the runnable is built, so running it twice reports the same
        // Throwable twice.
        EffectApplier.reportGetEffectIdsFailure(this.handler, this.error, this.listener);
    }
}
