package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

/**
 * Adapts an Rx Function to FenneRoInternal.applyLiveSetting, carrying the reporter and setting
 * controller captured at creation so each emitted ApplyResult is applied with them.
 */
final class LiveSettingFunction implements Function {

    private final FenneRoInternal.UsageReporter owner;
    private final LiveSettingCtrl settingCtrl;

    private LiveSettingFunction(final FenneRoInternal.UsageReporter _owner, final LiveSettingCtrl _settingCtrl) {
        owner = _owner;
        settingCtrl = _settingCtrl;
    }

    public static Function create(final FenneRoInternal.UsageReporter _owner, final LiveSettingCtrl _settingCtrl) {
        return new LiveSettingFunction(_owner, _settingCtrl);
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        return
            FenneRoInternal.applyLiveSetting(
                owner, settingCtrl, (FenneRoInternal.ApplyResult)_arg0
            );
    }
}
