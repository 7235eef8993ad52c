/*
 * Rx mapping step that passes each emitted List to ApplyController.mapEffectList, along with the
 * effect and live-setting controllers and the LiveCameraResult captured at creation, and emits
 * what it returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class ApplyEffectListMapper implements Function {
    private final ApplyEffectCtrl applyEffectCtrl;
    private final LiveCameraHelper.LiveCameraResult listener;
    private final LiveSettingCtrl liveSettingCtrl;

    private ApplyEffectListMapper(ApplyEffectCtrl effectCtrl, LiveSettingCtrl settingCtrl, LiveCameraHelper.LiveCameraResult result) {
        applyEffectCtrl = effectCtrl;
        liveSettingCtrl = settingCtrl;
        listener = result;
    }

    public static Function create(ApplyEffectCtrl effectCtrl, LiveSettingCtrl settingCtrl, LiveCameraHelper.LiveCameraResult result) {
        return new ApplyEffectListMapper(effectCtrl, settingCtrl, result);
    }

    /**
     * The input must be a List; the cast happens before any controller is touched, so a value of
     * the wrong type fails without calling mapEffectList.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        return ApplyController.mapEffectList(applyEffectCtrl, liveSettingCtrl, listener, (List) obj);
    }
}
