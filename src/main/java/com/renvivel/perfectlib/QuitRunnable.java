/*
 * Runnable that calls quit on the held HandCam.FrameProcessor when run, so the quit can be passed
 * where a Runnable is required.
 */
package com.renvivel.perfectlib;

final class QuitRunnable implements Runnable {

    private final HandCam.FrameProcessor handCam;

    private QuitRunnable(HandCam.FrameProcessor handCam) {
        this.handCam = handCam;
    }

    public static Runnable create(HandCam.FrameProcessor handCam) {
        return new QuitRunnable(handCam);
    }

    @Override
    public void run() {
        handCam.quit();
    }
}
