/*
 * Deferred factory: each call() builds a value through HandCam.createFromView from the captured
 * CameraView, on whichever thread invokes call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HandCamCallable3
implements Callable {
    private final CameraView view;

    private HandCamCallable3(CameraView cameraView) {
        this.view = cameraView;
    }

    public static Callable create(CameraView cameraView) {
        return new HandCamCallable3(cameraView);
    }

    @Override
    public final Object call() throws Exception {
        return HandCam.createFromView(this.view);
    }
}
