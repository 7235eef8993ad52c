/*
 * Final step of the parse chain: turns a parsed BackgroundInfo into a Completable that inserts it
 * into the database through the downloader and logs success or failure with that info.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

final class TemplateCompletableMapper implements Function<BackgroundInfo, Completable> {
    private final BackgroundDownloader downloader;

    private TemplateCompletableMapper(BackgroundDownloader downloader) {
        this.downloader = downloader;
    }

    public static Function<BackgroundInfo, Completable> create(BackgroundDownloader downloader) {
        return new TemplateCompletableMapper(downloader);
    }

    @Override
    public final Completable apply(final BackgroundInfo info) {
        // fromAction runs the insert only on subscription, not when this mapper is applied.
        return Completable.fromAction(DbInsertAction.create(downloader, info))
                .doOnComplete(InsertSuccessAction.create(info))
                .doOnError(InsertFailureLogger.create(info));
    }
}
