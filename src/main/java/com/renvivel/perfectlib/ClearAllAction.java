/*
 * Adapts a TagHandler.ClearAllCallback into an RxJava Action that, when run, passes the stored
 * callback to TagHandler.notifyClearAll.
 */
package com.renvivel.perfectlib;

final class ClearAllAction implements io.reactivex.functions.Action {
    private final TagHandler.ClearAllCallback callback;

    private ClearAllAction(TagHandler.ClearAllCallback clearAllCallback) {
        this.callback = clearAllCallback;
    }

    /**
     * Each call builds a new action bound to the given callback.
     */
    public static io.reactivex.functions.Action create(TagHandler.ClearAllCallback clearAllCallback) {
        return new ClearAllAction(clearAllCallback);
    }

    @Override
    public final void run() throws Exception {
        TagHandler.notifyClearAll(callback);
    }
}
