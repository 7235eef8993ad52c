/*
 * Stateless Action shared through one INSTANCE. Each run calls ApplyEffectUtility.access$9400 with
 * no arguments, and any exception from it propagates out of run.
 */
package com.renvivel.perfectlib;

final class SingletonActionTask implements io.reactivex.functions.Action {

    private static final SingletonActionTask INSTANCE = new SingletonActionTask();

    // Do not permit instantiation of class
    private SingletonActionTask() {
    }

    public static io.reactivex.functions.Action get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectUtility.access$9400();
    }
}
