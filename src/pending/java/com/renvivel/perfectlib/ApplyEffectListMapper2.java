/*
 * RxJava mapping function bound to one ApplyEffectCtrl. It passes each emitted List, with that
 * controller, to MakeupVtoApplier.buildEffectLists and emits the result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

import java.util.List;

final class ApplyEffectListMapper2 implements Function {
    private final ApplyEffectCtrl ctrl;

    private ApplyEffectListMapper2(final ApplyEffectCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public static Function create(final ApplyEffectCtrl ctrl) {
        return new ApplyEffectListMapper2(ctrl);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        return MakeupVtoApplier.buildEffectLists(ctrl, (List) obj);
    }
}
