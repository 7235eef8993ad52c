/*
 * Deferred loader that holds a list and a network flag and runs ApplyEffectUtility.access$6300
 * only when call is invoked.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ListLoadCallable implements Callable {

    private final List items;

    private final boolean networkPermitted;

    private ListLoadCallable(List settings, boolean networkPermitted) {
        this.items = settings;
        this.networkPermitted = networkPermitted;
    }

    public static Callable create(List settings, boolean networkPermitted) {
        return new ListLoadCallable(settings, networkPermitted);
    }

    @Override
    public final Object call() throws Exception {
        // The flag is passed unchanged to ApplyEffectUtility.access$6300.
        return ApplyEffectUtility.access$6300(this.items, this.networkPermitted);
    }
}
