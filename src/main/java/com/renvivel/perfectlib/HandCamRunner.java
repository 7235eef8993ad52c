/*
 * Shared Runnable whose only job is to call HandCam.FrameProcessor.flushPending whenever a
 * scheduler or thread runs it.
 */
package com.renvivel.perfectlib;

final class HandCamRunner implements Runnable {

    private static final HandCamRunner instance = new HandCamRunner();

    private HandCamRunner() {
        // Singleton
    }

    public static Runnable create() {
        return instance;
    }

    @Override
    public final void run() {
        HandCam.FrameProcessor.flushPending();
    }
}
