package com.renvivel.perfectlib;

final class LookupAction implements RxCallbacks.ActionTask {

    private static final LookupAction INSTANCE = new LookupAction();

    private LookupAction() {
    }

    public static RxCallbacks.ActionTask get() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ApplyEffectUtility.clearImageLoader();
    }
}
