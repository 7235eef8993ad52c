/*
 * Rx success hook for the parse step that logs the guid taken from the metadata rather than from
 * the parsed info; the info is passed on unchanged and not inspected.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

import common.Logger;

final class ParseTemplateSuccessLogger implements io.reactivex.functions.Consumer<BackgroundInfo> {
    private final BackgroundTemplateMetadata task;

    private ParseTemplateSuccessLogger(BackgroundTemplateMetadata task) {
        this.task = task;
    }

    public static io.reactivex.functions.Consumer<BackgroundInfo> create(final BackgroundTemplateMetadata task) {
        return new ParseTemplateSuccessLogger(task);
    }

    @Override
    public final void accept(final BackgroundInfo backgroundInfo) {
        Logger.info("BackgroundDownloader", "[parseTemplate] succeeded. guid=" + task.guid);
    }
}
