/*
 * Stateless RxJava Action: get always returns the same shared instance, and each run calls
 * JewelryLookHandler.access$5700 with no arguments.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class JewelryLookReset implements Action {
    private static final JewelryLookReset instance = new JewelryLookReset();

    private JewelryLookReset() {
    }

    public static Action get() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        JewelryLookHandler.access$5700();
    }
}
