/*
 * Holds two lookup tables from enum ordinal to a small case number, one for ItemSubType and one
 * for BeautyMode. Both are filled once, when the class loads.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

class SwitchMaps2 {
    /**
     * Indexed by ItemSubType ordinal. HIGHLIGHT, CONTOUR and HIGHLIGHT_CONTOUR get 1, 2 and 3, and
     * every other slot keeps the default 0.
     */
    static final int[] $SwitchMap$com$renvivel$perfectlib$ymk$model$ItemSubType = new int[ItemSubType.values().length];
    static final int[] $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode;

    static {
        // Each assignment is guarded on its own, so a NoSuchFieldError for one constant leaves its
        // slot at 0 without stopping the rest.
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$ItemSubType[ItemSubType.HIGHLIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$ItemSubType[ItemSubType.CONTOUR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$ItemSubType[ItemSubType.HIGHLIGHT_CONTOUR.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // Only SKIN_SMOOTHER (1) and TEETH_WHITENER (2) are set; all other BeautyMode slots stay
        // 0.
        $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode = new int[BeautyMode.values().length];
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.SKIN_SMOOTHER.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.TEETH_WHITENER.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
    }
}
