/*
 * Lookup tables that turn enum constants into small case numbers. Each array is indexed by a
 * constant's ordinal and holds 1, 2, 3 and so on in a fixed order, with 0 for constants not
 * listed, so a switch can branch on the stored number instead of the constant.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

class SwitchMaps3 {

    /**
     * Sized from values().length, so every DownloadCacheStrategy ordinal is a valid index. For
     * example, CACHE_FIRST_THEN_UPDATE maps to 3 wherever its ordinal falls.
     */
    final static int[] $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy = new int[DownloadCacheStrategy.values().length];
    final static int[] $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode;

    static {
        // Each entry is set in its own try block, so a NoSuchFieldError for one constant leaves
        // its slot at 0 and does not stop the rest.
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.CACHE_FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.UPDATE_FIRST.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // Filled after the first table. BeautyMode constants other than the six listed below stay
        // at 0 and so match none of the numbered cases.
        $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode = new int[BeautyMode.values().length];
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.SKIN_TONER.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.HAIR_DYE.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.EYE_WEAR.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.HAIR_BAND.ordinal()] = 4;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.NECKLACE.ordinal()] = 5;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$model$BeautyMode[BeautyMode.EARRINGS.ordinal()] = 6;
        } catch (NoSuchFieldError e9) {
        }
    }
}
