package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

/**
 * Stateless singleton mapping a MakeupColor to a PatternMajor.
 */
final class CameraFrameMapper implements Mapper {

    private static final CameraFrameMapper INSTANCE = new CameraFrameMapper();

    private CameraFrameMapper() {}

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        // A non-MakeupColor input throws a ClassCastException.
        return PatternMajor.fromMakeupColor((MakeupColor) input);
    }
}
