/*
 * Listener that calls preload on the captured nail applier once the HandCam reports a picture
 * taken; it does nothing beyond that call.
 */
package com.renvivel.perfectlib;

final class PictureTakenForwarder2 implements HandCam.OnPictureTakenListener {
    private final NailVtoApplierBase target;

    private PictureTakenForwarder2(NailVtoApplierBase applier) {
        target = applier;
    }

    public static HandCam.OnPictureTakenListener create(NailVtoApplierBase applier) {
        return new PictureTakenForwarder2(applier);
    }

    @Override
    public final void onTaken() {
        target.preload();
    }
}
