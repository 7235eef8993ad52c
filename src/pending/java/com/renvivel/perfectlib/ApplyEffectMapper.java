/*
 * Mapper that passes a live camera result, two controllers, a flag and two ints to
 * ApplyController.applyLiveCameraResult.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectMapper implements Function {

    private final ApplyEffectCtrl applyEffectCtrl;

    private final LiveSettingCtrl liveSettingCtrl;

    /**
     * This field and the two ints below are passed unchanged and in the same order on every call.
     */
    private final boolean flag;

    private final int firstValue;

    private final int secondValue;

    private ApplyEffectMapper(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, boolean z, int i, int i2) {
        this.applyEffectCtrl = applyEffectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.flag = z;
        this.firstValue = i;
        this.secondValue = i2;
    }

    public static Function create(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, boolean z, int i, int i2) {
        return new ApplyEffectMapper(applyEffectCtrl, liveSettingCtrl, z, i, i2);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The upstream element must be a LiveCameraResult, or the cast fails. The helper's return
        // value is what this mapper emits.
        return ApplyController.applyLiveCameraResult(this.applyEffectCtrl, this.liveSettingCtrl, this.flag, this.firstValue, this.secondValue, (com.renvivel.perfectlib.LiveCameraResult) obj);
    }
}
