/*
 * Rx success hook for the download step that only logs the template's guid; the downloaded file
 * passes through unchanged and its path is not logged.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;

import java.io.File;

final class CreateDownloadSuccessLogger implements io.reactivex.functions.Consumer<File> {
    private final BackgroundTemplateMetadata task;

    private CreateDownloadSuccessLogger(BackgroundTemplateMetadata task) {
        this.task = task;
    }

    public static io.reactivex.functions.Consumer<File> create(final BackgroundTemplateMetadata task) {
        return new CreateDownloadSuccessLogger(task);
    }

    @Override
    public final void accept(final File file) {
        Logger.info("BackgroundDownloader", "[createDownloadSingle] succeeded. guid=" + task.guid);
    }
}
