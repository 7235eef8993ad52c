/*
 * Routes an RxJava error signal to BitmapApplier.access$8400 with the VtoApplier.ApplyCallback
 * captured at creation; the input must be a Throwable or the cast fails.
 */
package com.renvivel.perfectlib;

final class BitmapErrorConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ApplyCallback callback;

    private BitmapErrorConsumer(final VtoApplier.ApplyCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback)
    {
        return new BitmapErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        BitmapApplier.access$8400(callback, (Throwable)input);
    }
}
