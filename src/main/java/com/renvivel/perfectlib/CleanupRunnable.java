/*
 * Shared stateless RxJava Action whose run() calls cachestate.CacheState.validate(); instance()
 * returns the same INSTANCE object on every call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class CleanupRunnable implements Action {

    private static final CleanupRunnable INSTANCE = new CleanupRunnable();

    private CleanupRunnable() {}

    public static Action instance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        cachestate.CacheState.validate();
    }
}
