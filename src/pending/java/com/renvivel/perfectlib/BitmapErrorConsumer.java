package com.renvivel.perfectlib;

/**
 * Passes stream errors for bitmap applies on to the captured callback; input must be a Throwable.
 */
final class BitmapErrorConsumer implements RxFunctions.Consumer
{
    private final VtoApplier.ApplyCallback callback;

    private BitmapErrorConsumer(final VtoApplier.ApplyCallback callback)
    {
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(final VtoApplier.ApplyCallback callback)
    {
        return new BitmapErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        BitmapApplier.access$8400(callback, (Throwable)input);
    }
}
