/*
 * Callable that returns ApplyController.createLiveMakeup for a LiveSettingCtrl and a
 * LiveMakeupCtrlInterface captured at creation. The work runs on the caller's thread when call is
 * invoked, and each invocation calls createLiveMakeup again rather than reusing an earlier result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveMakeupCtrlInterface;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.concurrent.Callable;

final class LiveMakeupCallable
implements Callable {
    private final LiveSettingCtrl settingCtrl;
    private final LiveMakeupCtrlInterface makeupCtrl;

    private LiveMakeupCallable(LiveSettingCtrl liveSettingCtrl, LiveMakeupCtrlInterface liveMakeupCtrlInterface) {
        this.settingCtrl = liveSettingCtrl;
        this.makeupCtrl = liveMakeupCtrlInterface;
    }

    public static Callable create(LiveSettingCtrl liveSettingCtrl, LiveMakeupCtrlInterface liveMakeupCtrlInterface) {
        return new LiveMakeupCallable(liveSettingCtrl, liveMakeupCtrlInterface);
    }

    @Override
    public final Object call() throws Exception {
        return ApplyController.createLiveMakeup(this.settingCtrl, this.makeupCtrl);
    }
}
