/*
 * Error Consumer that casts each received object to Throwable and passes it to onFailure of the
 * captured JewelryVtoApplier.CreateCallback.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateFailureConsumer5 implements Consumer {
    private final JewelryVtoApplier.CreateCallback callback;

    private CreateFailureConsumer5(final JewelryVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(final JewelryVtoApplier.CreateCallback callback) {
        return new CreateFailureConsumer5(callback);
    }

    @Override
    public final void accept(final Object o) {
        // A non-Throwable argument fails the cast with ClassCastException before the callback
        // runs.
        this.callback.onFailure((Throwable) o);
    }
}
