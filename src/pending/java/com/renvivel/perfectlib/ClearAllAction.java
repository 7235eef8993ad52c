package com.renvivel.perfectlib;

/**
 * Completion action that passes the clear-all callback to TagHandler.notifyClearAll when the
 * stream finishes.
 */
final class ClearAllAction implements RxFunctions.ActionTask {
    private final TagHandler.ClearAllCallback callback;

    private ClearAllAction(TagHandler.ClearAllCallback clearAllCallback) {
        this.callback = clearAllCallback;
    }

    public static RxFunctions.ActionTask create(TagHandler.ClearAllCallback clearAllCallback) {
        return new ClearAllAction(clearAllCallback);
    }

    @Override
    public final void run() throws Exception {
        TagHandler.notifyClearAll(callback);
    }
}
