/*
 * Stateless Rx Action whose run calls ApplyEffectUtility.access$6400; get returns the same shared
 * instance every time.
 */
package com.renvivel.perfectlib;

final class LookupAction implements io.reactivex.functions.Action {

    private static final LookupAction INSTANCE = new LookupAction();

    private LookupAction() {
    }

    public static io.reactivex.functions.Action get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectUtility.access$6400();
    }
}
