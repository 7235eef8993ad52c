/*
 * RxJava error consumer that routes each failure, together with the captured applier and
 * product-id callback, to NailVtoApplierBase.onGetProductIdsError.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class ProductIdErrorConsumer implements Consumer
{
    private final NailVtoApplierBase m_owner;
    private final NailVtoApplier.ProductIdCallback m_callback;

    private ProductIdErrorConsumer(final NailVtoApplierBase owner, final NailVtoApplier.ProductIdCallback callback)
    {
        m_owner = owner;
        m_callback = callback;
    }

    public static Consumer create(final NailVtoApplierBase owner, final NailVtoApplier.ProductIdCallback callback)
    {
        return new ProductIdErrorConsumer(owner, callback);
    }

    /**
     * One instance serves a single callback; the error must be a Throwable, or the cast throws.
     */
    @Override
    public final void accept(final Object error) throws Exception
    {
        NailVtoApplierBase.onGetProductIdsError(m_owner, m_callback, (Throwable)error);
    }
}
