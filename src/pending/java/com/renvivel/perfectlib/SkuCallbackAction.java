package com.renvivel.perfectlib;

/**
 * Defers SkuHandler.runDownloadTask on the captured download task until the action is run.
 */
final class SkuCallbackAction implements Actions.ActionTask {
    private final DownloadTasks.DownloadTask callback;

    public static Actions.ActionTask of(DownloadTasks.DownloadTask callback) {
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
