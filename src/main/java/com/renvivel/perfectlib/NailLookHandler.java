/*
 * Keeps nail-type looks in step with the server and serves them to callers. syncServer runs an
 * RxJava chain on the io scheduler and reports success or failure to its callback on the main
 * thread. getList builds a list on the io scheduler and delivers it the same way. The static
 * helpers each do one step of this work: server queries, 304 checks, clearing the cache,
 * last-modified bookkeeping and deleting looks. The state they share is the in-memory look map,
 * the registered sync task, and the last-modified times kept under each guid key in
 * LookCache.prefs. getList fails while a sync task is registered, and release stops every
 * subscription added so far.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import lookdb.LookTable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.nailLook.NailLookList;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

@Keep
@KeepPublicClassMembers
final class NailLookHandler {
    /**
     * Holds every subscription and cancel hook that syncServer and getList create, so that release
     * can stop them together. After dispose, RxJava disposes anything added later as soon as it is
     * added.
     */
    final io.reactivex.disposables.CompositeDisposable taskDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Looks keyed by guid. toLookInfo fills the map, clearLooks and release empty it, and
     * removeLooks drops single entries. The concurrent map lets these calls come from different
     * threads.
     */
    final Map<String, YMKPrimitiveData.Look> looksByGuid = new ConcurrentHashMap<>();
    /**
     * The sync task that is currently registered, or null when there is none. getList refuses to
     * run while it is set.
     */
    final AtomicReference<Cancelable> syncCancelable = new AtomicReference<>();
    Configuration.ImageSource imageSource;

    NailLookHandler(Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * Stores the response digest and the item list re-serialized as JSON by the shared Gson. The
     * result must be a NailLookList, or the cast throws ClassCastException.
     */
    static void saveResponse(app.network.RequestTask.ResponseWrapper response) throws Exception {
        app.cache.LookCache.saveServerResponse(((NailLookList) response.getResult()).getMessageDigest(),
                json.GsonHolder.gson.toJson(((NailLookList) response.getResult()).getItems()));
    }

    static void notifySynchronizing(LookHandler.GetListCallback callback) {
        app.prefs.Logger2.warn("NailLookHandler", "[getList] failed. Data is synchronizing.");
        callback.onFailure(new IllegalStateException("Data is synchronizing."));
    }

    static void onSyncSuccess(LookHandler.SyncServerCallback callback) throws Exception {
        app.prefs.Logger2.info("NailLookHandler", "[syncServer] success");
        callback.onSuccess();
    }

    /**
     * compareAndSet clears the field only while it still holds this cancelable. For example, if
     * sync A is replaced by sync B, A finishing leaves B registered, so getList stays blocked
     * until B ends.
     */
    static void resetSyncTaskOnSuccess(NailLookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    static String guidOf(NailLookList.NailLookItem item) {
        return item.guid;
    }

    /**
     * Emits false only for status 304; every other status code, 200 included, yields true.
     */
    static io.reactivex.SingleSource isModified(app.network.RequestTask.ResponseWrapper response) throws Exception {
        // 304: the server data has not changed since the last query
        return io.reactivex.Single.just(response.getStatusCode() != 304);
    }

    /**
     * Clears the persistent look cache first, then the in-memory looks of the nail handler. When
     * no LookHandler instance exists, only the persistent cache is cleared.
     */
    static void resetCache() {
        app.cache.LookCache.clear();
        LookHandler instance = LookHandler.getInstance();
        if (instance != null) {
            instance.nailHandler.clearLooks();
        }
    }

    /**
     * Same compare-and-clear as resetSyncTaskOnSuccess, used on the error path.
     */
    static void resetSyncTaskOnError(NailLookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    /**
     * Throws at once if the task was canceled, so a canceled sync sends no request. Otherwise it
     * sends a NailLookRequest carrying the stored last query time and maps the response with
     * NailLookFunction.
     */
    static io.reactivex.SingleSource queryServer(NailLookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        cancelable.throwIfCanceled();
        String lastQueryTime = app.cache.LookCache.getLastQueryTime();
        return new app.makeup.net.NailLookRequest(lastQueryTime).createObservable().flatMap(NailLookFunction.instance());
    }

    static io.reactivex.CompletableSource emptyCompletable() throws Exception {
        return io.reactivex.Completable.complete();
    }

    static void logClearAllEnded() throws Exception {
        app.prefs.Logger2.info("NailLookHandler", "[clearAll] ended.");
    }

    /**
     * An invalidated cache answers true right away without contacting the server. Otherwise the
     * server is asked with the last query time, and NailLookExtractor maps the response.
     */
    static io.reactivex.SingleSource checkNeedToUpdate() throws Exception {
        if (cachestate.CacheState.isInvalidated()) {
            return io.reactivex.Single.just(Boolean.TRUE);
        }
        String lastQueryTime = app.cache.LookCache.getLastQueryTime();
        return new app.makeup.net.NailLookRequest(lastQueryTime).createObservable().flatMap(NailLookExtractor.get());
    }

    final void clearLooks() {
        looksByGuid.clear();
    }

    /**
     * Loads the look for the guid from the database and caches it in looksByGuid when found. When
     * it is absent, LookInfo gets null and any earlier map entry for that guid stays. LookInfo
     * receives the shared map itself.
     */
    static LookInfo toLookInfo(NailLookHandler handler, MakeupDataSource metadata) throws Exception {
        String guid = metadata.getGuid();
        com.google.common.base.Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(guid);
        if (look.isPresent()) {
            handler.looksByGuid.put(guid, look.get());
        }
        return new LookInfo(handler.looksByGuid, metadata, look.orNull(), handler.imageSource);
    }

    static String serverGuidOf(NailLookList.NailLookItem item) {
        return item.guid;
    }

    /**
     * Deletes the cached nail looks asynchronously and replaces a deletion error with the
     * completable from NailLookSupplierFunction. NailLookInitRunnable runs once that stage
     * completes, so a failed delete skips it only if the fallback also fails.
     */
    @Keep
    static io.reactivex.Completable clearAllCompletable() {
        return CacheCleaner.deleteByTypeAsync(idusage.IdUsageStore.IdUsageType.NAIL_LOOK)
            .onErrorResumeNext(NailLookSupplierFunction.get())
            .andThen(io.reactivex.Completable.fromAction(NailLookInitRunnable.instance()));
    }

    static List getGuids(NailLookHandler handler) throws Exception {
        // prefer the cached server list, fall back to the local database
        List list = (List) json.GsonHolder.gson.fromJson(app.cache.LookCache.getServerResponse(),
                new NailLookListToken().getType());
        // Only a null parse result falls back to the database. A cached empty list returns an
        // empty result without falling back.
        if (list != null) {
            // Each parsed item is mapped by NailLookMapper2 and collected into an immutable list.
            return com.google.common.collect.FluentIterable.from(list).transform(NailLookMapper2.create()).toList();
        }
        // Database fallback: the guids of every stored item whose type is the nail look type.
        return MakeupItemDao.queryGuidsByType(YMKDatabase.getReadableDatabase2(), LookTable.Type.NAIL.typeName);
    }

    /**
     * Writes each item's lastModified under its guid and commits once, synchronously, then returns
     * result unchanged as a pass-through. With items a and b, both keys go into the one commit;
     * for a duplicate guid, the later item's value wins.
     */
    static List saveLastModified(List items, List result) throws Exception {
        SharedPreferences.Editor editor = app.cache.LookCache.prefs.edit();
        for (NailLookList.NailLookItem item : (List<NailLookList.NailLookItem>) items) {
            editor.putLong(item.guid, item.lastModified);
        }
        editor.commit();
        return result;
    }

    static io.reactivex.SingleSource downloadLooks(app.network.RequestTask.ResponseWrapper response) throws Exception {
        // 304: nothing new to download
        if (response.getStatusCode() == 304) {
            return io.reactivex.Single.just(Collections.emptyList());
        }
        // For any other status, the body's items go through NailLookListFunction, and the response
        // is handed to NailLookCompleteConsumer once that succeeds.
        NailLookList body = (NailLookList) response.getResult();
        return io.reactivex.Single.just(body.getItems()).flatMap(NailLookListFunction.getInstance())
                .doOnSuccess(NailLookCompleteConsumer.create(response));
    }

    /**
     * The cancel check comes before any clearing, so a canceled task never starts deletion here. A
     * cache that is not invalidated yields a completable that finishes at once.
     */
    static io.reactivex.CompletableSource clearAllIfNeeded(DownloadTaskCancelable cancelable) throws Exception {
        cancelable.throwIfCanceled();
        if (cachestate.CacheState.isInvalidated()) {
            return clearAllCompletable();
        }
        return io.reactivex.Completable.complete();
    }

    static void onCheckNeedToUpdateSuccess(LookHandler.CheckNeedToUpdateCallback callback, Boolean needToUpdate)
            throws Exception {
        app.prefs.Logger2.info("NailLookHandler", "[checkNeedToUpdate] success. needToUpdate=" + needToUpdate);
        callback.onSuccess(needToUpdate);
    }

    /**
     * The raw error is logged, but the callback receives whatever InternalErrorRetriever derives
     * from it.
     */
    static void onCheckNeedToUpdateFailure(LookHandler.CheckNeedToUpdateCallback callback, Throwable e) throws Exception {
        app.prefs.Logger2.error("NailLookHandler", "[checkNeedToUpdate] query failed", e);
        callback.onFailure(InternalErrorRetriever.retrieveError(e));
    }

    /**
     * Unlike the other failure paths, the raw throwable reaches the callback unchanged.
     */
    static void onGetListFailure(LookHandler.GetListCallback callback, Throwable e) throws Exception {
        app.prefs.Logger2.error("NailLookHandler", "[getList] failed", e);
        callback.onFailure(e);
    }

    /**
     * list.size() is read for the log before the callback runs.
     */
    static void onGetListSuccess(LookHandler.GetListCallback callback, List list) throws Exception {
        app.prefs.Logger2.info("NailLookHandler", "[getList] success, result.size=" + list.size());
        callback.onSuccess(list);
    }

    /**
     * A StacklessRuntimeException is treated as cancellation. It is logged at debug level and the
     * callback is not called, so the caller gets neither success nor failure.
     */
    static void onSyncFailure(LookHandler.SyncServerCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            app.prefs.Logger2.debug("NailLookHandler", "[syncServer] canceled.", e);
            return;
        }
        app.prefs.Logger2.error("NailLookHandler", "[syncServer] failed", e);
        callback.onFailure(InternalErrorRetriever.retrieveError(e));
    }

    /**
     * Same compare-and-clear as resetSyncTaskOnSuccess, used when the chain is disposed.
     */
    static void resetSyncTaskOnDispose(NailLookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    /**
     * ErrorReporter.check runs first. commit writes synchronously, so the value is stored when the
     * method returns; the lint warning about commit is suppressed for that reason.
     */
    @SuppressLint("ApplySharedPref")
    static void putLastModified(MakeupDataSource nailLookListDataSource) {
        app.common.ErrorReporter.check();
        app.cache.LookCache.prefs.edit().putLong(nailLookListDataSource.getGuid(), nailLookListDataSource.getLastModified()).commit();
    }

    /**
     * Removes the guid's last-modified entry with the same synchronous commit as putLastModified.
     */
    @SuppressLint("ApplySharedPref")
    static void removeLastModified(final String guid) {
        app.common.ErrorReporter.check();
        app.cache.LookCache.prefs.edit().remove(guid).commit();
    }

    static void logClearAllFailed(Throwable e) throws Exception {
        app.prefs.Logger2.debug("NailLookHandler", "[clearAll] failed.", e);
    }

    /**
     * For each guid, deletes the cached files, the database row and the last-modified key. The key
     * removals are committed once after the loop, so if a deletion throws midway, none of them are
     * saved.
     */
    static void deleteLooks(List guids, SQLiteDatabase database) {
        SharedPreferences.Editor editor = app.cache.LookCache.prefs.edit();
        for (String guid : (List<String>) guids) {
            CacheCleaner.deleteById(guid, true);
            MakeupItemDao.delete(database, guid);
            editor.remove(guid);
        }
        editor.commit();
    }

    /**
     * True when guid is absent from list, compared with equals through List.contains.
     */
    static boolean isNotIn(List list, String guid) {
        return !list.contains(guid);
    }

    /**
     * Long.MIN_VALUE is the default for a guid that was never stored, so any stored time compares
     * greater than or equal to it.
     */
    static long getLastModified(MakeupDataSource nailLookListDataSource) {
        app.common.ErrorReporter.check();
        return app.cache.LookCache.prefs.getLong(nailLookListDataSource.getGuid(), Long.MIN_VALUE);
    }

    /**
     * A missing row is logged and returned as an absent Optional rather than as null.
     */
    static com.google.common.base.Optional findMetadata(String guid) throws Exception {
        MakeupDataSource metadata = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), guid);
        if (metadata == null) {
            app.prefs.Logger2.warn("NailLookHandler", "Can't find metadata of " + guid);
        }
        return com.google.common.base.Optional.fromNullable(metadata);
    }

    static String downloadGuidOf(NailLookList.NailLookItem item) {
        return item.guid;
    }

    /**
     * Lists.transform gives a lazy view, so NailLookMapper runs each time queryMetadata reads an
     * element. NailLookListFunction2 then maps the result and also receives the original items.
     */
    static io.reactivex.SingleSource downloadAndSave(List items) throws Exception {
        return LookHandler.queryMetadata(com.google.common.collect.Lists.transform(items, NailLookMapper.instance()))
                .map(NailLookListFunction2.create(items));
    }

    /**
     * Works from the cached server response. Remote guids come from its items through
     * NailLookResultFunction, local nail guids are filtered by a NailLookPredicate built from
     * them, and NailLookRunnable then runs inside one transaction. With no cached response,
     * nothing is read or deleted; only the start and end are logged.
     */
    @SuppressLint("ApplySharedPref")
    static void deleteLooksByServerResponse() {
        app.prefs.Logger2.info("NailLookHandler", "[deleteLooksByServerResponse] start");
        final List remoteLooks = (List) json.GsonHolder.gson.fromJson(
            app.cache.LookCache.getServerResponse(),
            new NailLookListToken().getType()
        );
        if (remoteLooks != null) {
            final com.google.common.collect.ImmutableList remoteGuids = com.google.common.collect.FluentIterable.from(remoteLooks)
                .transform(NailLookResultFunction.getInstance())
                .toList();

            // Local guids are read from the readable database, while the transaction below uses
            // the live helper's writable database.
            final com.google.common.collect.ImmutableList localGuids = com.google.common.collect.FluentIterable.from(
                MakeupItemDao.queryGuidsByType(YMKDatabase.getReadableDatabase2(), LookTable.Type.NAIL.typeName)
            ).filter(NailLookPredicate.create(remoteGuids)).toList();

            final SQLiteDatabase writableDatabase = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE
                .getLiveHelper()
                .getWritableDatabase();
            db.CursorHelper.runInTransaction(writableDatabase, NailLookRunnable.create(localGuids, writableDatabase));
        }
        app.prefs.Logger2.info("NailLookHandler", "[deleteLooksByServerResponse] end");
    }

    final Cancelable syncServer(LookHandler.SyncServerCallback callback) {
        Objects.requireNonNull(callback, "callback can't be null");
        app.prefs.Logger2.info("NailLookHandler", "[syncServer] start");
        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("syncServer");
        app.prefs.Logger2.info("NailLookHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
        // Adding the cancel hook first means release cancels this task even before its chain is
        // subscribed.
        taskDisposables.add(io.reactivex.disposables.Disposables.fromRunnable(CancelRunnable4.create(cancelable)));
        // Only one sync is tracked: the new task replaces the old one, which is then canceled.
        // Calling syncServer twice in a row leaves only the second one registered.
        final Cancelable prevCancelable = syncCancelable.getAndSet(cancelable);
        if (prevCancelable != null) {
            prevCancelable.cancel();
        }
        // Both stages are deferred, so their work is created at subscription time on the io
        // scheduler. The success, error and dispose handlers get this handler and the cancelable,
        // and only the final callback runs on the main thread.
        final io.reactivex.disposables.Disposable disposable = io.reactivex.Completable.defer(NailLookCallable.of(cancelable))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnComplete(CleanupRunnable.instance())
            .andThen(io.reactivex.Single.defer(NailLookCallable2.create(this, cancelable)))
            .doOnSuccess(NailLookConsumer.create(this, cancelable))
            .doOnError(NailCleanConsumer.create(this, cancelable))
            .doOnDispose(NailLookAction.create(this, cancelable))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(NailSyncConsumer.create(callback), SyncServerErrorConsumer2.create(callback));

        taskDisposables.add(disposable);
        return cancelable;
    }

    final void release() {
        app.prefs.Logger2.info("NailLookHandler", "[release] start");
        // Disposing also runs the cancel hooks added by syncServer, and anything added afterwards
        // is disposed at once.
        taskDisposables.dispose();
        clearLooks();
        app.prefs.Logger2.info("NailLookHandler", "[release] end");
    }

    final void getList(LookHandler.GetListCallback callback) {
        Objects.requireNonNull(callback, "callback can't be null");
        app.prefs.Logger2.info("NailLookHandler", "[getList] start");

        // While a sync task is registered, the list is not read. A runnable built from the
        // callback is posted to the main thread, and nothing is added to taskDisposables.
        if (syncCancelable.get() != null) {
            final Runnable failureRunnable = NailLookRunnable2.create(callback);
            app.runtime.AppRuntime.postToMain(failureRunnable);
            return;
        }

        // The callable's collection is flattened into single elements by the identity function.
        // Each element is mapped, filtered by DetectableTester and mapped twice more, then the
        // elements are gathered into one list delivered on the main thread. Elements the filter
        // rejects are dropped.
        final io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(NailLookCallable3.of(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flattenAsObservable(io.reactivex.internal.functions.Functions.identity())
            .map(NailLookResolver.instance())
            .filter(DetectableTester.getInstance())
            .map(ResultValueMapper.get())
            .map(NailLookApplyFunction.create(this))
            .toList()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(NailListConsumer.create(callback), ListErrorConsumer.create(callback));

        taskDisposables.add(disposable);
    }

    /**
     * For each guid, deletes its cached files, drops it from the in-memory map and removes its
     * last-modified key, with one commit after the loop. Unlike deleteLooks, it does not call
     * MakeupItemDao.
     */
    final void removeLooks(List<String> guidList) {
        final SharedPreferences.Editor lastServerTimeEditor = app.cache.LookCache.prefs.edit();
        for (String guid : guidList) {
            CacheCleaner.deleteById(guid, true);
            looksByGuid.remove(guid);
            lastServerTimeEditor.remove(guid);
        }
        lastServerTimeEditor.commit();
    }
}
