package com.renvivel.perfectlib.ph.template;

import com.renvivel.perfectlib.fennero.camera.Palette;

import java.util.concurrent.Callable;

/**
 * Defers the EffectRepository load for this Palette until the callable is invoked.
 */
final class CameraLoadCallable implements Callable {
    private final Palette camera;

    private CameraLoadCallable(Palette camera) {
        this.camera = camera;
    }

    public static Callable create(Palette createCamera) {
        return new CameraLoadCallable(createCamera);
    }

    @Override
    public final Object call() throws Exception {
        return EffectRepository.getColors(camera);
    }
}
