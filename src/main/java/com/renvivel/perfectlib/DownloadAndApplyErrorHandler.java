/*
 * Adapts an RxJava error consumer for a download-and-apply chain. When the chain fails, accept
 * casts the emitted object to Throwable and hands it, with the captured owner, cache key and
 * callback, to JewelryLookApplier.access$5100.
 */
package com.renvivel.perfectlib;

final class DownloadAndApplyErrorHandler implements io.reactivex.functions.Consumer {
    private final JewelryLookApplier owner;
    private final String cacheKey;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadAndApplyErrorHandler(JewelryLookApplier owner, String cacheKey, JewelryVtoApplier.DownloadAndApplyCallback callback) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(JewelryLookApplier owner, String cacheKey, JewelryVtoApplier.DownloadAndApplyCallback callback) { return new DownloadAndApplyErrorHandler(owner, cacheKey, callback); }

    @Override
    public final void accept(Object obj) throws Exception {
        JewelryLookApplier.access$5100(this.owner, this.cacheKey, this.callback, (Throwable) obj);
    }
}
