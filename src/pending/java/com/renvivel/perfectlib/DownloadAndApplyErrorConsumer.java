/*
 * Rx error consumer that keeps a url and a DownloadAndApplyCallback, and on each error passes
 * both, with the Throwable, to PhotoMakeupInternal for reporting.
 */
package com.renvivel.perfectlib;

final class DownloadAndApplyErrorConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.DownloadAndApplyCallback callback;
    private final String url;

    /**
     * The string argument is kept as the url reported with every error.
     */
    private DownloadAndApplyErrorConsumer(String str, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.url = str;
        this.callback = downloadAndApplyCallback;
    }

    public static io.reactivex.functions.Consumer create(String str, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyErrorConsumer(str, downloadAndApplyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Reports the failure with the source url to the caller callback through
        // PhotoMakeupInternal.
        PhotoMakeupInternal.access$12500(this.url, this.callback, (Throwable) obj);
    }
}
