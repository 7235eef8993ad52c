/*
 * Stateless singleton Action whose only effect is calling SkuHandler.initialize.
 */
package com.renvivel.perfectlib;

final class SkuInitAction implements io.reactivex.functions.Action {

    private static final SkuInitAction INSTANCE = new SkuInitAction();

    private SkuInitAction() {
    }

    public static io.reactivex.functions.Action instance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.initialize();
    }
}
