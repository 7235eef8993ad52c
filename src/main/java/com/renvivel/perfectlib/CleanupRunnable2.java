/*
 * Shared stateless Runnable whose only action is DebugConfig.release(), so it can be handed to any
 * API that expects a cleanup callback.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DebugConfig;

final class CleanupRunnable2 implements Runnable {

    private static final CleanupRunnable2 INSTANCE = new CleanupRunnable2();

    private CleanupRunnable2() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        DebugConfig.release();
    }
}
