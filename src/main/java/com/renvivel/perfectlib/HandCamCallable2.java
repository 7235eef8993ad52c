/*
 * A Callable that puts off HandCam.pauseAndDestroy for the given camera until call() runs and
 * returns that method's result. Each call repeats the work.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HandCamCallable2 implements Callable {

    private final HandCam camHandler;

    private HandCamCallable2(HandCam cam) {
        this.camHandler = cam;
    }

    public static Callable create(HandCam cam) {
        return new HandCamCallable2(cam);
    }

    @Override
    public final Object call() throws Exception {
        return HandCam.pauseAndDestroy(camHandler);
    }
}
