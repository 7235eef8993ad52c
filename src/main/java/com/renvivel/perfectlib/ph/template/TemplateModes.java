package com.renvivel.perfectlib.ph.template;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

import feature.FeatureType;

/**
 * Which makeup modes a SKU's template is read for. Written for this build: only {@code isEyewearMode} is called
 * ({@code SkuInfo}, whose eyewear SKUs get frame thumbnails).
 */
public final class TemplateModes {

    private TemplateModes() {
    }

    /** The eyewear modes: those of the eyewear feature type (flat, cube and 3D eyewear). */
    public static boolean isEyewearMode(BeautyMode mode) {
        return mode.getFeatureType() == FeatureType.EYE_WEAR;
    }
}
