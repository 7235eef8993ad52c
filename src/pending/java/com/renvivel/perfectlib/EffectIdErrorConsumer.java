/*
 * Rx error consumer that casts each value to Throwable and passes it to
 * ApplyController.notifyEffectIdError, together with the effect id callback captured at creation.
 * Its work happens only when the stream delivers an error to it.
 */
package com.renvivel.perfectlib;

final class EffectIdErrorConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.EffectIdCallback callback;

    @Override
    public final void accept(Object object) throws Exception {
        final Throwable throwable = (Throwable) object;
        ApplyController.notifyEffectIdError(callback, throwable);
    }

    private EffectIdErrorConsumer(final VtoApplier.EffectIdCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.EffectIdCallback callback) {
        return new EffectIdErrorConsumer(callback);
    }
}
