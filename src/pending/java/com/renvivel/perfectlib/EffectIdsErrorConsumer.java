package com.renvivel.perfectlib;

final class EffectIdsErrorConsumer implements RxFunctions.Consumer {
    private final EffectApplier owner;
    private final EffectApplier.EffectIdsCallback callback;

    private EffectIdsErrorConsumer(final EffectApplier owner, final EffectApplier.EffectIdsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(final EffectApplier owner, final EffectApplier.EffectIdsCallback callback) {
        return new EffectIdsErrorConsumer(owner, callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // The emitted value must be a Throwable, so this consumer belongs on the error path only;
        // owner and callback are the ones fixed at creation.
        EffectApplier.reportEffectIdsError(owner, callback, (Throwable) obj);
    }
}
