/*
 * Runnable that holds a HandCam and, when run, calls HandCam.runReleaseTask on it, so the release
 * can be queued.
 */
package com.renvivel.perfectlib;

final class HandCamRunnable5 implements Runnable {
    private final HandCam cam;

    private HandCamRunnable5(final HandCam cam) {
        this.cam = cam;
    }

    public static Runnable create(final HandCam cam) {
        return new HandCamRunnable5(cam);
    }

    @Override
    public final void run() {
        HandCam.runReleaseTask(cam);
    }
}
