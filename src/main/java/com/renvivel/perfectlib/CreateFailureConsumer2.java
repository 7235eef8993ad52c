/*
 * Consumer that treats each received value as a Throwable and reports it through onFailure of the
 * RingVtoApplier.CreateCallback captured at creation, calling the callback directly rather than
 * through a helper.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateFailureConsumer2 implements Consumer {

    private final RingVtoApplier.CreateCallback callback;

    private CreateFailureConsumer2(RingVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(RingVtoApplier.CreateCallback callback) {
        return new CreateFailureConsumer2(callback);
    }

    @Override
    public final void accept(Object result) {
        this.callback.onFailure((Throwable) result);
    }
}
