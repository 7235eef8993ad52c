/*
 * Adapts a TalvaLinApplier.CreateCallback into an RxJava error Consumer: each accepted value is
 * cast to Throwable and passed to the callback's onFailure.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class FailureConsumer implements Consumer {
    private final TalvaLinApplier.CreateCallback callback;

    private FailureConsumer(TalvaLinApplier.CreateCallback createCallback) {
        this.callback = createCallback;
    }

    public static Consumer create(TalvaLinApplier.CreateCallback createCallback) {
        return new FailureConsumer(createCallback);
    }

    @Override
    public final void accept(Object error) {
        callback.onFailure((Throwable) error);
    }
}
