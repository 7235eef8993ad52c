/*
 * Sends an RxJava error signal straight to onFailure on the captured
 * NailVtoApplier.CreateCallback, so each consumer instance is tied to one callback.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateFailureConsumer3 implements Consumer
{
    private final NailVtoApplier.CreateCallback callback;

    private CreateFailureConsumer3(final NailVtoApplier.CreateCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final NailVtoApplier.CreateCallback callback)
    {
        return new CreateFailureConsumer3(callback);
    }

    @Override
    public final void accept(final Object input)
    {
        // The cast assumes this consumer is only wired where a Throwable is delivered.
        callback.onFailure((Throwable)input);
    }
}
