package com.renvivel.perfectlib;

/**
 * Hands a download result to the jewelry look applier with the look name and callback. The value
 * must be an ObjectDescriber.Result.
 */
final class DownloadResultConsumer implements RxFunctions.Consumer {

    private final JewelryLookApplier handler;
    private final String name;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadResultConsumer(JewelryLookApplier handler, String name,
            JewelryVtoApplier.DownloadAndApplyCallback callback) {
        this.handler = handler;
        this.name = name;
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(JewelryLookApplier handler, String name,
            JewelryVtoApplier.DownloadAndApplyCallback callback) {
        return new DownloadResultConsumer(handler, name, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        JewelryLookApplier.applyDownloadResult(this.handler, this.name, this.callback, (ObjectDescriber.Result) result);
    }
}
