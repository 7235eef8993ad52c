/*
 * Function that maps each List through ApplyController.buildEffectList, adding an ApplyEffectCtrl,
 * a LiveSettingCtrl, a CameraEvents.LiveCameraResult and a boolean flag fixed at create. One
 * instance therefore handles every list its stream emits with the same controllers, listener and
 * flag.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class EffectListMapper implements Function {
    private final ApplyEffectCtrl effectCtrl;
    private final LiveSettingCtrl settingCtrl;
    private final CameraEvents.LiveCameraResult listener;
    private final boolean flag;

    private EffectListMapper(final ApplyEffectCtrl effectCtrl, final LiveSettingCtrl settingCtrl, final CameraEvents.LiveCameraResult listener, final boolean flag) {
        this.effectCtrl = effectCtrl;
        this.settingCtrl = settingCtrl;
        this.listener = listener;
        this.flag = flag;
    }

    public static Function create(final ApplyEffectCtrl effectCtrl, final LiveSettingCtrl settingCtrl, final CameraEvents.LiveCameraResult listener, final boolean flag) {
        return new EffectListMapper(effectCtrl, settingCtrl, listener, flag);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        // The List goes last. A non-List item fails the cast with ClassCastException before
        // buildEffectList runs.
        return ApplyController.buildEffectList(this.effectCtrl, this.settingCtrl, this.listener, this.flag, (List) o);
    }
}
