/*
 * An RxJava Action that, when run, hands the download task captured at creation to
 * SkuHandler.runDownloadTask; exceptions from that call propagate through run's throws clause.
 */
package com.renvivel.perfectlib;

final class SkuCallbackAction implements io.reactivex.functions.Action {
    private final DownloadTasks.DownloadTask callback;

    public static io.reactivex.functions.Action of(DownloadTasks.DownloadTask callback) {
        return new SkuCallbackAction(callback);
    }

    private SkuCallbackAction(DownloadTasks.DownloadTask callback) {
        this.callback = callback;
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.runDownloadTask(callback);
    }
}
