package com.renvivel.perfectlib;

/**
 * Shared completion action that runs a fixed NailLookHandler step.
 */
final class NailLookRunnable3 implements RxFunctions.Action {
    private static final NailLookRunnable3 INSTANCE = new NailLookRunnable3();

    private NailLookRunnable3() {
    }

    public static RxFunctions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        NailLookHandler.access$5700();
    }
}
