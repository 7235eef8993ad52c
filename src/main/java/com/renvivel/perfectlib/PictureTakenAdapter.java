/*
 * Adapts a RingVtoApplierBase to HandCam's picture-taken listener: when a picture is reported as
 * taken, it calls releaseEngine on that session and does nothing else.
 */
package com.renvivel.perfectlib;

final class PictureTakenAdapter implements HandCam.OnPictureTakenListener {

    private final RingVtoApplierBase session;

    private PictureTakenAdapter(RingVtoApplierBase session) {
        this.session = session;
    }

    public static HandCam.OnPictureTakenListener create(RingVtoApplierBase session) {
        return new PictureTakenAdapter(session);
    }

    @Override
    public final void onTaken() {
        this.session.releaseEngine();
    }
}
