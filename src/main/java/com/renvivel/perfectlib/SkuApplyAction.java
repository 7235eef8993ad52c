/*
 * Action that, when run, calls SkuHandler.finishDownloadTask with the SKU handler and cancelable
 * download task it was given at creation.
 */
package com.renvivel.perfectlib;

final class SkuApplyAction implements io.reactivex.functions.Action {

    private final SkuHandler handler;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable task;

    private SkuApplyAction(SkuHandler skuhandler, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable) {
        handler = skuhandler;
        task = downloadtaskcancelable;
    }

    public static io.reactivex.functions.Action create(SkuHandler skuhandler, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable) {
        return new SkuApplyAction(skuhandler, downloadtaskcancelable);
    }

    @Override
    public final void run() throws Exception {
        // Only the reference to the task is stored, so anything finishDownloadTask changes on it
        // is seen by other holders.
        SkuHandler.finishDownloadTask(handler, task);
    }
}
