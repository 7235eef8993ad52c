/*
 * Packages a reporter and live setting control as a LookupFactory, so the caller supplies only the
 * Single later; lookup returns whatever FenneRoInternal.loadLiveSetting produces from all three.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

/**
 * Defers a live setting lookup until it runs, binding the usage reporter and control.
 */
final class LiveSettingRequestFactory implements LookupFactory {

    private final UsageReporter source;
    private final LiveSettingCtrl control;

    private LiveSettingRequestFactory(UsageReporter source, LiveSettingCtrl control) {
        this.source = source;
        this.control = control;
    }

    public static LookupFactory create(UsageReporter source, LiveSettingCtrl control) {
        return new LiveSettingRequestFactory(source, control);
    }

    @Override
    public LookupResult lookup(io.reactivex.Single lookup) {
        // Every call reuses the same captured reporter and control; only the Single argument
        // varies between lookups.
        return FenneRoInternal.loadLiveSetting(source, control, lookup);
    }
}
