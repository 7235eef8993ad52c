/*
 * Shared, stateless RxJava Function that converts a MakeupColor into the value
 * MakeupApplier.toSettingValue returns for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class CameraSettingFunction implements Function
{
    private static final CameraSettingFunction INSTANCE = new CameraSettingFunction();

    private CameraSettingFunction() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    /**
     * Input must be a MakeupColor; any other type fails the cast.
     */
    @Override
    public final Object apply(final Object color)
    {
        return MakeupApplier.toSettingValue((MakeupColor)color);
    }
}
