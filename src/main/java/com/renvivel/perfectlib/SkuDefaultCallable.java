/*
 * A shared Callable with no fields whose call returns the value of SkuHandler.access$20200,
 * deferring that work until the Callable is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SkuDefaultCallable implements Callable {
    private static final SkuDefaultCallable INSTANCE = new SkuDefaultCallable();

    private SkuDefaultCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.access$20200();
    }
}
