package com.renvivel.perfectlib;

/**
 * Stateless action that calls SkuHandler.cancelSkuTasks; one shared instance serves every caller.
 */
final class SkuHandlerAction implements RxCallbacks.ActionTask {

    private static final SkuHandlerAction INSTANCE = new SkuHandlerAction();

    private SkuHandlerAction() {
    }

    public static RxCallbacks.ActionTask get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.cancelSkuTasks();
    }
}
