package com.renvivel.perfectlib;

/**
 * Error consumer for an update check; the failure is passed on to the callback.
 */
final class CheckUpdateErrorConsumer implements RxFunctions.Consumer {

    private final LookHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateErrorConsumer(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new CheckUpdateErrorConsumer(callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // Errors go through NailLookHandler.handleError.
        NailLookHandler.handleError(callback, (Throwable) o);
    }

}
