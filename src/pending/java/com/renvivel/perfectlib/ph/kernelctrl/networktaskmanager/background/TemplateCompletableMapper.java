package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import io.reactivex.functions.Function;

/**
 * Maps a parsed BackgroundInfo to the step that writes it to the database, logging success or
 * failure for that same record.
 */
final class TemplateCompletableMapper implements Function<BackgroundInfo, ng.a_2> {
    private final BackgroundDownloader downloader;

    private TemplateCompletableMapper(BackgroundDownloader downloader) {
        this.downloader = downloader;
    }

    public static Function<BackgroundInfo, ng.a_2> create(BackgroundDownloader downloader) {
        return new TemplateCompletableMapper(downloader);
    }

    @Override
    public final ng.a_2 apply(final BackgroundInfo info) {
        // The insert is deferred until subscription, so nothing touches the database until the
        // returned value is subscribed.
        return ng.a_2.s(DbInsertAction.create(downloader, info))
                .o(InsertSuccessAction.create(info))
                .q(InsertFailureLogger.create(info));
    }
}
