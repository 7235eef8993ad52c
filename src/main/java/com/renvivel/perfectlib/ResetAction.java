/*
 * Shared stateless Action whose only step is ApplyEffectUtility.access$11100(). Any exception from
 * it propagates out of run.
 */
package com.renvivel.perfectlib;

final class ResetAction implements io.reactivex.functions.Action {

    private static final ResetAction INSTANCE = new ResetAction();

    private ResetAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectUtility.access$11100();
    }
}
