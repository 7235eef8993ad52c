package com.renvivel.perfectlib;

/**
 * Shared action that clears cached jewelry looks when the chain runs it.
 */
final class JewelryLookReset implements RxCallbacks.ActionTask {
    private static final JewelryLookReset instance = new JewelryLookReset();

    private JewelryLookReset() {
    }

    public static RxCallbacks.ActionTask get() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        JewelryLookHandler.resetLooks();
    }
}
