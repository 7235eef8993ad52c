package com.renvivel.perfectlib;

/**
 * Each run calls cancel again, so repeated runs rely on cancel tolerating that.
 */
final class CancelRunnable implements Runnable
{
    private final Cancelable cancelable;

    private CancelRunnable(final Cancelable cancelable)
    {
        this.cancelable = cancelable;
    }

    public static Runnable of(final Cancelable cancelable)
    {
        return new CancelRunnable(cancelable);
    }

    @Override
    public final void run()
    {
        cancelable.cancel();
    }
}
