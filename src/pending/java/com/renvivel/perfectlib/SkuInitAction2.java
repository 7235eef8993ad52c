/*
 * A stateless RxJava action whose run calls SkuHandler.reset. getInstance always returns the same
 * object.
 */
package com.renvivel.perfectlib;

final class SkuInitAction2 implements io.reactivex.functions.Action {

    private static final SkuInitAction2 INSTANCE = new SkuInitAction2();

    /**
     * Invoke SkuHandler.reset()
     */
    @Override
    public final void run() throws Exception {
        SkuHandler.reset();
    }

    private SkuInitAction2() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }
}
