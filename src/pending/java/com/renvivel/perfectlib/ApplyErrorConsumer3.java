/*
 * RxJava error consumer bound to one apply callback; each error it receives goes, together with
 * that callback, to PhotoMakeupInternal.notifyApplyError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ApplyErrorConsumer3 implements Consumer
{
    private final VtoApplier.ApplyCallback m_callback;

    private ApplyErrorConsumer3(final VtoApplier.ApplyCallback callback)
    {
        m_callback = callback;
    }

    public static Consumer create(final VtoApplier.ApplyCallback callback)
    {
        return new ApplyErrorConsumer3(callback);
    }

    /**
     * The error must be a Throwable, or the cast throws.
     */
    @Override
    public final void accept(final Object error) throws Exception
    {
        PhotoMakeupInternal.notifyApplyError(m_callback, (Throwable)error);
    }
}
