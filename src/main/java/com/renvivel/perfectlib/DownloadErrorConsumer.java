/*
 * RxJava error consumer that binds an applier, a product id and a download callback, then forwards
 * each error together with them to JewelryLookApplier.access$5500.
 */
package com.renvivel.perfectlib;

final class DownloadErrorConsumer implements io.reactivex.functions.Consumer
{
    private final JewelryLookApplier m_owner;
    private final String m_productId;
    private final JewelryVtoApplier.DownloadAndApplyCallback m_callback;

    private DownloadErrorConsumer(final JewelryLookApplier owner, final String productId, final JewelryVtoApplier.DownloadAndApplyCallback callback)
    {
        m_owner = owner;
        m_productId = productId;
        m_callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final JewelryLookApplier owner, final String productId, final JewelryVtoApplier.DownloadAndApplyCallback callback)
    {
        return new DownloadErrorConsumer(owner, productId, callback);
    }

    /**
     * The fields are fixed at creation, so every error delivered to this consumer is reported
     * against the same product id and callback; an argument that is not a Throwable fails the
     * cast.
     */
    @Override
    public final void accept(final Object error) throws Exception
    {
        JewelryLookApplier.access$5500(m_owner, m_productId, m_callback, (Throwable)error);
    }
}
