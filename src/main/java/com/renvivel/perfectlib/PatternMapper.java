/*
 * A single shared, stateless RxJava function that casts each input to a MakeupColor and returns
 * VtoPattern.SubPalette.toColorValue for it; input of another type fails the cast.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class PatternMapper implements io.reactivex.functions.Function
{
    private static final PatternMapper INSTANCE = new PatternMapper();

    private PatternMapper()
    {
    }

    public static io.reactivex.functions.Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object color)
    {
        return VtoPattern.SubPalette.toColorValue((MakeupColor) color);
    }
}
