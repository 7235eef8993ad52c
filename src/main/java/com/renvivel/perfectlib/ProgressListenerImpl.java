/*
 * Shared stateless ProgressListener whose onProgress calls
 * ApplyEffectUtility.ProgressCallbackWrapper.noOp. The reported double never reaches that call, so
 * every progress report has the same effect.
 */
package com.renvivel.perfectlib;

final class ProgressListenerImpl implements app.network.ProgressListener {
    private static final ProgressListenerImpl INSTANCE;

    static {
        INSTANCE = new ProgressListenerImpl();
    }

    private ProgressListenerImpl() {
    }

    public static app.network.ProgressListener getInstance() {
        return ProgressListenerImpl.INSTANCE;
    }

    @Override
    public final void onProgress(final double n) {
        ApplyEffectUtility.ProgressCallbackWrapper.noOp();
    }
}
