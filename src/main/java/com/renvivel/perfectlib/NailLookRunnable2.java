/*
 * Runnable that calls NailLookHandler.notifySynchronizing with a GetListCallback captured at
 * creation, so the notification can be scheduled and run later.
 */
package com.renvivel.perfectlib;

final class NailLookRunnable2
implements Runnable {
    private final LookHandler.GetListCallback callback;

    private NailLookRunnable2(LookHandler.GetListCallback getListCallback) {
        this.callback = getListCallback;
    }

    public static Runnable create(LookHandler.GetListCallback getListCallback) {
        return new NailLookRunnable2(getListCallback);
    }

    @Override
    public final void run() {
        NailLookHandler.notifySynchronizing(this.callback);
    }
}
