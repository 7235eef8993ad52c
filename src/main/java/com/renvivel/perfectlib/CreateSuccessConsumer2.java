/*
 * Success Consumer that delivers each emitted JewelryLookApplier to onSuccess of the captured
 * CreateCallback.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateSuccessConsumer2 implements Consumer {
    private final JewelryVtoApplier.CreateCallback callback;

    private CreateSuccessConsumer2(final JewelryVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(final JewelryVtoApplier.CreateCallback callback) {
        return new CreateSuccessConsumer2(callback);
    }

    @Override
    public final void accept(final Object o) {
        // Items of any other type fail the cast with ClassCastException, so the callback is never
        // reached for them.
        this.callback.onSuccess((JewelryLookApplier) o);
    }
}
