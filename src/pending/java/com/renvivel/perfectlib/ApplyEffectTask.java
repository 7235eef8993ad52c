/*
 * SingleTransformer that delegates building the transformed Single to
 * ApplyController.applySettingTransform, using a fixed setting, two controllers and two ints.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

final class ApplyEffectTask implements io.reactivex.SingleTransformer {

    private final VtoSetting vtoSetting;

    private final ApplyEffectCtrl applyEffectCtrl;

    private final LiveSettingCtrl liveSettingCtrl;

    private final int firstValue;

    private final int secondValue;

    private ApplyEffectTask(VtoSetting vtoSetting, ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
        this.vtoSetting = vtoSetting;
        this.applyEffectCtrl = applyEffectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
        this.firstValue = i;
        this.secondValue = i2;
    }

    public static io.reactivex.SingleTransformer create(VtoSetting vtoSetting, ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
        return new ApplyEffectTask(vtoSetting, applyEffectCtrl, liveSettingCtrl, i, i2);
    }

    @Override
    public final io.reactivex.SingleSource apply(io.reactivex.Single upstream) {
        // The upstream Single is passed last. Whatever the helper returns becomes the composed
        // stream, so the operators it adds run only when that stream is subscribed.
        return ApplyController.applySettingTransform(this.vtoSetting, this.applyEffectCtrl, this.liveSettingCtrl, this.firstValue, this.secondValue, upstream);
    }
}
