/*
 * Runnable that defers PhotoMakeupInternal.reportError, passing the captured throwable first and
 * the callback second. Unlike VtoErrorConsumer2, the error is fixed at creation instead of
 * arriving as an emitted value.
 */
package com.renvivel.perfectlib;

final class VtoErrorRunnable2 implements Runnable
{
    private final Throwable throwable;
    private final VtoApplier.ApplyCallback callback;

    private VtoErrorRunnable2(final Throwable throwable, final VtoApplier.ApplyCallback callback)
    {
        this.throwable = throwable;
        this.callback = callback;
    }

    public static Runnable create(final Throwable throwable, final VtoApplier.ApplyCallback callback)
    {
        return new VtoErrorRunnable2(throwable, callback);
    }

    @Override
    public final void run()
    {
        PhotoMakeupInternal.reportError(throwable, callback);
    }
}
