/*
 * A Runnable that holds an error and an IntensitiesCallback and, when run, passes both to
 * PhotoMakeupInternal.notifyIntensitiesError. As a Runnable it can be posted to run later on
 * another thread.
 */
package com.renvivel.perfectlib;

final class IntensitiesErrorRunnable implements Runnable {
    private final Throwable error;
    private final VtoApplier.IntensitiesCallback callback;

    private IntensitiesErrorRunnable(Throwable error, VtoApplier.IntensitiesCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    public static Runnable create(Throwable error, VtoApplier.IntensitiesCallback callback) {
        return new IntensitiesErrorRunnable(error, callback);
    }

    @Override
    public final void run() {
        PhotoMakeupInternal.notifyIntensitiesError(error, callback);
    }
}
