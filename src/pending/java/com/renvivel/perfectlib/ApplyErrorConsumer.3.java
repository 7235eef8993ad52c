package com.renvivel.perfectlib;

/**
 * Forwards a stream error to the apply callback. A non-Throwable value fails the cast before
 * notification.
 */
final class ApplyErrorConsumer implements RxFunctions.Consumer
{
    private final VtoApplier.ApplyCallback callback;

    private ApplyErrorConsumer(final VtoApplier.ApplyCallback callback)
    {
        this.callback = callback;
    }

    public static RxFunctions.Consumer of(final VtoApplier.ApplyCallback callback)
    {
        return new ApplyErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object error) throws Exception
    {
        PhotoMakeupInternal.notifyApplyError(callback, (Throwable) error);
    }
}
