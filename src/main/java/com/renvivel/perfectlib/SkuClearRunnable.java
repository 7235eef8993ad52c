/*
 * An RxJava Action, not a java.lang.Runnable, that calls the captured ClearCallback's onCleared
 * when it runs, for example when a Completable finishes.
 */
package com.renvivel.perfectlib;

final class SkuClearRunnable implements io.reactivex.functions.Action {
    private final SkuHandler.ClearCallback callback;

    private SkuClearRunnable(SkuHandler.ClearCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(SkuHandler.ClearCallback callback) {
        return new SkuClearRunnable(callback);
    }

    @Override
    public final void run() {
        callback.onCleared();
    }
}
