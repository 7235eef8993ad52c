/*
 * Runs one background template download as a chain of Rx steps: query the server for the guid's
 * metadata, pick one template, download its archive and verify its MD5, then hand the file on;
 * createUnzipSingle and parseAndInsert extract an archive into the background folder and record it
 * in the database. The helper classes in this package hold a reference back to the downloader and
 * use its shared state: the progress subject they push values into, the disposables set whose
 * disposal makes checkCancelled throw, and the priority and request key for the download task. The
 * chain is built once in the constructor and cached.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import android.database.sqlite.SQLiteDatabase;

import db.CursorHelper;
import download.ArchiveExtractor;
import app.network.NetworkTaskManager;
import app.network.DownloadTask;
import storage.Dirs;
import app.prefs.ExceptionWrapper;
import common.Logger;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileReader;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

final class BackgroundDownloader implements BackgroundDownloadJob {
    /**
     * A BehaviorSubject, so a late subscriber still receives the latest value; the steps emit 0,
     * then 0.05, up to 0.85 during the download, then 0.85, 0.9, 0.95 and finally 1.0.
     */
    final BehaviorSubject<Double> progress = BehaviorSubject.create();
    /**
     * Holds cancel hooks such as the download task's cancel action; once this set is disposed, the
     * next checkCancelled call throws.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    private final Completable completable;
    final DownloadTask.KeyBase request;
    final NetworkTaskManager.Priority priority;

    @Override
    public final Completable getCompletable() {
        return completable;
    }

    BackgroundDownloader(final BackgroundDownloadJobBuilder builder) {
        this.request = builder.request;
        this.priority = builder.priority;

        // Shared slot: StoreTaskAndDownloadFunction stores the chosen metadata here so that later
        // steps, which only receive a File, can still reach it.
        final AtomicReference<BackgroundTemplateMetadata> resultHolder = new AtomicReference<>();

        if (builder.guid == null) {
            throw new AssertionError();
        }
        final String guid = Objects.requireNonNull(builder.guid);
        // defer holds back the network query until subscription; cache() makes the chain run at
        // most once per downloader and replays its completion or error to every later subscriber.
        completable = Single.defer(QueryMetadataCallable.create(this, guid))
                .observeOn(Schedulers.io())
                .map(MetadataExtractor.create(guid))
                .doOnSuccess(QueryMetadataSuccessLogger.create(guid))
                .doOnError(QueryMetadataFailureLogger.create(guid))
                .flatMap(StoreTaskAndDownloadFunction.create(this, resultHolder, builder))
                .flatMapCompletable(FileToResultFunction.create(this, resultHolder))
                .cache();
    }

    /**
     * Parses the whole file as JSON; any failure, including a missing file or bad syntax, is
     * rethrown through ExceptionWrapper.wrap.
     */
    static JsonElement readJsonFile(final File file) {
        Objects.requireNonNull(file);
        try (FileReader reader = new FileReader(file)) {
            return new JsonParser().parse(reader);
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
    }

    /**
     * CreateDownloadCallable starts the task only on subscription, on the io scheduler, and
     * Md5CheckFunction checks the file before it is passed on.
     */
    final Single<File> createDownload(final BackgroundTemplateMetadata task) {
        Objects.requireNonNull(task);
        return Single.defer(CreateDownloadCallable.create(this, task))
                .subscribeOn(Schedulers.io())
                .map(Md5CheckFunction.create(this, task))
                .doOnSuccess(CreateDownloadSuccessLogger.create(task))
                .doOnError(CreateDownloadFailureLogger.create(task));
    }

    /**
     * Requires resultHolder to be filled already, because task.guid is read at once; for a guid g
     * the archive is extracted to the background folder's g_temp, then moved or copied to g.
     */
    final CompletableSource createUnzipSingle(final AtomicReference<BackgroundTemplateMetadata> resultHolder,
                                   final File file) throws Exception {
        final BackgroundTemplateMetadata task = resultHolder.get();
        final String guid = Objects.requireNonNull(task.guid);
        Objects.requireNonNull(file);
        Logger.info("BackgroundDownloader", "[createUnzipSingle] start. guid=" + guid);

        // Unzip into a temp folder first, then move it into place.
        final String folderPath = Dirs.getBackgroundFolder() + "/" + guid;
        final String tempPath = folderPath + "_temp";
        final File folder = new File(folderPath);
        final File tempFolder = new File(tempPath);
        // The cancel check runs after extraction and the move runs on io; doFinally removes the
        // archive and the temp folder on success, error or disposal, and on error
        // CreateUnzipFailureCleaner also deletes the destination folder.
        return Single.fromCallable(() -> { ArchiveExtractor.extract(file, tempFolder); return tempFolder; })
                .map(CheckCancelledFileFunction.create(this, folder))
                .observeOn(Schedulers.io())
                .map(RenameFileFunction.create(this, folder, tempFolder, tempPath, folderPath))
                .doFinally(DeleteTempFilesAction.create(file, tempFolder))
                .doOnSuccess(CreateUnzipSuccessLogger.create(guid))
                .doOnError(CreateUnzipFailureCleaner.create(guid, folder))
                .flatMapCompletable(ArchiveParseFunction.create(this, task))
                .doOnError(UnzipFailureLogger.create(task, file));
    }

    /**
     * Worked example: half the bytes downloaded gives 0.5 * 0.8 + 0.05 = 0.45.
     */
    final void updateDownloadProgress(final double downloadProgress) {
        // The download covers the 5% to 85% part of the overall progress.
        progress.onNext(downloadProgress * 0.8 + 0.05);
    }

    /**
     * Writes the info through DbWriteTask inside one transaction call and only reports 1.0 after
     * that call returns, so an exception from the write leaves progress below 1.
     */
    final void insertToDb(final BackgroundInfo info) throws Exception {
        Logger.info("BackgroundDownloader", "[insertToDb] start. guid=" + info.guid);
        final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        Objects.requireNonNull(database);
        CursorHelper.runInTransaction(database, DbWriteTask.create(database, info));
        progress.onNext(1.0d);
    }

    /**
     * Cancellation point: steps call this between stages, and once disposables is disposed the
     * call throws CancellationException, which fails the Rx chain.
     */
    final void checkCancelled() {
        if (disposables.isDisposed()) {
            throw new CancellationException();
        }
    }

    /**
     * Parses the extracted folder into a BackgroundInfo, which reports 0.95, then inserts it
     * through TemplateCompletableMapper; the callable runs on whatever thread subscribes.
     */
    final CompletableSource parseAndInsert(final BackgroundTemplateMetadata task, final File file) throws Exception {
        Objects.requireNonNull(task);
        Objects.requireNonNull(file);
        return Single.fromCallable(ParseTemplateCallable.create(this, task, file))
                .doOnSuccess(ParseTemplateSuccessLogger.create(task))
                .doOnError(TemplateParseFailureLogger.create(task))
                .flatMapCompletable(TemplateCompletableMapper.create(this));
    }
}
