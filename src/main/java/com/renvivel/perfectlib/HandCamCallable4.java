/*
 * Shared stateless Callable that invokes HandCam.createDefaultHandCam on every call. Any exception
 * that method throws passes straight out of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HandCamCallable4 implements Callable {
    private static final HandCamCallable4 INSTANCE;

    static {
        INSTANCE = new HandCamCallable4();
    }

    private HandCamCallable4() {
    }

    public static Callable getInstance() {
        return HandCamCallable4.INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return HandCam.createDefaultHandCam();
    }
}
