/*
 * A single shared Action with no fields; its run calls NailLookHandler.logClearAllEnded, so it can
 * serve as a completion or termination hook.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class NailLookRunnable3 implements Action {
    private static final NailLookRunnable3 INSTANCE = new NailLookRunnable3();

    private NailLookRunnable3() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        NailLookHandler.logClearAllEnded();
    }
}
