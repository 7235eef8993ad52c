/*
 * Runnable that tells a list callback its request is synchronizing by calling
 * LookHandler.onGetListSynchronizing with the callback kept from creation.
 */
package com.renvivel.perfectlib;

final class LookCallbackRunnable implements Runnable {

    private final LookHandler.GetListCallback callback;

    private LookCallbackRunnable(LookHandler.GetListCallback getlistcallback) {
        callback = getlistcallback;
    }

    public static Runnable create(LookHandler.GetListCallback getlistcallback) {
        return new LookCallbackRunnable(getlistcallback);
    }

    @Override
    public final void run() {
        LookHandler.onGetListSynchronizing(callback);
    }
}
