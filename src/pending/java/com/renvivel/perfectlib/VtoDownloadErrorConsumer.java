/*
 * Error consumer for a download-and-apply request: it binds the effect id and the
 * DownloadAndApplyCallback at creation and passes each received Throwable, after those two, to
 * FenneRoInternal.handleDownloadError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.renvivel.perfectlib.VtoApplier.DownloadAndApplyCallback;

final class VtoDownloadErrorConsumer implements Consumer {
    /**
     * The effect id reaches the handler together with the error, so the handler is told which
     * effect id failed.
     */
    private final String effectId;
    private final DownloadAndApplyCallback callback;

        private VtoDownloadErrorConsumer(String str, DownloadAndApplyCallback downloadAndApplyCallback) {
                this.effectId = str;
                this.callback = downloadAndApplyCallback;
        }

        public static Consumer create(String str, DownloadAndApplyCallback downloadAndApplyCallback) {
                return new VtoDownloadErrorConsumer(str, downloadAndApplyCallback);
        }

    @Override
    public final void accept(final Object obj) throws Exception {
        FenneRoInternal.handleDownloadError(this.effectId, this.callback, (Throwable) obj);
    }
}
