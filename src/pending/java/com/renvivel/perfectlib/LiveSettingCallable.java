/*
 * Callable that defers MakeupApplier.loadSettings for one LiveSettingCtrl until it is called,
 * returning that method's result and letting its exceptions propagate to the caller.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.concurrent.Callable;

final class LiveSettingCallable implements Callable
{
    private final LiveSettingCtrl m_control;

    private LiveSettingCallable(final LiveSettingCtrl control)
    {
        m_control = control;
    }

    public static Callable create(final LiveSettingCtrl control)
    {
        return new LiveSettingCallable(control);
    }

    @Override
    public final Object call() throws Exception
    {
        return MakeupApplier.loadSettings(m_control);
    }
}
