package com.renvivel.perfectlib;

/**
 * Stateless shared RxJava action that calls ApplyEffectTask.finish each time it runs, with no
 * state of its own.
 */
final class FinishAction implements io.reactivex.functions.Action {

    private static final FinishAction instance = new FinishAction();

    private FinishAction() {
    }

    public static io.reactivex.functions.Action instance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectTask.finish();
    }
}
