/*
 * Stateless Rx Action whose run calls SkuHandler.cancelSkuTasks; get returns the same shared
 * instance every time.
 */
package com.renvivel.perfectlib;

final class SkuHandlerAction implements io.reactivex.functions.Action {

    private static final SkuHandlerAction INSTANCE = new SkuHandlerAction();

    private SkuHandlerAction() {
    }

    public static io.reactivex.functions.Action get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.cancelSkuTasks();
    }
}
