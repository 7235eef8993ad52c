/*
 * RxJava error Consumer: each Throwable it receives is passed, along with the
 * Downloader.DownloadTask captured at creation, to SkuHandler.reportError. An item that is not a
 * Throwable throws ClassCastException.
 */
package com.renvivel.perfectlib;

final class SkuErrorConsumer4 implements io.reactivex.functions.Consumer {
    private final Downloader.DownloadTask callback;

    private SkuErrorConsumer4(Downloader.DownloadTask downloadTask) {
        this.callback = downloadTask;
    }

    public static io.reactivex.functions.Consumer create(Downloader.DownloadTask downloadTask) {
        return new SkuErrorConsumer4(downloadTask);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.reportError(this.callback, (Throwable) obj);
    }
}
