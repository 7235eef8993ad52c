/*
 * Picture-taken listener whose onTaken only calls release on the applier it was given at creation,
 * so every photo the HandCam reports releases that applier.
 */
package com.renvivel.perfectlib;

final class PictureTakenForwarder implements HandCam.OnPictureTakenListener {

    private final TalvaLinApplierBase applier;

    private PictureTakenForwarder(TalvaLinApplierBase watchvtoapplierbase) {
        applier = watchvtoapplierbase;
    }

    public static HandCam.OnPictureTakenListener create(TalvaLinApplierBase watchvtoapplierbase) {
        return new PictureTakenForwarder(watchvtoapplierbase);
    }

    @Override
    public final void onTaken() {
        applier.release();
    }
}
