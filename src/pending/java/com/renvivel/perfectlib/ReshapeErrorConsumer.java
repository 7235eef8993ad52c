package com.renvivel.perfectlib;

/**
 * Passes a stream error to FenneRoInternal.handleReshapeError together with the reshape effect
 * ID callback it was created with.
 */
final class ReshapeErrorConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.ReshapeEffectIdCallback callback;

    private ReshapeErrorConsumer(VtoApplier.ReshapeEffectIdCallback reshapeEffectIdCallback) {
        this.callback = reshapeEffectIdCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.ReshapeEffectIdCallback reshapeEffectIdCallback) {
        return new ReshapeErrorConsumer(reshapeEffectIdCallback);
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        FenneRoInternal.handleReshapeError(this.callback, (Throwable) obj);
    }
}
