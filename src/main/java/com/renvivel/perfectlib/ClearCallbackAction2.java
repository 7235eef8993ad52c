/*
 * RxJava Action that, when run, calls onCleared on the captured ClearCallback; it takes no input,
 * so it fits a completion hook on a stream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ClearCallbackAction2 implements Action {
    private final LookHandler.ClearCallback callback;

    private ClearCallbackAction2(LookHandler.ClearCallback clear_) {
        callback = clear_;
    }

    public static Action create(LookHandler.ClearCallback clear_) {
        return new ClearCallbackAction2(clear_);
    }

    @Override
    public final void run() {
        callback.onCleared();
    }
}
