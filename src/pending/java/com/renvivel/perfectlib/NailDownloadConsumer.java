package com.renvivel.perfectlib;

/**
 * Per-request consumer that receives a Result and continues with download and apply for the
 * captured url.
 */
final class NailDownloadConsumer implements RxCallbacks.Consumer {
    private final NailVtoApplierBase owner;
    private final String url;
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private NailDownloadConsumer(NailVtoApplierBase nailVtoApplierBase, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.owner = nailVtoApplierBase;
        this.url = str;
        this.callback = downloadAndApplyCallback;
    }

    public static RxCallbacks.Consumer create(NailVtoApplierBase nailVtoApplierBase, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new NailDownloadConsumer(nailVtoApplierBase, str, downloadAndApplyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Result is handed over as is; the static helper decides how failure is handled.
        NailVtoApplierBase.downloadAndApply(this.owner, this.url, this.callback, (Functional.Result) obj);
    }
}
