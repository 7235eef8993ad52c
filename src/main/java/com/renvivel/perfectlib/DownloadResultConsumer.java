package com.renvivel.perfectlib;

/**
 * Hands a download result to the jewelry look applier with the look name and callback. The value
 * must be an com.google.common.base.Optional.
 */
final class DownloadResultConsumer implements io.reactivex.functions.Consumer {

    private final JewelryLookApplier handler;
    private final String name;
    private final JewelryVtoApplier.DownloadAndApplyCallback callback;

    private DownloadResultConsumer(JewelryLookApplier handler, String name,
            JewelryVtoApplier.DownloadAndApplyCallback callback) {
        this.handler = handler;
        this.name = name;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(JewelryLookApplier handler, String name,
            JewelryVtoApplier.DownloadAndApplyCallback callback) {
        return new DownloadResultConsumer(handler, name, callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        JewelryLookApplier.access$5400(this.handler, this.name, this.callback, (com.google.common.base.Optional) result);
    }
}
