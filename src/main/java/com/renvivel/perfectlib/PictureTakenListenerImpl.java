/*
 * Listener that releases a bracelet applier once a picture has been taken.
 */
package com.renvivel.perfectlib;

final class PictureTakenListenerImpl implements HandCam.OnPictureTakenListener {

    private final AbstractBraceletVtoApplier applier;

    private PictureTakenListenerImpl(AbstractBraceletVtoApplier abstractBraceletVtoApplier) {
        this.applier = abstractBraceletVtoApplier;
    }

    public static HandCam.OnPictureTakenListener create(AbstractBraceletVtoApplier abstractBraceletVtoApplier) {
        return new PictureTakenListenerImpl(abstractBraceletVtoApplier);
    }

    @Override
    public final void onTaken() {
        // Releases on every onTaken call. The applier is not used after that without being
        // recreated.
        this.applier.release();
    }
}
