package com.renvivel.perfectlib;

/**
 * Picture-taken listener bound to one FenneRoInternal; it declares no methods of its own.
 */
final class EffectPictureListener implements FenneRo.OnPictureTakenListener {

    private final FenneRoInternal manager;

    private EffectPictureListener(FenneRoInternal manager) {
        this.manager = manager;
    }

    public static FenneRo.OnPictureTakenListener create(FenneRoInternal manager) {
        return new EffectPictureListener(manager);
    }
}
