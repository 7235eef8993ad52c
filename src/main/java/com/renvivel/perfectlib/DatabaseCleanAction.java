/*
 * An RxJava Action that calls cachestate.CacheState.validate() when run. It has no fields, so
 * every caller reuses the single INSTANCE.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class DatabaseCleanAction implements Action {
    private static final DatabaseCleanAction INSTANCE = new DatabaseCleanAction();

    private DatabaseCleanAction() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        cachestate.CacheState.validate();
    }
}
