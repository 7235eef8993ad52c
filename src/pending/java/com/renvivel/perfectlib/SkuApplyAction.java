package com.renvivel.perfectlib;

/**
 * Action that runs SkuHandler.finishDownloadTask for the captured handler and cancelable download
 * task.
 */
final class SkuApplyAction implements FunctionalInterfaces.ActionTask {

    private final SkuHandler handler;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable task;

    private SkuApplyAction(SkuHandler skuhandler, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable) {
        handler = skuhandler;
        task = downloadtaskcancelable;
    }

    public static FunctionalInterfaces.ActionTask create(SkuHandler skuhandler, com.renvivel.perfectlib.internal.DownloadTaskCancelable downloadtaskcancelable) {
        return new SkuApplyAction(skuhandler, downloadtaskcancelable);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.finishDownloadTask(handler, task);
    }
}
