package com.renvivel.perfectlib;

/**
 * Finishes the apply task when the stream completes; one shared instance.
 */
final class FinishAction implements Functional.ActionTask {

    private static final FinishAction instance = new FinishAction();

    private FinishAction() {
    }

    public static Functional.ActionTask instance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectTask.finish();
    }
}
