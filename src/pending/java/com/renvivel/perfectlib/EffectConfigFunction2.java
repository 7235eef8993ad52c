/*
 * Mapping step in which the two camera controllers and the EffectConfig stay fixed while the List
 * changes with each emission. The value returned by FenneRoInternal.mergeEffectResults replaces
 * the list downstream.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Binds the apply and live-setting controllers with an EffectConfig, then merges each emitted
 * result list through FenneRoInternal.mergeEffectResults.
 */
final class EffectConfigFunction2
implements Function
{

    private final ApplyEffectCtrl applyCtrl;
    private final LiveSettingCtrl settingCtrl;
    /**
     * The same EffectConfig reference is used for every emission, so if the object is changed
     * between emissions, later merges see the change.
     */
    private final EffectConfig config;

    private EffectConfigFunction2(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, EffectConfig effectConfig)
    {
        this.applyCtrl = applyEffectCtrl;
        this.settingCtrl = liveSettingCtrl;
        this.config = effectConfig;
    }

    public static Function create(ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, EffectConfig effectConfig)
    {
        return new EffectConfigFunction2(applyEffectCtrl, liveSettingCtrl, effectConfig);
    }

    @Override
    public final Object apply(Object list)
    throws Exception
    {
        // A non-List item throws ClassCastException.
        return FenneRoInternal.mergeEffectResults(this.applyCtrl, this.settingCtrl, this.config, (List) list);
    }
}
