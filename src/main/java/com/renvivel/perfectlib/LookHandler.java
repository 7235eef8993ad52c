/*
 * Manages makeup looks on top of a local database, SharedPreferences timestamps and server
 * requests, and hands nail and jewelry requests to NailLookHandler and JewelryLookHandler. A
 * single instance is created by init and torn down by release, and getInstance returns null
 * outside that window. Each public method wraps its callback in a proxy, then builds an RxJava
 * chain that does its work on the io or download scheduler and delivers results on the main
 * thread. The chains share a guid-to-Look map for each type, a CompositeDisposable that release
 * disposes, and currentTask, which syncServer sets and getList checks. Makeup last-modified values
 * are kept per guid in BrandCache.prefs and compared against server metadata to decide whether a
 * look is outdated.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import idusage.IdUsageStore.IdUsageType;
import app.common.ErrorReporter;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import db.CursorHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.idsystem.MakeupDownloads;
import io.reactivex.internal.functions.Functions;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import app.makeup.net.LookListCache;
import app.makeup.net.LookRequest;
import app.makeup.net.MakeupItemMetadataRequest;
import lookdb.LookTable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.network.Pair2;
import app.network.RequestTask;
import app.network.NetworkTaskManager;
import app.cache.BrandCache;
import app.cache.ToolCache;
import app.cache.LookCache;
import app.proxy.Proxies;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import com.google.common.base.Optional;
import io.reactivex.schedulers.Schedulers;
import executors.AppSchedulers;
import cachestate.CacheState;
import app.runtime.AppRuntime;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The proguard annotations keep the class and its public members, including the callback
 * interfaces below, under their declared names.
 */
@Keep
@KeepPublicClassMembers
public final class LookHandler {

    /**
     * onGetListSuccess logs the list size before calling onSuccess; onGetListError passes the
     * pipeline error to onFailure unchanged, and onGetListSynchronizing passes a new
     * IllegalStateException.
     */
    @Keep
    @KeepPublicClassMembers
    public interface GetListCallback {
        void onSuccess(List<LookInfo> lookInfos);
        void onFailure(Throwable throwable);
    }

    @FunctionalInterface
    @Keep
    @KeepPublicClassMembers
    public interface ClearCallback {
        void onCleared();
    }

    /**
     * onDownloadError calls onFailure with the result of InternalErrorRetriever.retrieveError, and
     * makes no call at all when the error is a StacklessRuntimeException, which marks a
     * cancellation.
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadCallback {
        void progress(double progress);
        void onSuccess();
        void onFailure(Throwable throwable);
    }

    /**
     * Progress is reported as (completed, total), where total is the size of the requested guid
     * list. A guid counts toward completed when it loads locally, when its metadata query or
     * download fails, or when building its LookInfo ends either way.
     */
    @Keep
    @KeepPublicClassMembers
    public interface DownloadLooksCallback {
        void progress(int num, int total);
        void onComplete(Map<String, LookInfo> looksMap, Map<String, Throwable> errorMap);
    }

    @Keep
    @KeepPublicClassMembers
    public interface GetLookInfosWithGuidsCallback {
        void onComplete(List<LookInfo> lookInfos);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DeleteLooksCallback {
        void onComplete();
    }

    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateCallback {
        void onSuccess(boolean needUpdate);
        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface SyncServerCallback {
        void onSuccess();
        void onFailure(Throwable throwable);
    }

    @Keep
    @KeepPublicClassMembers
    public interface CheckNeedToUpdateWithGuidsCallback {
        void onSuccess(Map<String, MakeupItemStatus> updateInfos);
        void onFailure(Throwable throwable);
    }

    public static final int DEFAULT_VALUE = 0;
    /**
     * Guards creation and teardown of instance; getInstance also reads under it.
     */
    private static final Object lock = new Object();
    final NailLookHandler nailHandler;
    final JewelryLookHandler jewelryHandler;
    /**
     * Volatile so that the unsynchronized null checks in init and release see a write made by
     * another thread before they take the lock.
     */
    private static volatile LookHandler instance = null;
    /**
     * Every makeup chain and every cancelOnReleased runnable is added here, and release disposes
     * them together. RxJava disposes anything added to an already disposed CompositeDisposable
     * right away.
     */
    final CompositeDisposable taskDisposables = new CompositeDisposable();
    /**
     * Makeup looks keyed by guid. The same map is passed into each makeup LookInfo, so entries
     * added or removed here are visible through those objects; clearCache empties it and
     * deleteLocalLooks removes entries.
     */
    final Map<String, YMKPrimitiveData.Look> looks = new ConcurrentHashMap<>();
    /**
     * Holds the cancelable of the running makeup syncServer, or null. It is cleared with
     * compareAndSet, so a finishing sync cannot wipe the cancelable of a newer sync that replaced
     * it.
     */
    final AtomicReference<Cancelable> currentTask = new AtomicReference<>();
    /**
     * Passed to both sub-handlers, to every LookInfo built here and to each download builder.
     */
    Configuration.ImageSource imageSource;

    /**
     * The private constructor is reached only through init; the nail and jewelry handlers get the
     * same imageSource.
     */
    private LookHandler(Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
        this.nailHandler = new NailLookHandler(imageSource);
        this.jewelryHandler = new JewelryLookHandler(imageSource);
    }

    /**
     * Only the makeup map is cleared; the nail and jewelry maps are left as they are.
     */
    final void clearCache() {
        looks.clear();
    }

    /**
     * Posts to the main thread and hands over the AtomicInteger itself, not a value read here.
     */
    static void notifyProgress(DownloadLooksCallback downloadLooksCallback, AtomicInteger progress, int totalCount) {
        AppRuntime.postToMain(DownloadLooksProgressRunnable.of(progress, downloadLooksCallback, totalCount));
    }

    /**
     * Loads the look from the local database and caches it in the map that matches its type
     * string, then builds a LookInfo if the metadata row exists. The look is cached even when
     * there is no metadata row: for example, a jewelry look with no MakeupItemDao row goes into
     * jewelryHandler.looks, yet absent is returned.
     */
    final Optional<LookInfo> queryLookInfo(String lookGuid) {
        Optional<YMKPrimitiveData.Look> result = ApplyEffectUtility.getLookFromDatabase(lookGuid);
        LookInfo lookInfo;
        if (result.isPresent()) {
            if (result.get().getType().equals(LookTable.Type.MAKEUP.typeName)) {
                looks.put(lookGuid, result.get());
                MakeupItemMetadata item = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), lookGuid);
                if (item != null) {
                    lookInfo = new LookInfo(looks, item, result.orNull(), imageSource);
                    return Optional.of(lookInfo);
                }
            } else if (result.get().getType().equals(LookTable.Type.JEWELRY.typeName)) {
                jewelryHandler.looks.put(lookGuid, result.get());
                MakeupItemMetadata item = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), lookGuid);
                if (item != null) {
                    lookInfo = new LookInfo(jewelryHandler.looks, item, result.orNull(), imageSource);
                    return Optional.of(lookInfo);
                }
            } else {
                nailHandler.looksByGuid.put(lookGuid, result.get());
                MakeupItemMetadata item = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), lookGuid);
                if (item != null) {
                    lookInfo = new LookInfo(nailHandler.looksByGuid, item, result.orNull(), imageSource);
                    return Optional.of(lookInfo);
                }
            }
        }

        return Optional.absent();
    }

    /**
     * Any Throwable from the lookup is logged and turned into false, so the caller treats the guid
     * as not available locally.
     */
    final boolean loadLocalLook(Map<String, LookInfo> lookInfoMap, String lookGuid) {
        try {
            Optional<LookInfo> t1 = queryLookInfo(lookGuid);
            if (t1.isPresent()) {
                lookInfoMap.put(lookGuid, t1.get());
                return true;
            }
        } catch (Throwable t) {
            Logger2.error("LookHandler", "Query local look failed. guid=" + lookGuid, t);
        }

        return false;
    }

    /**
     * Deletes cached files for the MAKEUP_LOOK usage type. An error from that step is handed to
     * LookSupplierFunction through onErrorResumeNext, and the runnable from LookHandlerRunner runs
     * only after the resulting completable completes.
     */
    @Keep
    static Completable clearAllCompletable() {
        return CacheCleaner.deleteByTypeAsync(IdUsageType.MAKEUP_LOOK).onErrorResumeNext(LookSupplierFunction.getInstance()).andThen(Completable.fromRunnable(LookHandlerRunner.create()));
    }

    @SuppressLint("ApplySharedPref")
    @Keep
    static void deleteLooksByServerResponse() {
        Logger2.info("LookHandler", "[deleteLooksByServerResponse] start");
        {
            final LookList look = LookListCache.INSTANCE.loadLook();
            if (look != null) {
                // Local makeup guids are filtered with a predicate built from the server guids,
                // and the guids that pass are deleted.
                ImmutableList<String> lookGuidsFromServer = FluentIterable.from(look.getLookList()).transform(LookResultMapper.getInstance()).toList();
                ImmutableList<String> localLookGuids = FluentIterable.from(MakeupItemDao.queryGuidsByType(YMKDatabase.getReadableDatabase2(), LookTable.Type.MAKEUP.typeName))
                        .filter(LookGuidPredicate.create(lookGuidsFromServer))
                        .toList();

                // The same writable database handle goes both to runInTransaction and into the
                // runnable that performs the deletions.
                SQLiteDatabase localDb = YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase();
                CursorHelper.runInTransaction(localDb, LookRunnable.create(localLookGuids, localDb));
            }
        }

        Logger2.info("LookHandler", "[deleteLooksByServerResponse] end");

        NailLookHandler.deleteLooksByServerResponse();

        JewelryLookHandler.deleteLooksByServerResponse();
    }

    @SuppressLint("ApplySharedPref")
    @Keep
    static void deleteLooksForFunStickerQualityChanged() {
        Logger2.info("LookHandler", "[deleteLooksForFunStickerQualityChanged] start");
        {
            // The ids are read through the writable database, and the deletion runs through
            // runInTransaction on the live helper's writable database.
            List<String> funStickerLookIds = MakeupItemDao.queryFunStickerLookIds(YMKDatabase.getWritableDatabase2());
            Logger2.info("LookHandler", "[deleteLooksForFunStickerQualityChanged] funStickerLookIds=" + funStickerLookIds);
            CursorHelper.runInTransaction(YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase(), LookHandlerRunnable.of(funStickerLookIds));
        }
        Logger2.info("LookHandler", "[deleteLooksForFunStickerQualityChanged] end");
    }

    @SuppressLint("ApplySharedPref")
    static void saveMetadata(MakeupItemMetadata lookItem) {
        ErrorReporter.check();

        if (lookItem.getType() == LookTable.Type.NAIL) {
            NailLookHandler.putLastModified(lookItem);
        } else if (lookItem.getType() == LookTable.Type.JEWELRY) {
            JewelryLookHandler.saveLastModified(lookItem);
        } else {
            BrandCache.prefs.edit().putLong(lookItem.getGuid(), lookItem.getLastModified()).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    static void removeLook(String lookGuid) {
        ErrorReporter.check();

        BrandCache.prefs.edit().remove(lookGuid).commit();

        NailLookHandler.removeLastModified(lookGuid);
        JewelryLookHandler.removeLastModified(lookGuid);
    }

    /**
     * A makeup guid that was never stored gets Long.MIN_VALUE, so any server lastModified compares
     * as newer. putUpdateStatus instead reads these preferences with a default of 0.
     */
    static long getStoredTimestamp(MakeupItemMetadata item) {
        ErrorReporter.check();

        if (item.getType() == LookTable.Type.NAIL) {
            return NailLookHandler.getLastModified(item);
        } else if (item.getType() == LookTable.Type.JEWELRY) {
            return JewelryLookHandler.getLastModified(item);
        }

        return BrandCache.prefs.getLong(item.getGuid(), Long.MIN_VALUE);
    }

    @Keep
    static void init(Configuration.ImageSource imageSource) {
        Logger2.info("LookHandler", "[init] start");
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LookHandler(imageSource);
                }
            }
        }

        Logger2.info("LookHandler", "[init] end");
    }

    /**
     * The callable's list is flattened into separate items, and each item is mapped through
     * LookListMapper. concatMap keeps the results in item order, and the inner lists are then
     * flattened into one list.
     */
    static Single<List<MakeupItemMetadata>> queryMetadata(List<String> guids) {
        return Single.fromCallable(LookListCallable.create(guids)).flattenAsObservable(Functions.identity()).concatMap(LookListMapper.getInstance()).concatMapIterable(Functions.identity()).toList();
    }

    @Keep
    static void release() {
        Logger2.info("LookHandler", "[release] start");
        if (instance != null) {
            synchronized (lock) {
                if (instance != null) {
                    instance.taskDisposables.dispose();
                    instance.clearCache();
                    instance.nailHandler.release();
                    instance.jewelryHandler.release();
                    instance = null;
                }
            }
        }

        Logger2.info("LookHandler", "[release] end");
    }

    /**
     * Returns null before init and after release, so callers must check before calling the public
     * instance methods.
     */
    public static LookHandler getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Nail and jewelry requests return right after delegating, and only makeup requests continue
     * to the block below.
     */
    public final void getList(final LookType lookType, final GetListCallback cb) {
        Objects.requireNonNull(cb, "callback can't be null");

        final GetListCallback callback = Proxies.createProxy(GetListCallback.class, cb);
        Logger2.info("LookHandler", "[getList] start");

        if (LookType.NAIL == lookType) {
            nailHandler.getList(callback);
            return;
        } else if (LookType.JEWELRY == lookType) {
            jewelryHandler.getList(callback);
            return;
        }

        {
            // While a makeup sync holds currentTask, the request is rejected through a runnable
            // posted to the main thread instead of reading half-synced data.
            if (currentTask.get() != null) {
                AppRuntime.postToMain(LookCallbackRunnable.create(callback));
                return;
            }

            // The callable's list is produced on io. Each element is mapped to an Optional, absent
            // ones are dropped, and the rest are unwrapped and turned into LookInfo objects bound
            // to this handler. The collected list is delivered on the main thread.
            Disposable t = Single.fromCallable(LookDataCallable2.getInstance()).subscribeOn(Schedulers.io()).flattenAsObservable(Functions.identity()).map(LookFetchMapper.get()).filter(PresentPredicate.instance()).map(ResultValueFunction4.getInstance()).map(LookMakeupFunction.create(this)).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(LookListConsumer.create(callback), LookCallbackErrorConsumer.create(callback));
            taskDisposables.add(t);
        }
    }

    /**
     * Ties a cancelable to the handler's lifetime: when an instance exists, disposing
     * taskDisposables in release cancels it. With no instance it is canceled at once, so the task
     * stops before doing any work.
     */
    static void cancelOnReleased(Cancelable cancelable) {
        LookHandler inst = LookHandler.getInstance();
        if (inst != null) {
            Logger2.info("LookHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
            inst.taskDisposables.add(Disposables.fromRunnable(CancelRunnable4.create(cancelable)));
        } else {
            Logger2.info("LookHandler", "[cancelOnReleased] cancelable \"" + cancelable + "\" cancel directly");
            cancelable.cancel();
        }
    }

    /**
     * Nail and jewelry syncs return their handler's own cancelable. A makeup sync first registers
     * its cancelable for release, then swaps it into currentTask and cancels the one it replaced,
     * so only the latest makeup sync keeps running.
     */
    public final Cancelable syncServer(final LookType lookType, final SyncServerCallback cb) {
        Objects.requireNonNull(cb, "callback can't be null");

        final SyncServerCallback callback = Proxies.createProxy(SyncServerCallback.class, cb);
        Logger2.info("LookHandler", "[syncServer] start");

        if (LookType.NAIL == lookType) {
            return nailHandler.syncServer(callback);
        } else if (LookType.JEWELRY == lookType) {
            return jewelryHandler.syncServer(callback);
        }

        DownloadTaskCancelable cancelable = new DownloadTaskCancelable("syncServer");
        cancelOnReleased(cancelable);

        Cancelable prevCancelable = currentTask.getAndSet(cancelable);
        if (prevCancelable != null) {
            prevCancelable.cancel();
        }

        // Both stages are deferred, so they run at subscription on io. An error from the first
        // stage is handed to LookSupplierFunction before the Single stage starts. The success,
        // error and dispose hooks each get this handler and the cancelable.
        Disposable t = Completable.defer(LookDataCallable.create(cancelable)).subscribeOn(Schedulers.io()).onErrorResumeNext(LookSupplierFunction.getInstance()).andThen(Single.defer(LookFetchCallable.create(cancelable))).doOnSuccess(LookConsumer.create(this, cancelable)).doOnError(LookLoadConsumer.create(this, cancelable)).doOnDispose(LookRunnable2.create(this, cancelable)).observeOn(AndroidSchedulers.mainThread()).subscribe(LookSyncConsumer.create(callback), LookSyncErrorConsumer.create(callback));
        taskDisposables.add(t);

        return cancelable;
    }

    /**
     * Both arguments are checked before any work starts. The download starts from the LookInfo's
     * makeup item on io, and the result is mapped back through this LookInfo before the success
     * consumer runs on the main thread.
     */
    public final Cancelable download(LookInfo lookInfo, DownloadCallback cb) {
        Objects.requireNonNull(lookInfo, "lookInfo can't be null");
        Objects.requireNonNull(cb, "callback can't be null");

        final DownloadCallback callback = Proxies.createProxy(DownloadCallback.class, cb);

        Logger2.info("LookHandler", "[download] start, lookInfo.getGuid=" + lookInfo.getGuid());

        DownloadTaskCancelable cancelable = new DownloadTaskCancelable("download");
        cancelOnReleased(cancelable);
        Disposable t = Single.just(lookInfo.getMakeupItem()).subscribeOn(Schedulers.io()).flatMap(LookDownloadFunction.create(this, cancelable, cb)).map(LookInfoFunction.create(this, lookInfo)).observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadCallbackConsumer.create(callback), LookDownloadErrorConsumer.create(lookInfo, callback));
        taskDisposables.add(t);
        return cancelable;
    }

    /**
     * Each type's chain is stored in that type's handler's disposables, so releasing that handler
     * disposes it. The makeup callback only ever gets onCleared; the error consumer does not reach
     * it.
     */
    public final void clearAll(LookType lookType, ClearCallback cb) {
        Objects.requireNonNull(cb, "callback can't be null");
        final ClearCallback callback = Proxies.createProxy(ClearCallback.class, cb);
        Logger2.info("LookHandler", "[clearAll] start");

        if (LookType.NAIL == lookType) {
            Logger2.info("NailLookHandler", "[clearAll] start");
            Disposable nailDisposable = NailLookHandler.clearAllCompletable().observeOn(AndroidSchedulers.mainThread()).doOnComplete(ClearCallbackAction.create(cb)).subscribe(NailLookRunnable3.getInstance(), NailErrorConsumer2.get());
            nailHandler.taskDisposables.add(nailDisposable);
            return;
        } else if (LookType.JEWELRY == lookType) {
            Logger2.info("JewelryLookHandler", "[clearAll] start");
            Disposable jewelryDisposable = JewelryLookHandler.clearAllCompletable().observeOn(AndroidSchedulers.mainThread()).doOnComplete(ClearCallbackAction2.create(cb)).subscribe(JewelryLookReset.get(), ErrorLogConsumer.instance());
            jewelryHandler.disposables.add(jewelryDisposable);
            return;
        }

        Disposable t = clearAllCompletable().observeOn(AndroidSchedulers.mainThread()).doOnComplete(ClearNotifier.create(callback)).subscribe(LookHandlerRunAction.instance(), LookErrorConsumer.getInstance());
        taskDisposables.add(t);
    }

    public final Cancelable downloadLooks(List<String> lookGuids, DownloadLooksCallback cb) {
        Objects.requireNonNull(lookGuids, "lookGuids can't be null");
        Objects.requireNonNull(cb, "callback can't be null");

        final DownloadLooksCallback callback = Proxies.createProxy(DownloadLooksCallback.class, cb);
        Logger2.info("LookHandler", "[downloadLooks] start, lookGuids.size=" + lookGuids.size());
        {
            // An empty list completes asynchronously on the main thread and returns the shared NOP
            // cancelable without registering anything for release.
            if (lookGuids.isEmpty()) {
                Logger2.info("LookHandler", "Look GUID list is empty.");
                AppRuntime.postToMain(LookDownloadRunnable2.create(callback));
                return DownloadTaskCancelable.NOP;
            }

            // looksNum is the total passed to every progress report, and the AtomicInteger counts
            // completions across the threads.
            int looksNum = lookGuids.size();
            AtomicInteger progress = new AtomicInteger();
            DownloadTaskCancelable downloadTaskCancelable = new DownloadTaskCancelable("downloadLooks");
            cancelOnReleased(downloadTaskCancelable);

            // Concurrent maps, because entries are added from io and download threads while the
            // chain runs.
            Map<String, LookInfo> looksMap = new ConcurrentHashMap<>();
            final Map<String, Throwable> errorMap = new ConcurrentHashMap<>();

            // The deferred source yields the metadata still to download. flatMapSingle starts one
            // download per item, absent results are dropped, and the map step records each
            // LookInfo in looksMap. subscribeOn places the deferred work on io, and both maps go
            // to the callback on the main thread.
            Disposable t = Observable.defer(DownloadLooksCallable.create(this, cb, looksNum, lookGuids, looksMap, progress, downloadTaskCancelable, errorMap)).flatMapSingle(LookDownloadFunction2.create(this, downloadTaskCancelable, errorMap, cb, progress, looksNum)).filter(ResultPredicate.instance()).map(ExtractResultFunction.getInstance()).map(DownloadLooksMapper.create(this, looksMap, cb, progress, looksNum, errorMap)).subscribeOn(Schedulers.io()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadLooksConsumer.create(looksMap, callback, errorMap), DownloadLooksErrorConsumer.of(callback, looksMap, errorMap));
            taskDisposables.add(t);
            return downloadTaskCancelable;
        }
    }

    public final void getLookInfosWithGuids(List<String> lookGuids, GetLookInfosWithGuidsCallback cb) {
        Objects.requireNonNull(lookGuids, "lookGuids can't be null");
        Objects.requireNonNull(cb, "callback can't be null");
        final GetLookInfosWithGuidsCallback callback = Proxies.createProxy(GetLookInfosWithGuidsCallback.class, cb);

        Logger2.info("LookHandler", "[getLookInfosWithGuids] start, lookGuids.size=" + lookGuids.size());
        {
            // onErrorReturn comes after the per-guid map, so an error ends the stream with one
            // replacement item and the guids after the failing one are not mapped. Items are
            // filtered and unwrapped before being collected.
            Disposable t = Observable.fromIterable(lookGuids).subscribeOn(Schedulers.io()).map(LookHandlerTextFunction.create(this)).onErrorReturn(LookHandlerErrorFunction.get()).filter(IsEnabledPredicate.instance()).map(ExtractFunction.instance()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(LookInfosConsumer.create(callback), LookInfosErrorConsumer.create(callback));
            taskDisposables.add(t);
        }
    }

    public final void deleteLooks(List<String> lookGuids, DeleteLooksCallback cb) {
        Objects.requireNonNull(lookGuids, "lookGuids can't be null");
        Objects.requireNonNull(cb, "callback can't be null");

        // The deletion runs on io through LookRunnable3, which is built from this handler and the
        // guid list.
        final DeleteLooksCallback callback = Proxies.createProxy(DeleteLooksCallback.class, cb);
        Logger2.info("LookHandler", "[deleteLooks] start, lookGuids.size=" + lookGuids.size());

        // onComplete is called on the main thread, like the other public callbacks.
        Disposable t = Completable.fromAction(LookRunnable3.create(this, lookGuids)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(DeleteLooksRunnable.create(callback)).subscribe(LookLoadAction.getInstance(), LookErrorConsumer3.getInstance());
        taskDisposables.add(t);
    }

    public final void checkNeedToUpdate(LookType lookType, CheckNeedToUpdateCallback cb) {
        Objects.requireNonNull(cb, "callback can't be null");

        final CheckNeedToUpdateCallback callback = Proxies.createProxy(CheckNeedToUpdateCallback.class, cb);
        Logger2.info("LookHandler", "[checkNeedToUpdate] start");

        // Nail and jewelry checks run inline here and are stored in each handler's own
        // disposables.
        if (LookType.NAIL == lookType) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.info("NailLookHandler", "[checkNeedToUpdate] start");
            Disposable nailDisposable = Single.defer(NailLookCallable4.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(UpdateCheckConsumer.create(callback), CheckUpdateErrorConsumer.create(callback));
            nailHandler.taskDisposables.add(nailDisposable);
            return;
        } else if (LookType.JEWELRY == lookType) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.info("JewelryLookHandler", "[checkNeedToUpdate] start");
            Disposable jewelryDisposable = Single.defer(JewelryLookCallable.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(UpdateCheckConsumer2.create(callback), JewelryErrorConsumer2.create(callback));
            jewelryHandler.disposables.add(jewelryDisposable);
            return;
        }

        // The makeup check is deferred, so the cache state and stored timestamp are read on io
        // when the chain subscribes.
        Disposable t = Single.defer(LookHandlerCallable.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CheckUpdateResultConsumer.create(callback), LookUpdateErrorConsumer.create(callback));
        taskDisposables.add(t);
    }

    public final void checkNeedToUpdateWithGuids(List<String> lookGuids, CheckNeedToUpdateWithGuidsCallback cb) {
        Objects.requireNonNull(lookGuids, "lookGuids can't be null");
        Objects.requireNonNull(cb, "callback can't be null");

        final CheckNeedToUpdateWithGuidsCallback callback = Proxies.createProxy(CheckNeedToUpdateWithGuidsCallback.class, cb);
        Logger2.info("LookHandler", "[checkNeedToUpdateWithGuids] start, lookGuids.size=" + lookGuids.size());

        // statusMap is filled as a side effect of the map step; the collected list only signals
        // completion, and the map itself is what the callback receives.
        Map<String, MakeupItemStatus> statusMap = new ConcurrentHashMap<>();
        Disposable t = queryMetadata(lookGuids).subscribeOn(Schedulers.io()).flattenAsObservable(Functions.identity()).map(MapValueMapper.create(statusMap)).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(CheckUpdateConsumer2.create(statusMap, callback), CheckUpdateFailureConsumer.create(callback));
        taskDisposables.add(t);
    }

    static void reportInitialProgress(DownloadLooksCallback callback, int total) {
        // Reports zero of total before any guid finishes.
        callback.progress(0, total);
    }

    /**
     * A cancellation ends silently. Any other error still delivers the maps gathered so far
     * through onComplete, so callers get the looks that did finish.
     */
    static void onDownloadLooksError(DownloadLooksCallback callback, Map<String, LookInfo> looksMap,
            Map<String, Throwable> errorMap, Throwable throwable) throws Exception {
        if (throwable instanceof StacklessRuntimeException) {
            Logger2.warn("LookHandler", "[downloadLooks] canceled.", throwable);
            return;
        }
        Logger2.error("LookHandler", "[downloadLooks] shouldn't failed!!!", throwable);
        callback.onComplete(looksMap, errorMap);
    }

    static void onGetListSynchronizing(GetListCallback callback) {
        Logger2.error("LookHandler", "[getList] failed. Data is synchronizing.");
        callback.onFailure(new IllegalStateException("Data is synchronizing."));
    }

    static void onGetListError(GetListCallback callback, Throwable throwable) throws Exception {
        Logger2.error("LookHandler", "[getList] failed", throwable);
        callback.onFailure(throwable);
    }

    static void onGetListSuccess(GetListCallback callback, List<LookInfo> lookInfos) throws Exception {
        Logger2.info("LookHandler", "[getList] success, result.size=" + lookInfos.size());
        callback.onSuccess(lookInfos);
    }

    static void onGetLookInfosError(GetLookInfosWithGuidsCallback callback, Throwable throwable) throws Exception {
        Logger2.error("LookHandler", "[getLookInfosWithGuids] shouldn't failed!!!", throwable);
        callback.onComplete(Collections.emptyList());
    }

    static void onGetLookInfosSuccess(GetLookInfosWithGuidsCallback callback, List<LookInfo> lookInfos) throws Exception {
        Logger2.info("LookHandler", "[getLookInfosWithGuids] success, result.size=" + lookInfos.size());
        callback.onComplete(lookInfos);
    }

    static void onSyncServerSuccess(SyncServerCallback callback) throws Exception {
        Logger2.info("LookHandler", "[syncServer] success");
        callback.onSuccess();
    }

    static void onSyncServerError(SyncServerCallback callback, Throwable throwable) throws Exception {
        if (throwable instanceof StacklessRuntimeException) {
            Logger2.warn("LookHandler", "[syncServer] canceled.", throwable);
            return;
        }
        Logger2.error("LookHandler", "[syncServer] failed", throwable);
        callback.onFailure(InternalErrorRetriever.retrieveError(throwable));
    }

    /**
     * compareAndSet clears currentTask only if it still holds this sync's cancelable. If sync A
     * was replaced by sync B, A finishing leaves B's cancelable in place.
     */
    static void releaseCurrentTask(LookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.currentTask.compareAndSet(cancelable, null);
    }

    /**
     * For each guid, deletes cached files and the makeup map entry, with all preference removals
     * batched into one commit. Then both sub-handlers remove the same guids, because their type is
     * not checked here.
     */
    static void deleteLocalLooks(LookHandler handler, List<String> lookGuids) {
        SharedPreferences.Editor editor = BrandCache.prefs.edit();
        for (String lookGuid : lookGuids) {
            CacheCleaner.deleteById(lookGuid, true);
            handler.looks.remove(lookGuid);
            editor.remove(lookGuid);
        }
        editor.commit();
        handler.nailHandler.removeLooks(lookGuids);
        handler.jewelryHandler.removeLooks(lookGuids);
    }

    static void onDownloadError(LookInfo lookInfo, DownloadCallback callback, Throwable throwable) throws Exception {
        if (throwable instanceof StacklessRuntimeException) {
            Logger2.warn("LookHandler", "[download] canceled. guid=" + lookInfo.getGuid(), throwable);
            return;
        }
        Logger2.error("LookHandler", "[download] failed. guid=" + lookInfo.getGuid(), throwable);
        callback.onFailure(InternalErrorRetriever.retrieveError(throwable));
    }

    static void onClearAllError(Throwable throwable) throws Exception {
        Logger2.warn("LookHandler", "[clearAll] failed.", throwable);
    }

    /**
     * Also deletes each metadata row through the database handle passed in. The preference
     * removals are committed once after the loop.
     */
    static void deleteLooksNotOnServer(List<String> lookGuids, SQLiteDatabase database) {
        SharedPreferences.Editor editor = BrandCache.prefs.edit();
        for (String lookGuid : lookGuids) {
            CacheCleaner.deleteById(lookGuid, true);
            MakeupItemDao.delete(database, lookGuid);
            editor.remove(lookGuid);
        }
        editor.commit();
    }

    static void onCheckNeedToUpdateWithGuidsSuccess(Map<String, MakeupItemStatus> statusMap,
            CheckNeedToUpdateWithGuidsCallback callback) throws Exception {
        Logger2.info("LookHandler", "[checkNeedToUpdateWithGuids] success, needToUpdateMap.size" + statusMap.size());
        callback.onSuccess(statusMap);
    }

    static void onDownloadLooksComplete(Map<String, LookInfo> looksMap, DownloadLooksCallback callback,
            Map<String, Throwable> errorMap) throws Exception {
        Logger2.info("LookHandler", "[downloadLooks] success, lookInfos.size=" + looksMap.size());
        callback.onComplete(looksMap, errorMap);
    }

    /**
     * incrementAndGet gives each call the next count; with a total of 5, the third call reports
     * (3, 5).
     */
    static void reportProgress(AtomicInteger progress, DownloadLooksCallback callback, int total) {
        callback.progress(progress.incrementAndGet(), total);
    }

    /**
     * contains does a linear scan of the list for every guid checked.
     */
    static boolean isNotInList(List<String> lookGuids, String lookGuid) {
        return !lookGuids.contains(lookGuid);
    }

    /**
     * A missing metadata row is logged and returned as absent instead of throwing.
     */
    static Optional queryDownloadedMetadata(String lookGuid) throws Exception {
        MakeupItemMetadata metadata = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), lookGuid);
        if (metadata == null) {
            Logger2.error("LookHandler", "Can't find metadata of " + lookGuid);
        }
        return Optional.fromNullable(metadata);
    }

    /**
     * Any query error becomes absent, so the failure stops here instead of reaching a later step.
     */
    static Optional onQueryDownloadedMetadataError(Throwable throwable) throws Exception {
        Logger2.error("LookHandler", "getDownloadedLookInfo failed", throwable);
        return Optional.absent();
    }

    static String getServerItemGuid(LookList.LookItem item) {
        return item.guid;
    }

    /**
     * Reloads the downloaded look and caches it by type, then returns the download result
     * unchanged. Here any type other than nail or jewelry goes to the makeup map, while
     * queryLookInfo sends unknown types to the nail map.
     */
    static Pair2.FileEntry cacheDownloadedLook(LookHandler handler, LookInfo lookInfo, Pair2.FileEntry downloadResult)
            throws Exception {
        String guid = lookInfo.getGuid();
        Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(guid);
        if (look.isPresent()) {
            (look.get().getType().equals(LookTable.Type.NAIL.typeName) ? handler.nailHandler.looksByGuid
                    : look.get().getType().equals(LookTable.Type.JEWELRY.typeName) ? handler.jewelryHandler.looks
                    : handler.looks).put(guid, look.get());
        }
        return downloadResult;
    }

    static CompletableSource completeImmediately() throws Exception {
        return Completable.complete();
    }

    /**
     * Checks for cancellation first, which throws. Then, only when the cache state is invalidated,
     * clears all makeup data before the rest of the sync continues.
     */
    static CompletableSource clearAllIfNeeded(DownloadTaskCancelable cancelable) throws Exception {
        cancelable.throwIfCanceled();
        if (CacheState.isInvalidated()) {
            return clearAllCompletable();
        }
        return Completable.complete();
    }

    /**
     * A cancellation is rethrown, wrapped, so it is not recorded as one guid's failure. Any other
     * error is recorded for the guid and advances progress, and absent is returned so the other
     * downloads go on.
     */
    static Optional onDownloadLookError(String lookGuid, Map<String, Throwable> errorMap, DownloadLooksCallback callback,
            AtomicInteger progress, int total, Throwable throwable) throws Exception {
        if (throwable instanceof StacklessRuntimeException) {
            Logger2.warn("LookHandler", "[downloadLooks] canceled. guid=" + lookGuid, throwable);
            throw ExceptionWrapper.propagate(throwable);
        }
        Logger2.error("LookHandler", "[downloadLooks] download look failed. guid=" + lookGuid, throwable);
        errorMap.put(lookGuid, throwable);
        notifyProgress(callback, progress, total);
        return Optional.absent();
    }

    /**
     * The stored digest is read back by BrandCache.getTimestamp and sent with the next
     * LookRequest.
     */
    static void saveTimestamp(RequestTask.ResponseWrapper response) throws Exception {
        BrandCache.setTimestamp(((LookList) response.getResult()).getMessageDigest());
    }

    /**
     * Always returns a LookInfo; if the look is not in the database, it is built with a null look
     * and nothing is cached.
     */
    static LookInfo createLookInfo(LookHandler handler, MakeupItemMetadata metadata) throws Exception {
        String lookGuid = metadata.getGuid();
        Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(lookGuid);
        if (look.isPresent()) {
            handler.looks.put(lookGuid, look.get());
        }
        return new LookInfo(handler.looks, metadata, look.orNull(), handler.imageSource);
    }

    static void reportDownloadProgress(DownloadCallback callback, Pair2.ProgressPair progress) {
        callback.progress(progress.getProgress());
    }

    /**
     * Routes by type like queryLookInfo and advances progress on every path. If the look is
     * missing from the database, nothing is added to looksMap or errorMap, yet progress still
     * moves, so that guid is in neither map. The metadata is returned unchanged.
     */
    static MakeupItemMetadata createDownloadedLookInfo(LookHandler handler, Map<String, LookInfo> looksMap,
            DownloadLooksCallback callback, AtomicInteger progress, int total, Map<String, Throwable> errorMap,
            MakeupItemMetadata metadata) throws Exception {
        String lookGuid = metadata.getGuid();
        try {
            Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(lookGuid);
            if (look.isPresent()) {
                LookInfo lookInfo;
                if (look.get().getType().equals(LookTable.Type.MAKEUP.typeName)) {
                    handler.looks.put(lookGuid, look.get());
                    lookInfo = new LookInfo(handler.looks, metadata, look.orNull(), handler.imageSource);
                } else if (look.get().getType().equals(LookTable.Type.JEWELRY.typeName)) {
                    handler.jewelryHandler.looks.put(lookGuid, look.get());
                    lookInfo = new LookInfo(handler.jewelryHandler.looks, metadata, look.orNull(), handler.imageSource);
                } else {
                    handler.nailHandler.looksByGuid.put(lookGuid, look.get());
                    lookInfo = new LookInfo(handler.nailHandler.looksByGuid, metadata, look.orNull(), handler.imageSource);
                }
                looksMap.put(lookGuid, lookInfo);
            }
            notifyProgress(callback, progress, total);
        } catch (Throwable t) {
            Logger2.error("LookHandler", "Create LookInfo failed. guid=" + lookGuid, t);
            errorMap.put(lookGuid, t);
            notifyProgress(callback, progress, total);
        }
        return metadata;
    }

    static void unsetCurrentTask(LookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.currentTask.compareAndSet(cancelable, null);
    }

    /**
     * Checks run in order, and the first match wins. A missing local look is OUTDATED whatever the
     * timestamps. Otherwise the server lastModified is compared with the value stored for the
     * type, defaulting to 0: for makeup, stored 100 and server 120 gives OUTDATED, while stored
     * 120 gives UPDATED.
     */
    static MakeupItemMetadata putUpdateStatus(Map<String, MakeupItemStatus> statusMap, MakeupItemMetadata metadata)
            throws Exception {
        String lookGuid = metadata.getGuid();
        // Status 1 means the look wasn't found on the server, 2 that it isn't supported.
        statusMap.put(lookGuid,
                metadata.getStatusCode() == 1 ? MakeupItemStatus.NOT_FOUND
                : metadata.getStatusCode() == 2 ? MakeupItemStatus.NOT_SUPPORTED
                : !ApplyEffectUtility.getLookFromDatabase(lookGuid).isPresent()
                || metadata.getType() == LookTable.Type.MAKEUP && metadata.getLastModified() > BrandCache.prefs.getLong(lookGuid, 0L)
                || metadata.getType() == LookTable.Type.NAIL && metadata.getLastModified() > LookCache.prefs.getLong(lookGuid, 0L)
                || metadata.getType() == LookTable.Type.JEWELRY && metadata.getLastModified() > ToolCache.prefs.getLong(lookGuid, 0L)
                ? MakeupItemStatus.OUTDATED
                : MakeupItemStatus.UPDATED);
        return metadata;
    }

    /**
     * Removes cached files and makeup timestamps only. Metadata rows and the in-memory map are
     * left as they are.
     */
    static void deleteFunStickerLooks(List<String> lookGuids) {
        SharedPreferences.Editor editor = BrandCache.prefs.edit();
        for (String lookGuid : lookGuids) {
            CacheCleaner.deleteById(lookGuid, true);
            editor.remove(lookGuid);
        }
        editor.commit();
    }

    /**
     * Throws if the task was canceled; otherwise returns the list as an Iterable.
     */
    static Iterable checkCanceledAndReturn(DownloadTaskCancelable cancelable, List metadataList) throws Exception {
        cancelable.throwIfCanceled();
        return metadataList;
    }

    /**
     * Writes the timestamp first, so the metadata is only passed on after its value is committed.
     */
    static Optional saveMetadataAndWrap(MakeupItemMetadata metadata) throws Exception {
        saveMetadata(metadata);
        return Optional.of(metadata);
    }

    static String getListItemGuid(LookList.LookItem item) {
        return item.guid;
    }

    /**
     * Writes every server item's lastModified in a single commit, then returns metadataList
     * unchanged.
     */
    static List saveLastModifiedTimes(List<LookList.LookItem> items, List metadataList) throws Exception {
        SharedPreferences.Editor editor = BrandCache.prefs.edit();
        for (LookList.LookItem item : items) {
            editor.putLong(item.guid, item.lastModified);
        }
        editor.commit();
        return metadataList;
    }

    static String getResponseItemGuid(LookList.LookItem item) {
        return item.guid;
    }

    /**
     * The whole batch failed, so every guid in it gets the same throwable and one progress step.
     * The empty list returned lets the stream continue.
     */
    static List onQueryMetadataError(List<String> lookGuids, Map<String, Throwable> errorMap,
            DownloadLooksCallback callback, AtomicInteger progress, int total, Throwable throwable) throws Exception {
        Logger2.error("LookHandler", "Get look metadata failed. guids=" + lookGuids, throwable);
        for (String lookGuid : lookGuids) {
            errorMap.put(lookGuid, throwable);
            notifyProgress(callback, progress, total);
        }
        return Collections.emptyList();
    }

    static ObservableSource requestMetadata(List lookGuids) throws Exception {
        return new MakeupItemMetadataRequest(lookGuids).createObservable().toObservable();
    }

    /**
     * Cache-first, low-priority download; the cancelable is passed as internal options so it can
     * stop the task. Progress goes to the callback, and the Future is returned for the caller to
     * wait on.
     */
    static Future startDownload(LookHandler handler, MakeupItemMetadata metadata, DownloadTaskCancelable cancelable,
            DownloadCallback callback) throws Exception {
        return MakeupDownloads.DownloadBuilder.forLook(metadata).setCacheStrategy(DownloadCacheStrategy.CACHE_FIRST).setImageSource(handler.imageSource)
                .setInternalOptions(cancelable).setPriority(NetworkTaskManager.Priority.LOW).start()
                .observeOn(DownloadResultConsumer2.create(callback), null).toFuture();
    }

    static SingleSource isModified(RequestTask.ResponseWrapper response) throws Exception {
        // 304: the look list hasn't changed on the server.
        return Single.just(response.getStatusCode() != 304);
    }

    /**
     * Each outcome is mapped against its metadata, and onErrorReturn turns a failure into a
     * per-guid result, so one failed look does not end downloadLooks.
     */
    static Future startDownloadLook(LookHandler handler, MakeupItemMetadata metadata, DownloadTaskCancelable cancelable,
            String lookGuid, Map<String, Throwable> errorMap, DownloadLooksCallback callback, AtomicInteger progress,
            int total) throws Exception {
        return MakeupDownloads.DownloadBuilder.forLook(metadata).setCacheStrategy(DownloadCacheStrategy.CACHE_FIRST).setImageSource(handler.imageSource)
                .setInternalOptions(cancelable).setPriority(NetworkTaskManager.Priority.LOW).start().observe()
                .map(MakeupLookMapper.create(metadata))
                .onErrorReturn(DownloadLooksErrorFunction.create(lookGuid, errorMap, callback, progress, total)).toFuture();
    }

    static void onClearAllEnded() throws Exception {
        Logger2.info("LookHandler", "[clearAll] ended.");
    }

    /**
     * Posts the initial progress to the main thread before scanning for local looks.
     */
    static ObservableSource loadLocalOrQueryMetadata(LookHandler handler, DownloadLooksCallback callback, int total,
            List<String> lookGuids, Map<String, LookInfo> looksMap, AtomicInteger progress,
            DownloadTaskCancelable cancelable, Map<String, Throwable> errorMap) throws Exception {
        AppRuntime.postToMain(DownloadLooksRunnable.create(callback, total));
        // Looks already available locally are reported right away; only the rest is queried.
        List<String> missingGuids = new ArrayList<>();
        for (String lookGuid : lookGuids) {
            if (handler.loadLocalLook(looksMap, lookGuid)) {
                notifyProgress(callback, progress, total);
                continue;
            }
            missingGuids.add(lookGuid);
        }
        // When every guid loaded locally, the empty source lets the chain finish with only local
        // results.
        if (missingGuids.isEmpty()) {
            return Observable.empty();
        }
        // Cancellation is checked after the local pass and before any network query.
        cancelable.throwIfCanceled();
        return queryMetadata(missingGuids).subscribeOn(Schedulers.io())
                .onErrorReturn(LookErrorHandler.create(missingGuids, errorMap, callback, progress, total))
                .flattenAsObservable(LookListMapper2.create(cancelable));
    }

    static void resetCurrentTask(LookHandler handler, DownloadTaskCancelable cancelable) throws Exception {
        handler.currentTask.compareAndSet(cancelable, null);
    }

    static void onDeleteLooksError(Throwable throwable) throws Exception {
        Logger2.warn("LookHandler", "[deleteLooks] failed", throwable);
    }

    static SingleSource processLookListResponse(RequestTask.ResponseWrapper response) throws Exception {
        // 304: the look list hasn't changed on the server.
        if (response.getStatusCode() == 304) {
            return Single.just(Collections.emptyList());
        }
        // The items are mapped first; the consumer then receives the whole response only after
        // that step succeeds.
        LookList lookListResponse = (LookList) response.getResult();
        return Single.just(lookListResponse.getLookList()).flatMap(LookListFunction.getInstance())
                .doOnSuccess(LookCallbackConsumer.create(response));
    }

    static List partitionGuids(List lookGuids) throws Exception {
        // Splits into chunks of 30; for example, 65 guids become chunks of 30, 30 and 5. Guava
        // returns views of the original list.
        return Lists.partition(lookGuids, 30);
    }

    static SingleSource downloadMetadata(LookHandler handler, DownloadTaskCancelable cancelable,
            DownloadCallback callback, MakeupItemMetadata metadata) throws Exception {
        // Checks for cancellation, then runs the blocking download callable on the download
        // scheduler and moves its result to io.
        cancelable.throwIfCanceled();
        return Single.fromCallable(LookDownloadCallable2.create(handler, metadata, cancelable, callback))
                .map(FutureResultFunction2.create()).subscribeOn(AppSchedulers.DOWNLOAD)
                .observeOn(Schedulers.io());
    }

    static void onDeleteLooksSuccess() throws Exception {
        Logger2.info("LookHandler", "[deleteLooks] success");
    }

    static SingleSource downloadLook(LookHandler handler, DownloadTaskCancelable cancelable,
            Map<String, Throwable> errorMap, DownloadLooksCallback callback, AtomicInteger progress, int total,
            MakeupItemMetadata metadata) throws Exception {
        // An invalid item is recorded and counted as done without starting a download, so the
        // other guids still proceed.
        cancelable.throwIfCanceled();
        String lookGuid = metadata.getGuid();
        try {
            ApplyEffectUtility.validateLookMetadata(metadata);
        } catch (Throwable t) {
            Logger2.error("LookHandler", "Invalid look metadata. guid=" + lookGuid, t);
            errorMap.put(lookGuid, t);
            notifyProgress(callback, progress, total);
            return Single.just(Optional.absent());
        }
        return Single.fromCallable(LookDownloadCallable.create(handler, metadata, cancelable, lookGuid, errorMap,
                callback, progress, total)).map(FutureResultFunction.get())
                .subscribeOn(AppSchedulers.DOWNLOAD).observeOn(Schedulers.io());
    }

    /**
     * The cached server list comes first; without one, the guids of makeup rows in the local
     * database are used.
     */
    static List queryLookGuids() throws Exception {
        LookList response = LookListCache.INSTANCE.loadLook();
        if (response != null) {
            return FluentIterable.from(response.getLookList()).transform(LookHandlerFunction.getInstance()).toList();
        }
        return MakeupItemDao.queryGuidsByType(YMKDatabase.getReadableDatabase2(), LookTable.Type.MAKEUP.typeName);
    }

    /**
     * Checks for cancellation, then sends the stored timestamp. The flag is false here and true in
     * checkNeedToUpdateInternal.
     */
    static SingleSource requestLookList(DownloadTaskCancelable cancelable) throws Exception {
        cancelable.throwIfCanceled();
        String timestamp = BrandCache.getTimestamp();
        return new LookRequest(timestamp, false).createObservable().flatMap(LookResultFunction.get());
    }

    static SingleSource queryAndSaveMetadata(List items) throws Exception {
        return queryMetadata(Lists.transform(items, LookNetworkResultFunction.getInstance()))
                .map(LookListMapper4.create(items));
    }

    /**
     * Resets the makeup preferences and the cached look list, and clears the in-memory map only
     * when an instance exists.
     */
    static void clearAllData() {
        BrandCache.reset();
        BrandCache.clear();
        LookListCache.INSTANCE.clearLook();
        LookHandler handler = getInstance();
        if (handler != null) {
            handler.clearCache();
        }
    }

    /**
     * An invalidated cache answers true without a network request.
     */
    static SingleSource checkNeedToUpdateInternal() throws Exception {
        if (CacheState.isInvalidated()) {
            return Single.just(Boolean.TRUE);
        }
        String timestamp = BrandCache.getTimestamp();
        return new LookRequest(timestamp, true).createObservable().flatMap(NeedToUpdateFunction.getInstance());
    }

    static void onCheckNeedToUpdateSuccess(CheckNeedToUpdateCallback callback, Boolean needToUpdate) throws Exception {
        Logger2.info("LookHandler", "[checkNeedToUpdate] success. needToUpdate=" + needToUpdate);
        callback.onSuccess(needToUpdate);
    }

    static void onCheckNeedToUpdateError(CheckNeedToUpdateCallback callback, Throwable throwable) throws Exception {
        Logger2.error("LookHandler", "[checkNeedToUpdate] query failed", throwable);
        callback.onFailure(InternalErrorRetriever.retrieveError(throwable));
    }

    static void onCheckNeedToUpdateWithGuidsError(CheckNeedToUpdateWithGuidsCallback callback, Throwable throwable)
            throws Exception {
        Logger2.error("LookHandler", "[checkNeedToUpdateWithGuids] failed", throwable);
        callback.onFailure(throwable);
    }

    static void onDownloadSuccess(DownloadCallback callback) throws Exception {
        Logger2.info("LookHandler", "[download] success");
        callback.onSuccess();
    }

    /**
     * Posts to the main thread, because download progress can arrive on a worker thread.
     */
    static void postDownloadProgress(DownloadCallback callback, Pair2.ProgressPair progress) throws Exception {
        AppRuntime.postToMain(LookDownloadRunnable.create(callback, progress));
    }

    /**
     * Both maps are empty and immutable, and neither progress nor an error is reported.
     */
    static void onEmptyDownloadLooks(DownloadLooksCallback callback) {
        callback.onComplete(Collections.emptyMap(), Collections.emptyMap());
    }
}
