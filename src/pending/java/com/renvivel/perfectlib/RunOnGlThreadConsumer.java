package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.FenneRo;

/**
 * Consumer that posts each received runnable to the GL thread of the held FenneRo.
 */
final class RunOnGlThreadConsumer implements io.reactivex.functions.Consumer {

    private final FenneRo fenneRo;

    /**
     * Invoke FenneRo.runOnGLThread()
     */
    @Override
    public final void accept(Object p1) {
        // The argument must be a Runnable; it is queued, not run on the calling thread.
        this.fenneRo.runOnGLThread((Runnable) p1);
    }

    private RunOnGlThreadConsumer(FenneRo fenneRo) {
        this.fenneRo = fenneRo;
    }

    public static io.reactivex.functions.Consumer create(FenneRo fenneRo) {
        return new RunOnGlThreadConsumer(fenneRo);
    }
}
