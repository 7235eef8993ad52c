/*
 * One shared Rx Action whose run calls SkuHandler.cleanup; it captures no state, so the same
 * instance serves every caller.
 */
package com.renvivel.perfectlib;

final class SkuHandlerCleanupAction implements io.reactivex.functions.Action {
    private static final SkuHandlerCleanupAction INSTANCE = new SkuHandlerCleanupAction();

    private SkuHandlerCleanupAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.cleanup();
    }
}
