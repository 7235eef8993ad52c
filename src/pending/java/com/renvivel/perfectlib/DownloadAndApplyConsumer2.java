/*
 * Consumer that, on any emission, calls ApplyController.applyDownloadedSku with a guid string and
 * DownloadAndApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

final class DownloadAndApplyConsumer2
implements io.reactivex.functions.Consumer {
    private final String guid;
    private final VtoApplier.DownloadAndApplyCallback callback;

    private DownloadAndApplyConsumer2(String string, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.guid = string;
        this.callback = downloadAndApplyCallback;
    }

    public static io.reactivex.functions.Consumer create(String string, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyConsumer2(string, downloadAndApplyCallback);
    }

    /**
     * The emitted value is discarded, and the only inputs to applyDownloadedSku are the two
     * captured fields, so every emission uses the same guid.
     */
    @Override
    public final void accept(Object object) throws Exception {
        ApplyController.applyDownloadedSku(this.guid, this.callback);
    }
}
