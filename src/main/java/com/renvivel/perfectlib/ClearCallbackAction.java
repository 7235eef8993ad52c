/*
 * RxJava Action that holds a clear callback and calls its onCleared whenever the Action is run.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ClearCallbackAction implements Action {

    private final LookHandler.ClearCallback callback;

    private ClearCallbackAction(LookHandler.ClearCallback clearcallback) {
        callback = clearcallback;
    }

    public static Action create(LookHandler.ClearCallback clearcallback) {
        return new ClearCallbackAction(clearcallback);
    }

    @Override
    public final void run() {
        // The callback is not checked for null at creation, so a null callback fails here.
        callback.onCleared();
    }
}
