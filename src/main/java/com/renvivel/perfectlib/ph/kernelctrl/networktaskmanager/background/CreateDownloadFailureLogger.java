/*
 * Rx error hook for the download step that logs the failure with the template's guid and the
 * error; it does not handle the error, which still travels down the chain to the subscriber.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;

final class CreateDownloadFailureLogger implements io.reactivex.functions.Consumer<Throwable> {
    private final BackgroundTemplateMetadata task;

    private CreateDownloadFailureLogger(BackgroundTemplateMetadata task) {
        this.task = task;
    }

    public static io.reactivex.functions.Consumer<Throwable> create(final BackgroundTemplateMetadata task) {
        return new CreateDownloadFailureLogger(task);
    }

    @Override
    public final void accept(final Throwable throwable) {
        Logger.error("BackgroundDownloader", "[createDownloadSingle] failed. guid=" + task.guid, throwable);
    }
}
