/*
 * Shared stateless Callable that returns NailLookHandler.checkNeedToUpdate(), deferring that check
 * until call runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NailLookCallable4 implements Callable {

    private static final NailLookCallable4 INSTANCE = new NailLookCallable4();

    private NailLookCallable4() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call() throws Exception {
        return NailLookHandler.checkNeedToUpdate();
    }
}
