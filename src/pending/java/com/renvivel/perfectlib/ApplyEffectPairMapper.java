/*
 * Turns each Pair emitted by an RxJava stream into a result from MakeupVtoApplier, with both
 * controllers and the output size bound once through the static factory.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectPairMapper implements Function {
    private final ApplyEffectCtrl ctrl;
    private final LiveSettingCtrl liveCtrl;
    /**
     * Stored as given with no range check here, so zero or negative sizes reach the builder
     * unchanged.
     */
    private final int width;
    private final int height;

    private ApplyEffectPairMapper(final ApplyEffectCtrl ctrl, final LiveSettingCtrl liveCtrl, final int width, final int height) {
        this.ctrl = ctrl;
        this.liveCtrl = liveCtrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the raw Function type, so an item that isn't a Pair fails with ClassCastException in
     * apply.
     */
    public static Function create(final ApplyEffectCtrl ctrl, final LiveSettingCtrl liveCtrl, final int width, final int height) {
        return new ApplyEffectPairMapper(ctrl, liveCtrl, width, height);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // Width and height are fixed at creation, so every pair in the stream is built at the same
        // output size.
        return MakeupVtoApplier.buildEffectPairResult(ctrl, liveCtrl, width, height, (Pair) obj);
    }
}
