/*
 * Error Consumer bound to one VtoApplier.ApplyCallback: each received value is cast to Throwable
 * and passed, callback first, to PhotoMakeupInternal.notifyError.
 */
package com.renvivel.perfectlib;

final class VtoErrorConsumer2 implements io.reactivex.functions.Consumer
{
    private final VtoApplier.ApplyCallback callback;

    private VtoErrorConsumer2(final VtoApplier.ApplyCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback callback)
    {
        return new VtoErrorConsumer2(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception
    {
        PhotoMakeupInternal.notifyError(callback, (Throwable) throwable);
    }
}
