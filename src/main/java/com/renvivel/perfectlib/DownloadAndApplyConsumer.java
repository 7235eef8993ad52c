/*
 * Rx consumer bound to a JewelryLookApplier, a GUID string and a download-and-apply callback; each
 * emitted value is forwarded with all three to JewelryLookApplier.access$5000, which decides what
 * to report.
 */
package com.renvivel.perfectlib;

final class DownloadAndApplyConsumer implements io.reactivex.functions.Consumer {
    private final JewelryLookApplier applier;
    private final String guid;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadAndApplyConsumer(JewelryLookApplier jewelryLookApplier, String str, JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.applier = jewelryLookApplier;
        this.guid = str;
        this.callback = downloadAndApplyCallback;
    }

    /**
     * Each call returns a new instance, so the GUID and callback stay tied to the one subscription
     * they were created for.
     */
    public static io.reactivex.functions.Consumer create(JewelryLookApplier jewelryLookApplier, String str, JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyConsumer(jewelryLookApplier, str, downloadAndApplyCallback);
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        // The incoming object must be an com.google.common.base.Optional, otherwise the cast throws
        // ClassCastException.
        JewelryLookApplier.access$5000(this.applier, this.guid, this.callback, (com.google.common.base.Optional) obj);
    }
}
