/*
 * Rx consumer that casts each emitted value to RingVtoApplierBase and reports it through the
 * create callback's onSuccess. Any other type throws ClassCastException before the callback runs.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class RingVtoCreateConsumer implements Consumer {

    private final RingVtoApplier.CreateCallback callback;

    private RingVtoCreateConsumer(final RingVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        final RingVtoApplierBase ringVtoApplierBase = (RingVtoApplierBase) object;
        callback.onSuccess(ringVtoApplierBase);
    }

    public static Consumer create(final RingVtoApplier.CreateCallback callback) {
        return new RingVtoCreateConsumer(callback);
    }
}
