package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import android.database.sqlite.SQLiteDatabase;

import archive.Unzipper;
import db.DbUtils;
import download.DownloadQueue;
import app.network.DownloadTask;
import storage.Dirs;
import app.prefs.ExceptionWrapper;
import utility.Logger;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

import java.io.File;
import java.io.FileReader;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs query, download, checksum, unzip, parse and database insert for one guid, reporting
 * progress from 0 to 1.
 */
final class BackgroundDownloader implements BackgroundDownloadJob {
    /**
     * Progress goes 0, then 0.05, then 0.05-0.85 during download, then 0.85, 0.9, 0.95, and
     * finally 1.0 after the insert.
     */
    final Lg.a_2<Double> progress = Lg.a_2.b0();
    /**
     * Cancelling the job means disposing this container; checkCancelled relies on it and it also
     * holds the download cancel action.
     */
    final qg.a_2 disposables = new qg.a_2();
    private final ng.a_2 completable;
    final DownloadTask.KeyBase request;
    final DownloadQueue.Priority priority;

    @Override
    public final ng.a_2 getCompletable() {
        return completable;
    }

    BackgroundDownloader(final BackgroundDownloadJobBuilder builder) {
        this.request = builder.request;
        this.priority = builder.priority;

        // Filled once metadata arrives so that later steps, such as unzipping, can read it.
        final AtomicReference<BackgroundTemplateMetadata> resultHolder = new AtomicReference<>();

        if (builder.guid == null) {
            throw new AssertionError();
        }
        final String guid = Objects.requireNonNull(builder.guid);
        // The chain is only built here; no work starts until getCompletable() is subscribed.
        completable = ng.h_2.h(QueryMetadataCallable.create(this, guid))
                .z(Kg.a_2.b())
                .y(MetadataExtractor.create(guid))
                .l(QueryMetadataSuccessLogger.create(guid))
                .k(QueryMetadataFailureLogger.create(guid))
                .p(StoreTaskAndDownloadFunction.create(this, resultHolder, builder))
                .q(FileToResultFunction.create(this, resultHolder))
                .j();
    }

    /**
     * Parses a JSON file and rethrows any failure, including a missing file, through
     * ExceptionWrapper.
     */
    static gg.f_2 readJsonFile(final File file) {
        Objects.requireNonNull(file);
        try (FileReader reader = new FileReader(file)) {
            return new gg.j_2().a(reader);
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
    }

    /**
     * Downloads the template file, then checks its MD5 before passing the File on.
     */
    final ng.h_2<File> createDownload(final BackgroundTemplateMetadata task) {
        Objects.requireNonNull(task);
        return ng.h_2.h(CreateDownloadCallable.create(this, task))
                .D(Kg.a_2.b())
                .y(Md5CheckFunction.create(this, task))
                .l(CreateDownloadSuccessLogger.create(task))
                .k(CreateDownloadFailureLogger.create(task));
    }

    /**
     * Unzips into "<guid>_temp" and moves the result to "<guid>", so a failed unzip never leaves a
     * half-filled target folder.
     */
    final ng.m_2 createUnzipSingle(final AtomicReference<BackgroundTemplateMetadata> resultHolder,
                                   final File file) throws Exception {
        // resultHolder must already be set by StoreTaskAndDownloadFunction; if it is not, task is
        // null and this throws.
        final BackgroundTemplateMetadata task = resultHolder.get();
        final String guid = Objects.requireNonNull(task.guid);
        Objects.requireNonNull(file);
        Logger.info("BackgroundDownloader", "[createUnzipSingle] start. guid=" + guid);

        // Unzip into a temp folder first, then move it into place.
        final String folderPath = Dirs.getBackgroundFolder() + "/" + guid;
        final String tempPath = folderPath + "_temp";
        final File folder = new File(folderPath);
        final File tempFolder = new File(tempPath);
        // The order matters: check for cancellation, rename, delete temp files, then parse; the
        // failure handler deletes the target folder.
        return Unzipper.unzip(file, tempFolder)
                .y(CheckCancelledFileFunction.create(this, folder))
                .z(Kg.a_2.b())
                .y(RenameFileFunction.create(this, folder, tempFolder, tempPath, folderPath))
                .m(DeleteTempFilesAction.create(file, tempFolder))
                .l(CreateUnzipSuccessLogger.create(guid))
                .k(CreateUnzipFailureCleaner.create(guid, folder))
                .q(ParseTemplateFunction.create(this, task))
                .q(DownloadedFileHandler.create(task, file));
    }

    /**
     * Example: download progress 0.5 gives 0.5 * 0.8 + 0.05 = 0.45.
     */
    final void updateDownloadProgress(final double downloadProgress) {
        // The download covers the 5% to 85% part of the overall progress.
        progress.c(downloadProgress * 0.8 + 0.05);
    }

    /**
     * The insert runs in one transaction, and progress reaches 1.0 only after it succeeds.
     */
    final void insertToDb(final BackgroundInfo info) throws Exception {
        Logger.info("BackgroundDownloader", "[insertToDb] start. guid=" + info.guid);
        final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        Objects.requireNonNull(database);
        CursorHelper.runInTransaction(database, InsertBackgroundTask.create(database, info));
        progress.c(1.0d);
    }

    /**
     * Called between steps so a cancelled job stops at the next step boundary with
     * CancellationException.
     */
    final void checkCancelled() {
        if (disposables.d()) {
            throw new CancellationException();
        }
    }

    /**
     * Parses the unzipped folder into BackgroundInfo, then inserts it through
     * TemplateCompletableMapper.
     */
    final ng.m_2 parseAndInsert(final BackgroundTemplateMetadata task, final File file) throws Exception {
        Objects.requireNonNull(task);
        Objects.requireNonNull(file);
        return ng.h_2.t(ParseTemplateCallable.create(this, task, file))
                .l(ParseTemplateSuccessLogger.create(task))
                .k(ParseTemplateFailureLogger.create(task))
                .q(TemplateCompletableMapper.create(this));
    }
}
