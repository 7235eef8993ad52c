/*
 * RxJava mapping step that applies one SkuEntity through ApplyController.access$14800. It passes
 * along the VtoSetting, the ApplyEffectCtrl and LiveSettingCtrl, and the position and total
 * captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

final class SkuApplyFunction implements Function
{
    private final VtoSetting setting;
    private final ApplyEffectCtrl effectCtrl;
    private final LiveSettingCtrl liveCtrl;
    private final int position;
    private final int total;

    private SkuApplyFunction(
            final VtoSetting setting,
            final ApplyEffectCtrl effectCtrl,
            final LiveSettingCtrl liveCtrl,
            final int position,
            final int total)
    {
        this.setting = setting;
        this.effectCtrl = effectCtrl;
        this.liveCtrl = liveCtrl;
        // position and total are primitive copies, so later changes in the caller do not reach
        // this instance.
        this.position = position;
        this.total = total;
    }

    public static Function create(
            final VtoSetting setting,
            final ApplyEffectCtrl effectCtrl,
            final LiveSettingCtrl liveCtrl,
            final int position,
            final int total)
    {
        return new SkuApplyFunction(setting, effectCtrl, liveCtrl, position, total);
    }

    @Override
    public final Object apply(final Object input) throws Exception
    {
        // Arguments go in the order setting, effect controller, live controller, position, total,
        // then the cast entity. position and total are both int, so swapping them still compiles.
        return ApplyController.access$14800(setting, effectCtrl, liveCtrl, position, total, (SkuEntity)input);
    }
}
