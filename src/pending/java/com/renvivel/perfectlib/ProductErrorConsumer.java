package com.renvivel.perfectlib;

/**
 * Routes an apply error to the effect applier together with its owning session and callback. The
 * value must be a Throwable.
 */
final class ProductErrorConsumer implements RxFunctions.Consumer {

    private final EffectApplier handler;
    private final VtoTasks.ApplyOwner session;
    private final EffectApplier.ApplyCallback callback;

    private ProductErrorConsumer(EffectApplier handler, VtoTasks.ApplyOwner session,
            EffectApplier.ApplyCallback callback) {
        this.handler = handler;
        this.session = session;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(EffectApplier handler, VtoTasks.ApplyOwner session,
            EffectApplier.ApplyCallback callback) {
        return new ProductErrorConsumer(handler, session, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        EffectApplier.handleApplyError(this.handler, this.session, this.callback, (Throwable) result);
    }
}
