/*
 * Action that calls TagHandler.unregisterListeners for the stored SyncSession when run.
 */
package com.renvivel.perfectlib;

final class TagRunnable implements io.reactivex.functions.Action {

    private final TagHandler.SyncSession handler;

    private TagRunnable(TagHandler.SyncSession handler) {
        this.handler = handler;
    }

    public static io.reactivex.functions.Action create(TagHandler.SyncSession handler) {
        return new TagRunnable(handler);
    }

    @Override
    public final void run() throws Exception {
        // Nothing happens at creation; listeners are touched only when run() fires.
        TagHandler.unregisterListeners(handler);
    }
}
