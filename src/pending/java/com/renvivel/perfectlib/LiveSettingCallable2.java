package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Defers FenneRoInternal.createProductIdTasks until call(), so the set and controller are read
 * when the callable runs, not when it is created.
 */
final class LiveSettingCallable2 implements Callable {

    private final Set set;
    private final LiveSettingCtrl ctrl;

    private LiveSettingCallable2(final Set _set, final LiveSettingCtrl _ctrl) {
        set = _set;
        ctrl = _ctrl;
    }

    public static Callable create(final Set _set, final LiveSettingCtrl _ctrl) {
        return new LiveSettingCallable2(_set, _ctrl);
    }

    @Override
    public final Object call() throws Exception {
        return FenneRoInternal.createProductIdTasks(set, ctrl);
    }
}
