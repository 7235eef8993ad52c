/*
 * Runnable that invokes onReleased on the ReleaseCallback it was created with, so the release
 * notice is delivered on whatever thread runs it.
 */
package com.renvivel.perfectlib;

final class ReleaseRunnable2
implements Runnable {
    private final PerfectLib.ReleaseCallback callback;

    private ReleaseRunnable2(PerfectLib.ReleaseCallback releaseCallback) {
        this.callback = releaseCallback;
    }

    public static Runnable create(PerfectLib.ReleaseCallback releaseCallback) {
        return new ReleaseRunnable2(releaseCallback);
    }

    /**
     * A null callback fails here with NullPointerException, not at creation.
     */
    @Override
    public final void run() {
        this.callback.onReleased();
    }
}
