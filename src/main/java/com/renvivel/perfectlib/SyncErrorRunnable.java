/*
 * A Runnable that holds a sync callback and a failure, and passes both to
 * TagHandler.notifySyncFailure when run. The failure is fixed at creation rather than supplied
 * when the task runs.
 */
package com.renvivel.perfectlib;

final class SyncErrorRunnable implements Runnable {

    private final TagHandler.SyncServerCallback callback;
    private final Throwable throwable;

    /**
     * Invoke TagHandler.deliverErrorOnHandlerThread()
     */
    @Override
    public final void run() {
        TagHandler.notifySyncFailure(callback, throwable);
    }

    private SyncErrorRunnable(TagHandler.SyncServerCallback callback, Throwable throwable) {
        this.callback = callback;
        this.throwable = throwable;
    }

    public static Runnable create(TagHandler.SyncServerCallback callback, Throwable throwable) {
        return new SyncErrorRunnable(callback, throwable);
    }
}
