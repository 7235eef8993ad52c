/*
 * RxJava Consumer that receives a Guava Optional from a download step. It passes that Optional,
 * together with the applier, the URL string and the download-and-apply callback captured at
 * creation, to NailVtoApplierBase.onApplyLookGuidSuccess.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class NailDownloadConsumer implements Consumer {
    private final NailVtoApplierBase owner;
    private final String url;
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private NailDownloadConsumer(NailVtoApplierBase nailVtoApplierBase, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.owner = nailVtoApplierBase;
        this.url = str;
        this.callback = downloadAndApplyCallback;
    }

    public static Consumer create(NailVtoApplierBase nailVtoApplierBase, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new NailDownloadConsumer(nailVtoApplierBase, str, downloadAndApplyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The static helper takes the owner explicitly. The Optional is passed on unchanged, so an
        // absent value still reaches onApplyLookGuidSuccess, which decides how to handle it.
        NailVtoApplierBase.onApplyLookGuidSuccess(this.owner, this.url, this.callback, (Optional) obj);
    }
}
