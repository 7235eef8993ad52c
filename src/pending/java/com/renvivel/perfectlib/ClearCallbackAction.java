package com.renvivel.perfectlib;

/**
 * Action that tells the captured ClearCallback the clear has completed.
 */
final class ClearCallbackAction implements FunctionalInterfaces.ActionTask {

    private final LookHandler.ClearCallback callback;

    private ClearCallbackAction(LookHandler.ClearCallback clearcallback) {
        callback = clearcallback;
    }

    public static FunctionalInterfaces.ActionTask create(LookHandler.ClearCallback clearcallback) {
        return new ClearCallbackAction(clearcallback);
    }

    @Override
    public final void run() {
        callback.onCleared();
    }
}
