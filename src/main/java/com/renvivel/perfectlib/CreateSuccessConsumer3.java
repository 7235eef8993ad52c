package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Adapts a Consumer success signal into the bracelet create callback.
 */
final class CreateSuccessConsumer3 implements Consumer {

    private final BraceletVtoApplier.CreateCallback callback;

    // Do not permit instantiation of class
    private CreateSuccessConsumer3(BraceletVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(BraceletVtoApplier.CreateCallback callback) {
        return new CreateSuccessConsumer3(callback);
    }

    @Override
    public final void accept(Object arg0) {
        // The cast throws ClassCastException if the emitted value is not an
        // AbstractBraceletVtoApplier.
        callback.onSuccess((AbstractBraceletVtoApplier) arg0);
    }
}
