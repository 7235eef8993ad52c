/*
 * Runnable that calls TagHandler.notifyNoLicense with the captured ListGroupsCallback, so that
 * notification can be scheduled as a task instead of being called inline.
 */
package com.renvivel.perfectlib;

final class ListGroupsRunnable implements Runnable {
    private final TagHandler.ListGroupsCallback callback;

    private ListGroupsRunnable(TagHandler.ListGroupsCallback listGroupsCallback) {
        callback = listGroupsCallback;
    }

    public static Runnable create(TagHandler.ListGroupsCallback listGroupsCallback) {
        return new ListGroupsRunnable(listGroupsCallback);
    }

    @Override
    public final void run() {
        TagHandler.notifyNoLicense(callback);
    }
}
