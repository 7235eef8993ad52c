/*
 * Maps the string keys of eyebrow styles to enum constants, each paired with a native eyebrow
 * mode; NONE shares the original mode.
 */
package com.renvivel.perfectlib.fennero.camera;

import eyebrow.EyebrowMode;

public enum EyebrowType {

    ORIGINAL("ORIGINAL", EyebrowMode.EYEBROW_ORIGINAL_MODE, 50),
    ART_DESIGN("ART_DESIGN", EyebrowMode.EYEBROW_ART_DESIGN_MODE, 50),
    NONE("NONE", EyebrowMode.EYEBROW_ORIGINAL_MODE, 50);

    private final String key;
    private final EyebrowMode mode;
    private final int intensity;

    private EyebrowType(String key, EyebrowMode mode, int intensity) {
        this.key = key;
        this.mode = mode;
        this.intensity = 50;
    }

    /**
     * Checks every constant's key in declaration order; unknown keys and null both fall through to
     * NONE, because equals(null) is false.
     */
    public static EyebrowType fromKey(String key) {
        for (EyebrowType type : EyebrowType.values()) {
            if (type.getKey().equals(key)) {
                return type;
            }
        }
        return NONE;
    }

    public final String getKey() {
        return key;
    }

}
