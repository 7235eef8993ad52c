package com.renvivel.perfectlib;

/**
 * Forwards an error from the reshape-intensities stream to its callback.
 */
final class ReshapeIntensitiesErrorConsumer implements sg.d_2
{
    private final VtoApplier.ReshapeIntensitiesCallback callback;

    private ReshapeIntensitiesErrorConsumer(VtoApplier.ReshapeIntensitiesCallback callback)
    {
        this.callback = callback;
    }

    public static sg.d_2 forCallback(VtoApplier.ReshapeIntensitiesCallback callback)
    {
        return new ReshapeIntensitiesErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj)
        throws Exception
    {
        PhotoMakeupInternal.access$11400(callback, (Throwable)obj);
    }
}
