/*
 * A Runnable that captures an apply callback and an error and, when run, passes both to
 * PhotoMakeupInternal.notifyApplyError, so the error report can be handed to anything that accepts
 * a Runnable.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable3 implements Runnable {
    private final VtoApplier.ApplyCallback callback;
    private final Throwable error;

    public static Runnable of(VtoApplier.ApplyCallback callback, Throwable error) {
        return new ApplyErrorRunnable3(callback, error);
    }

    private ApplyErrorRunnable3(VtoApplier.ApplyCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyApplyError(callback, error);
    }
}
