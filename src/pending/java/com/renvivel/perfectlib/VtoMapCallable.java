/*
 * Callable that returns PhotoMakeupInternal.applyMap for a captured PhotoMakeupInternal and Map,
 * postponing the work until call runs. The Map is kept by reference, so entries changed between
 * creation and call are what applyMap receives.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class VtoMapCallable
implements Callable {
    private final PhotoMakeupInternal photoMakeup;
    private final Map map;

    private VtoMapCallable(PhotoMakeupInternal photoMakeupInternal, Map map) {
        this.photoMakeup = photoMakeupInternal;
        this.map = map;
    }

    public static Callable create(PhotoMakeupInternal photoMakeupInternal, Map map) {
        return new VtoMapCallable(photoMakeupInternal, map);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.applyMap(this.photoMakeup, this.map);
    }
}
