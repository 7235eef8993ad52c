/*
 * Holds an apply failure and its callback until run, then reports them through
 * FenneRoInternal.notifyApplyError on the executing thread.
 */
package com.renvivel.perfectlib;

final class ApplyErrorRunnable implements Runnable {

    private final VtoApplier.ApplyCallback callback;

    private final Throwable error;

    private ApplyErrorRunnable(VtoApplier.ApplyCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable create(VtoApplier.ApplyCallback callback, Throwable error) {
        return new ApplyErrorRunnable(callback, error);
    }

    @Override
    public final void run() {
        // Arguments go callback first, then error, the reverse of VtoErrorRunnable.
        FenneRoInternal.notifyApplyError(callback, error);
    }

}
