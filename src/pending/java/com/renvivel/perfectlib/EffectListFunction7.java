/*
 * Maps each emitted List to FenneRoInternal.access$8300, along with the effect and live-setting
 * controllers captured at creation. The raw List cast checks only the container type, so its
 * elements reach the helper unchecked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class EffectListFunction7 implements Function {

    private final LiveSettingCtrl liveSettingCtrl;

    private final ApplyEffectCtrl effectCtrl;

    // Do not permit instantiation of class
    private EffectListFunction7(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl) {
        this.effectCtrl = effectCtrl;
        this.liveSettingCtrl = liveSettingCtrl;
    }

    public static Function create(ApplyEffectCtrl effectCtrl, LiveSettingCtrl liveSettingCtrl) {
        return new EffectListFunction7(effectCtrl, liveSettingCtrl);
    }

    @Override
    public final Object apply(Object t) throws Exception {
        return FenneRoInternal.access$8300(effectCtrl, liveSettingCtrl, (List) t);
    }
}
