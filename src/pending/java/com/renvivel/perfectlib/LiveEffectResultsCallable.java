/*
 * Defers FenneRoInternal.getLiveEffectResults until call() runs, holding the effect-id set and the
 * live setting and makeup controllers that the query needs.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveMakeupCtrlInterface;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.Set;
import java.util.concurrent.Callable;

final class LiveEffectResultsCallable implements Callable {
    /**
     * The set is held by reference, so its contents at call time, not at creation, are what the
     * query receives.
     */
    private final Set effectIds;
    private final LiveSettingCtrl settingCtrl;
    private final LiveMakeupCtrlInterface makeupCtrl;

    private LiveEffectResultsCallable(Set effectIds, LiveSettingCtrl settingCtrl, LiveMakeupCtrlInterface makeupCtrl) {
        this.effectIds = effectIds;
        this.settingCtrl = settingCtrl;
        this.makeupCtrl = makeupCtrl;
    }

    public static Callable create(Set effectIds, LiveSettingCtrl settingCtrl, LiveMakeupCtrlInterface makeupCtrl) {
        return new LiveEffectResultsCallable(effectIds, settingCtrl, makeupCtrl);
    }

    @Override
    public Object call() throws Exception {
        // Exceptions from the query propagate out of call() to whoever invoked it.
        return FenneRoInternal.getLiveEffectResults(effectIds, settingCtrl, makeupCtrl);
    }
}
