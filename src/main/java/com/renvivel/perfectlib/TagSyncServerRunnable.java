/*
 * Implements RxJava Action, which fits completion hooks that deliver no value. Its run() calls
 * TagHandler.notifySyncServerCallback with the SyncServerCallback captured at creation.
 */
package com.renvivel.perfectlib;

final class TagSyncServerRunnable implements io.reactivex.functions.Action {

    private final TagHandler.SyncServerCallback callback;

    private TagSyncServerRunnable(TagHandler.SyncServerCallback argCallback) {
        callback = argCallback;
    }

    public static io.reactivex.functions.Action create(TagHandler.SyncServerCallback argCallback) {
        return new TagSyncServerRunnable(argCallback);
    }

    @Override
    public final void run() throws Exception {
        TagHandler.notifySyncServerCallback(callback);
    }
}
