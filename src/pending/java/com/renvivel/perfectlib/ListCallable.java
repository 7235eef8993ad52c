/*
 * Defers the building of makeup effects. When called, it passes the captured PhotoMakeupInternal
 * and VtoSetting list to PhotoMakeupInternal.buildEffects and returns that effect list. As a
 * Callable it can run on an executor or inside Single.fromCallable, and any exception from
 * buildEffects propagates to that caller.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

import java.util.List;
import java.util.concurrent.Callable;

final class ListCallable implements Callable<List<ApplyEffectCtrl.Effect>> {

    private final PhotoMakeupInternal photoMakeupInternal;
    private final List<VtoSetting> vtoSettings;

    private ListCallable(PhotoMakeupInternal photoMakeupInternal, List<VtoSetting> vtoSettings) {
        this.photoMakeupInternal = photoMakeupInternal;
        this.vtoSettings = vtoSettings;
    }

    public static Callable<List<ApplyEffectCtrl.Effect>> create(
        PhotoMakeupInternal photoMakeupInternal,
        List<VtoSetting> vtoSettings) {
        return new ListCallable(photoMakeupInternal, vtoSettings);
    }

    @Override
    public final List<ApplyEffectCtrl.Effect> call() throws Exception {
        return PhotoMakeupInternal.buildEffects(photoMakeupInternal, vtoSettings);
    }
}
