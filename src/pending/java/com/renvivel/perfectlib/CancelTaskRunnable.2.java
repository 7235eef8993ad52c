package com.renvivel.perfectlib;

/**
 * Defers cancelling the captured task so it can run on any executor.
 */
final class CancelTaskRunnable implements Runnable {
    private final Cancelable cancelable;

    private CancelTaskRunnable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static Runnable create(Cancelable cancelable) {
        return new CancelTaskRunnable(cancelable);
    }

    @Override
    public final void run() {
        // Running this more than once calls cancel each time.
        this.cancelable.cancel();
    }
}
