package com.renvivel.perfectlib;

/**
 * Singleton action that runs the look handler cleanup, for example when a stream ends.
 */
final class LookHandlerRunAction implements RxFunctions.ActionTask {

    private static final LookHandlerRunAction instance = new LookHandlerRunAction();

    private LookHandlerRunAction() {
    }

    public static RxFunctions.ActionTask instance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        LookHandler.onClearAllEnded();
    }
}
