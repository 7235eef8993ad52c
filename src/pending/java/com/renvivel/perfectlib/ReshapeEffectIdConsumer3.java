/*
 * RxJava error consumer that reports each failure to a captured ReshapeEffectIdCallback by way of
 * PhotoMakeupInternal.notifyReshapeError.
 */
package com.renvivel.perfectlib;

final class ReshapeEffectIdConsumer3 implements io.reactivex.functions.Consumer {
    private final VtoApplier.ReshapeEffectIdCallback callback;

    private ReshapeEffectIdConsumer3(final VtoApplier.ReshapeEffectIdCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ReshapeEffectIdCallback callback) {
        return new ReshapeEffectIdConsumer3(callback);
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        // Only the callback is captured; the Throwable comes from the stream.
        PhotoMakeupInternal.notifyReshapeError(callback, (Throwable) obj);
    }
}
