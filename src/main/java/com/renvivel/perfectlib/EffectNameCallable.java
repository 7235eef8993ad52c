/*
 * Chooses which identifier of an EffectId to show as its display name, and also returns that
 * choice from call().
 */
package com.renvivel.perfectlib;

import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.concurrent.Callable;

class EffectNameCallable implements Callable {
    private EffectId effectId;

    EffectNameCallable(EffectId effectId2) {
        effectId = effectId2;
    }

    /**
     * The checks run in order. EARRINGS yields the fixed text "N/A". NAIL, pattern-major and
     * contour modes yield subItemGuid. Every other mode falls through to skuGuid.
     */
    public final String getDisplayName() {
        BeautyMode beautyMode = effectId.type.beautyMode;
        if (beautyMode == BeautyMode.EARRINGS) {
            return "N/A";
        }
        if (beautyMode == BeautyMode.NAIL) {
            return effectId.subItemGuid;
        }
        if (TemplateUtils.isPatternMajor(beautyMode)) {
            return effectId.subItemGuid;
        }
        if (TemplateUtils.isContourMode(effectId.type.beautyMode)) {
            return effectId.subItemGuid;
        }
        return effectId.skuGuid;
    }

    @Override
    public Object call() throws Exception {
        return getDisplayName();
    }
}
