/*
 * Routes an RxJava error signal to ApplyController.access$10500 with the VtoApplier.ApplyCallback
 * captured at creation, so each consumer is tied to its own callback.
 */
package com.renvivel.perfectlib;

final class ApplyCallbackErrorConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ApplyCallback callback;

    private ApplyCallbackErrorConsumer(final VtoApplier.ApplyCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback)
    {
        return new ApplyCallbackErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        ApplyController.access$10500(callback, (Throwable)input);
    }
}
