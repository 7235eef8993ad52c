/*
 * Stateless, shared RxJava mapping function that turns each MakeupColor item into the value
 * returned by VtoPattern.PatternMajor.toColorValue.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class CameraFrameMapper implements Function {

    private static final CameraFrameMapper INSTANCE = new CameraFrameMapper();

    private CameraFrameMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        // An input of any other type fails the cast with ClassCastException.
        return VtoPattern.PatternMajor.toColorValue((MakeupColor) input);
    }
}
