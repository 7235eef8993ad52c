/*
 * Runnable that delivers one failure: when run, it passes the captured Throwable and
 * EffectIdCallback to PhotoMakeupInternal.notifyEffectIdError, on whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class EffectIdErrorRunnable implements Runnable {
    private final VtoApplier.EffectIdCallback callback;
    private final Throwable error;

    private EffectIdErrorRunnable(Throwable th, VtoApplier.EffectIdCallback effectIdCallback) {
        error = th;
        callback = effectIdCallback;
    }

    public static Runnable create(Throwable th, VtoApplier.EffectIdCallback effectIdCallback) {
        return new EffectIdErrorRunnable(th, effectIdCallback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyEffectIdError(error, callback);
    }
}
