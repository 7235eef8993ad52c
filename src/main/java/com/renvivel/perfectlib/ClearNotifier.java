/*
 * RxJava Action that reports the end of a clear operation: when the stream runs it, the held
 * ClearCallback receives onCleared, and no value is passed.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ClearNotifier implements Action {

    private final LookHandler.ClearCallback callback;

    private ClearNotifier(LookHandler.ClearCallback callback) {
        this.callback = callback;
    }

    public static Action create(LookHandler.ClearCallback callback) {
        return new ClearNotifier(callback);
    }

    @Override
    public void run() {
        callback.onCleared();
    }
}
