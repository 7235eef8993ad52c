/*
 * Mapping step for the live camera: it binds a LiveCameraResult, an ApplyEffectCtrl, a
 * LiveSettingCtrl and two ints at creation, and maps each incoming Pair through
 * FenneRoInternal.buildEffectPairResult with all of them.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.LiveCameraSession.LiveCameraResult;
import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectFunction implements Function {
    private final LiveCameraResult handler;
    private final ApplyEffectCtrl applyEffectCtrl;
    private final LiveSettingCtrl liveSettingCtrl;
    /**
     * Taken from the fourth and fifth arguments of create, in that order, and passed on to
     * buildEffectPairResult in the same order.
     */
    private final int width;
    private final int height;

        private ApplyEffectFunction(LiveCameraResult liveCameraResult, ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
                this.handler = liveCameraResult;
                this.applyEffectCtrl = applyEffectCtrl;
                this.liveSettingCtrl = liveSettingCtrl;
                this.width = i;
                this.height = i2;
        }

        public static Function create(LiveCameraResult liveCameraResult, ApplyEffectCtrl applyEffectCtrl, LiveSettingCtrl liveSettingCtrl, int i, int i2) {
                return new ApplyEffectFunction(liveCameraResult, applyEffectCtrl, liveSettingCtrl, i, i2);
        }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The Pair's contents are not checked here; the cast enforces only its type.
        return FenneRoInternal.buildEffectPairResult(this.handler, this.applyEffectCtrl, this.liveSettingCtrl, this.width, this.height, (Pair) obj);
    }
}
