/*
 * Shared stateless Callable whose call() returns LookHandler.queryLookGuids, so one instance
 * serves every deferred query.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class LookDataCallable2 implements Callable {

    private static final Callable INSTANCE = new LookDataCallable2();

    private LookDataCallable2() {
    }

    public static Callable getInstance() {
        return LookDataCallable2.INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return LookHandler.queryLookGuids();
    }
}
