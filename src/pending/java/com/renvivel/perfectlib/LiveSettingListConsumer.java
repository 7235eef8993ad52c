/*
 * Binds a usage reporter and a live-setting controller into an RxJava Consumer, so that each
 * emitted list goes to FenneRoInternal.applyLiveSettings with that same fixed pair.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.List;

/**
 * Consumer that applies a list of live settings through the captured reporter and setting
 * controller.
 */
final class LiveSettingListConsumer implements io.reactivex.functions.Consumer {

    private final FenneRoInternal.UsageReporter reporter;
    private final LiveSettingCtrl settingCtrl;

    private LiveSettingListConsumer(FenneRoInternal.UsageReporter usagereporter, LiveSettingCtrl livesettingctrl) {
        reporter = usagereporter;
        settingCtrl = livesettingctrl;
    }

    public static io.reactivex.functions.Consumer create(FenneRoInternal.UsageReporter usagereporter, LiveSettingCtrl livesettingctrl) {
        return new LiveSettingListConsumer(usagereporter, livesettingctrl);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each emission is cast to a raw List, so a value of any other type throws
        // ClassCastException; the captured reporter and controller are reused for every list.
        FenneRoInternal.applyLiveSettings(reporter, settingCtrl, (List) obj);
    }
}
