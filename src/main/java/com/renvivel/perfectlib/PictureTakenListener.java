/*
 * HandCam.OnPictureTakenListener that calls release on the captured JewelryLookApplier each time
 * onTaken fires, which ties that applier's release to the picture-taken event.
 */
package com.renvivel.perfectlib;

final class PictureTakenListener implements HandCam.OnPictureTakenListener {
    private final JewelryLookApplier controller;

    private PictureTakenListener(
        JewelryLookApplier lookApplier) {
        super();
        controller = lookApplier;
    }

    public static HandCam.OnPictureTakenListener create(
        JewelryLookApplier lookApplier) {
        return new PictureTakenListener(lookApplier);
    }

    @Override
    public final void onTaken() {
        controller.release();
    }
}
