/*
 * Stores the SKU set, live settings, makeup control, flag and consumer once, then passes all five
 * unchanged to FenneRoSupport.getEffectIdsObservable whenever call runs. Instances come only from
 * create, since the constructor is private.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveMakeupCtrlInterface;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Defers building the effect id observable until subscription, so the SKU set and controls are
 * read at call time, not at creation.
 */
final class FenneRoCallable implements Callable {

    private final Set skus;
    private final LiveSettingCtrl settings;
    private final LiveMakeupCtrlInterface control;
    private final boolean enabled;
    private final io.reactivex.functions.Consumer callback;

    private FenneRoCallable(Set skus, LiveSettingCtrl settings, LiveMakeupCtrlInterface control, boolean enabled,
            io.reactivex.functions.Consumer callback) {
        this.skus = skus;
        this.settings = settings;
        this.control = control;
        this.enabled = enabled;
        this.callback = callback;
    }

    public static Callable create(Set skus, LiveSettingCtrl settings, LiveMakeupCtrlInterface control,
            boolean enabled, io.reactivex.functions.Consumer callback) {
        return new FenneRoCallable(skus, settings, control, enabled, callback);
    }

    /**
     * Each call invokes FenneRoSupport again, so the observable is built anew on every call and
     * nothing is cached here.
     */
    @Override
    public final Object call() throws Exception {
        return FenneRoSupport.getEffectIdsObservable(this.skus, this.settings, this.control, this.enabled,
                this.callback);
    }
}
