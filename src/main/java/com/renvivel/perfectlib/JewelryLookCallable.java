/*
 * Shared stateless Callable that returns the result of JewelryLookHandler.access$5800, so that
 * static call runs only when call() is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class JewelryLookCallable implements Callable {
    private static final JewelryLookCallable INSTANCE = new JewelryLookCallable();

    private JewelryLookCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return JewelryLookHandler.access$5800();
    }
}
