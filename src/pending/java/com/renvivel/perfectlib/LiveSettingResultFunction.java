/*
 * Function that handles a live camera result by passing it, with the usage reporter and
 * live-setting controller given at creation, to FenneRoInternal.handleLiveCameraResult, then
 * returning that result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class LiveSettingResultFunction implements Function {

    private final FenneRoInternal.UsageReporter reporter;
    private final LiveSettingCtrl settingCtrl;

    private LiveSettingResultFunction(FenneRoInternal.UsageReporter usagereporter, LiveSettingCtrl livesettingctrl) {
        reporter = usagereporter;
        settingCtrl = livesettingctrl;
    }

    public static Function create(FenneRoInternal.UsageReporter usagereporter, LiveSettingCtrl livesettingctrl) {
        return new LiveSettingResultFunction(usagereporter, livesettingctrl);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Emitted values must be CameraEvents.LiveCameraResult; any other type throws
        // ClassCastException before the handler is called.
        return FenneRoInternal.handleLiveCameraResult(reporter, settingCtrl, (CameraEvents.LiveCameraResult) obj);
    }
}
