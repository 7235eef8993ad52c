/*
 * Picks the identifier string that stands for an EffectId from the beauty mode of its type, and
 * returns it both directly and as the Callable result.
 */
package com.renvivel.perfectlib;

import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.concurrent.Callable;

class EffectLabelCallable implements Callable {
    private EffectId effectId;

    EffectLabelCallable(EffectId effectId) {
        this.effectId = effectId;
    }

    /**
     * Checks run in order: earrings give subItemGuid, nail gives the literal "N/A", pattern-major
     * modes give skuGuid, contour modes give subSubItemGuid, and any other mode falls back to
     * subItemGuid.
     */
    public final String getDisplayText() {
        BeautyMode mode = this.effectId.type.beautyMode;
        if (mode == BeautyMode.EARRINGS) {
            return this.effectId.subItemGuid;
        } else if (mode == BeautyMode.NAIL) {
            return "N/A";
        } else {
            if (TemplateUtils.isPatternMajor(mode)) {
                return this.effectId.skuGuid;
            } else {
                if (TemplateUtils.isContourMode(this.effectId.type.beautyMode)) {
                    return this.effectId.subSubItemGuid;
                }
                return this.effectId.subItemGuid;
            }
        }
    }

    @Override
    public Object call() throws Exception {
        return getDisplayText();
    }
}
