/*
 * A stateless shared Callable whose every call runs SkuHandler.fetchSkuList, so the fetch happens
 * on whichever thread calls it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SkuListCallable implements Callable {
    private static final SkuListCallable instance = new SkuListCallable();

    private SkuListCallable() {
    }

    public static Callable getInstance() {
        return instance;
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.fetchSkuList();
    }
}
