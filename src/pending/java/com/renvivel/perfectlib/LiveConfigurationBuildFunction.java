/*
 * Singleton BiFunction that uses only its first argument, cast to ApplyEffectCtrl.Configuration,
 * and returns FenneRoInternal.buildConfiguration of it. The second value is ignored whatever it
 * holds.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class LiveConfigurationBuildFunction implements io.reactivex.functions.BiFunction
{
    private static final LiveConfigurationBuildFunction INSTANCE = new LiveConfigurationBuildFunction();

    private LiveConfigurationBuildFunction()
    {
    }

    public static io.reactivex.functions.BiFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object configuration, final Object ignored) throws Exception
    {
        return FenneRoInternal.buildConfiguration((ApplyEffectCtrl.Configuration) configuration);
    }
}
