/*
 * Adapts a callback into an RxJava Consumer: the callback is stored at creation, and each object
 * passed to accept is cast to Throwable and handed with it to PhotoMakeupInternal.access$11400.
 */
package com.renvivel.perfectlib;

/**
 * Forwards an error from the reshape-intensities stream to its callback.
 */
final class ReshapeIntensitiesErrorConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ReshapeIntensitiesCallback callback;

    private ReshapeIntensitiesErrorConsumer(VtoApplier.ReshapeIntensitiesCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer forCallback(VtoApplier.ReshapeIntensitiesCallback callback)
    {
        return new ReshapeIntensitiesErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj)
        throws Exception
    {
        // A non-Throwable argument fails this cast with ClassCastException before the callback is
        // reached.
        PhotoMakeupInternal.access$11400(callback, (Throwable)obj);
    }
}
