package com.renvivel.perfectlib;

/**
 * Captures the applier, GUID and callback of one download-and-apply request and passes the
 * download result to JewelryLookApplier.onDownloadResult.
 */
final class DownloadAndApplyConsumer implements RxFunctions.Consumer {
    private final JewelryLookApplier applier;
    private final String guid;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadAndApplyConsumer(JewelryLookApplier jewelryLookApplier, String str, JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.applier = jewelryLookApplier;
        this.guid = str;
        this.callback = downloadAndApplyCallback;
    }

    public static RxFunctions.Consumer create(JewelryLookApplier jewelryLookApplier, String str, JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyConsumer(jewelryLookApplier, str, downloadAndApplyCallback);
    }

    @Override // com.renvivel.perfectlib.RxFunctions.Consumer
    public final void accept(Object obj) throws Exception {
        // The incoming object must be an ObjectDescriber.Result, otherwise the cast throws
        // ClassCastException.
        JewelryLookApplier.onDownloadResult(this.applier, this.guid, this.callback, (ObjectDescriber.Result) obj);
    }
}
