/*
 * Adapts an RxJava error signal to a bracelet create callback. The factory captures the callback,
 * and each accepted value is cast to Throwable and handed to the callback's onFailure.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateFailureConsumer7 implements Consumer {

    private final BraceletVtoApplier.CreateCallback callback;

    // Do not permit instantiation of class
    private CreateFailureConsumer7(BraceletVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(BraceletVtoApplier.CreateCallback callback) {
        return new CreateFailureConsumer7(callback);
    }

    @Override
    public final void accept(Object arg0) {
        this.callback.onFailure((Throwable) arg0);
    }
}
