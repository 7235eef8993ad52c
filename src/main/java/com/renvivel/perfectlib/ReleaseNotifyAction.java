/*
 * Action that calls onReleased on the release callback captured at creation, once each time it is
 * run. It takes no input, so it fits where a stream only signals completion.
 */
package com.renvivel.perfectlib;

final class ReleaseNotifyAction implements io.reactivex.functions.Action {

    private final PhotoHandAr.ReleaseCallback callback;

    // Do not permit instantiation of class
    private ReleaseNotifyAction(PhotoHandAr.ReleaseCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(PhotoHandAr.ReleaseCallback callback) {
        return new ReleaseNotifyAction(callback);
    }

    @Override
    public final void run() {
        callback.onReleased();
    }
}
