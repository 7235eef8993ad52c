/*
 * Runnable that delivers a stored Throwable to a VtoApplier.ApplyCallback through
 * PhotoMakeupInternal.notifyApplyError, so the error report can be posted for later execution.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable6
implements Runnable {
    private final Throwable throwable;
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorRunnable6(Throwable th, VtoApplier.ApplyCallback applyCallback) {
        this.throwable = th;
        this.callback = applyCallback;
    }

    public static Runnable create(Throwable th, VtoApplier.ApplyCallback applyCallback) {
        return new ApplyErrorRunnable6(th, applyCallback);
    }

    /**
     * The throwable is the first argument and the callback the second, the reverse of the order
     * BitmapConsumer uses for notifyBitmapApplied.
     */
    @Override
    public final void run() {
        PhotoMakeupInternal.notifyApplyError(this.throwable, this.callback);
    }
}
