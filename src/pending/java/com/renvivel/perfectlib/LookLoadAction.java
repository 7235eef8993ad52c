package com.renvivel.perfectlib;

/**
 * Singleton completion action for the end of look loading.
 */
final class LookLoadAction implements RxFunctions.ActionTask {
    private static final LookLoadAction INSTANCE = new LookLoadAction();

    private LookLoadAction() {
    }

    public static RxFunctions.ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        // Called only when the upstream completes without error.
        LookHandler.onDeleteLooksSuccess();
    }
}
