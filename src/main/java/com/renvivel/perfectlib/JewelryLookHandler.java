/*
 * Keeps the jewelry look catalogue in step with the server and serves look lists built from it,
 * using the tool cache, its shared preferences and the makeup database. syncServer runs a reactive
 * chain on the io scheduler and reports on the main thread. getList reads the guids from the
 * cached server response, or from the database when no cached response parses, then loads metadata
 * and builds LookInfo objects. The syncCancelable reference marks a sync in progress: getList
 * refuses to run while it is set, and the completion helpers clear it only if it still holds their
 * own task. Most static helpers are single steps or callbacks meant for such chains. Every
 * subscription goes into disposables so release can stop them together.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.cache.ToolCache;
import app.prefs.Logger2;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.jewelryLook.JewelryLookList;
import app.common.ErrorReporter;
import json.GsonHolder;
import lookdb.LookTable;
import app.network.RequestTask;
import app.makeup.net.JewelryLookRequest;
import app.runtime.AppRuntime;
import cachestate.CacheState;
import db.CursorHelper;
import idusage.IdUsageStore;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

@Keep
@KeepPublicClassMembers
final class JewelryLookHandler
{
    /**
     * Holds the subscriptions started by syncServer and getList, plus one disposable per sync
     * task, so release can dispose them in one call.
     */
    final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Looks found in the database, keyed by guid. access$5900 writes it from the io scheduler
     * while clearLooks and removeLooks can empty it from elsewhere, which is why a concurrent map
     * is used.
     */
    final Map<String, YMKPrimitiveData.Look> looks = new ConcurrentHashMap<>();
    /**
     * Non-null while a sync is in flight. syncServer swaps in its new task and cancels the one it
     * replaces. The helpers use compareAndSet, so an older task that finishes late cannot clear a
     * newer task's marker.
     */
    final AtomicReference<Cancelable> syncCancelable = new AtomicReference<>();
    /**
     * Handed to every LookInfo built by access$5900.
     */
    Configuration.ImageSource imageSource;

    JewelryLookHandler(Configuration.ImageSource imageSource)
    {
        this.imageSource = imageSource;
    }

    /**
     * Stores the response in the tool cache: the list's message digest together with its items
     * serialized to JSON by Gson. access$6100 and deleteLooksByServerResponse parse this JSON back
     * through ToolCache.getResponseJson.
     */
    static void access$4700(RequestTask.ResponseWrapper response)
        throws Exception
    {
        ToolCache.saveResponse(((JewelryLookList)response.getResult()).getMessageDigest(),
            GsonHolder.gson.toJson(((JewelryLookList)response.getResult()).getItems()));
    }

    /**
     * Clears the marker only when it still holds this task. If a newer syncServer call has already
     * replaced it, the newer marker stays.
     */
    static void access$4800(JewelryLookHandler handler, DownloadTaskCancelable cancelable)
        throws Exception
    {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    /**
     * Answer given to getList while a sync is running. The callback gets an IllegalStateException
     * and the cache is not read.
     */
    static void access$4900(LookHandler.GetListCallback callback)
    {
        Logger2.error("JewelryLookHandler", "[getList] failed. Data is synchronizing.");
        callback.onFailure(new IllegalStateException("Data is synchronizing."));
    }

    static void access$5000(LookHandler.SyncServerCallback callback)
        throws Exception
    {
        Logger2.info("JewelryLookHandler", "[syncServer] success");
        callback.onSuccess();
    }

    static String access$5100(JewelryLookList.JewelryItem item)
    {
        return item.guid;
    }

    /**
     * Turns a list response into a need-to-update flag: any status other than 304 gives true, and
     * 304 gives false.
     */
    static io.reactivex.SingleSource access$5200(RequestTask.ResponseWrapper response)
        throws Exception
    {
        // 304 means the server data has not changed
        return io.reactivex.Single.just(response.getStatusCode() != 304);
    }

    /**
     * Empties the tool cache, then the in-memory looks of the current LookHandler's jewelry
     * handler. When no LookHandler instance exists, only the cache is cleared.
     */
    static void access$5300()
    {
        ToolCache.clear();
        LookHandler instance = LookHandler.getInstance();
        if (instance != null)
        {
            instance.jewelryHandler.clearLooks();
        }
    }

    static void access$5400(JewelryLookHandler handler, DownloadTaskCancelable cancelable)
        throws Exception
    {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    /**
     * Stops here if the task was cancelled. Otherwise it requests the jewelry list with the cached
     * version and passes the response through JewelryLookErrorFunction.
     */
    static io.reactivex.SingleSource access$5500(JewelryLookHandler handler, DownloadTaskCancelable cancelable)
        throws Exception
    {
        cancelable.throwIfCanceled();
        String version = ToolCache.getVersion();
        return new JewelryLookRequest(version).createObservable().flatMap(JewelryLookErrorFunction.instance());
    }

    static io.reactivex.CompletableSource access$5600()
        throws Exception
    {
        return io.reactivex.Completable.complete();
    }

    static void access$5700()
        throws Exception
    {
        Logger2.info("JewelryLookHandler", "[clearAll] ended.");
    }

    /**
     * An invalidated cache state counts as needing an update, without asking the server. Otherwise
     * it asks the server with the cached version and maps the reply through JewelryLookMapper.
     */
    static io.reactivex.SingleSource access$5800()
        throws Exception
    {
        if (CacheState.isInvalidated())
        {
            return io.reactivex.Single.just(Boolean.TRUE);
        }
        String version = ToolCache.getVersion();
        return new JewelryLookRequest(version).createObservable().flatMap(JewelryLookMapper.getInstance());
    }

    final void clearLooks()
    {
        looks.clear();
    }

    /**
     * Loads the look for the metadata's guid from the database and caches it in looks only when
     * present. The LookInfo always gets the shared map, the metadata, the look or null, and the
     * image source.
     */
    static LookInfo access$5900(JewelryLookHandler handler, MakeupDataSource metadata)
        throws Exception
    {
        String guid = metadata.getGuid();
        com.google.common.base.Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(guid);
        if (look.isPresent())
        {
            handler.looks.put(guid, look.get());
        }
        return new LookInfo(handler.looks, metadata, look.orNull(), handler.imageSource);
    }

    static String access$6000(JewelryLookList.JewelryItem item)
    {
        return item.guid;
    }

    /**
     * Deletes every jewelry-look cache entry asynchronously. On error it continues with the
     * completable from JewelryLookSupplier, and after that it runs JewelryLookCleanupRunnable.
     */
    @Keep
    static io.reactivex.Completable clearAllCompletable()
    {
        return CacheCleaner.deleteByTypeAsync(IdUsageStore.IdUsageType.JEWELRY_LOOK)
                           .onErrorResumeNext(JewelryLookSupplier.getInstance())
                           .andThen(io.reactivex.Completable.fromRunnable(JewelryLookCleanupRunnable.create()));
    }

    /**
     * Builds the list to show from the cached server response, mapped through
     * JewelryLookFunction3. When the cached JSON yields no list, it falls back to every jewelry
     * guid stored in the makeup database.
     */
    static List access$6100(JewelryLookHandler handler)
        throws Exception
    {
        List items = (List) GsonHolder.gson.fromJson(ToolCache.getResponseJson(), new JewelryLookTypeToken().getType());
        if (items != null)
        {
            return com.google.common.collect.FluentIterable.from(items).transform(JewelryLookFunction3.getInstance()).toList();
        }
        return MakeupItemDao.queryGuidsByType(YMKDatabase.getReadableDatabase2(), LookTable.Type.JEWELRY.typeName);
    }

    /**
     * Writes each server item's lastModified into the cache preferences, keyed by guid, with a
     * single commit after the loop. It then returns result untouched, so it can sit inside a
     * mapping step.
     */
    static List access$6200(List items, List result)
        throws Exception
    {
        SharedPreferences.Editor editor = ToolCache.prefs.edit();
        for (JewelryLookList.JewelryItem item : (List<JewelryLookList.JewelryItem>) items)
        {
            editor.putLong(item.guid, item.lastModified);
        }
        editor.commit();
        return result;
    }

    /**
     * A 304 response gives an empty list, so nothing is processed again. Otherwise the items go
     * through JewelryLookMapper3, and on success SkuResponseConsumer receives the original
     * response.
     */
    static io.reactivex.SingleSource access$6300(RequestTask.ResponseWrapper response)
        throws Exception
    {
        if (response.getStatusCode() == 304)
        {
            return io.reactivex.Single.just(Collections.emptyList());
        }
        JewelryLookList body = (JewelryLookList) response.getResult();
        return io.reactivex.Single.just(body.getItems()).flatMap(JewelryLookMapper3.getInstance()).doOnSuccess(SkuResponseConsumer.create(response));
    }

    /**
     * Checks for cancellation first. When the cache state is invalidated it wipes all jewelry data
     * through clearAllCompletable; otherwise it completes at once.
     */
    static io.reactivex.CompletableSource access$6400(DownloadTaskCancelable cancelable)
        throws Exception
    {
        cancelable.throwIfCanceled();
        if (CacheState.isInvalidated())
        {
            return clearAllCompletable();
        }
        return io.reactivex.Completable.complete();
    }

    static void access$6500(JewelryLookHandler handler, DownloadTaskCancelable cancelable)
        throws Exception
    {
        handler.syncCancelable.compareAndSet(cancelable, null);
    }

    static void access$6600(LookHandler.CheckNeedToUpdateCallback callback, Boolean needToUpdate)
        throws Exception
    {
        Logger2.info("JewelryLookHandler", "[checkNeedToUpdate] success. needToUpdate=" + needToUpdate);
        callback.onSuccess(needToUpdate);
    }

    /**
     * Errors pass through InternalErrorRetriever before reaching the callback. The getList error
     * path in access$6800 passes the raw throwable instead.
     */
    static void access$6700(LookHandler.CheckNeedToUpdateCallback callback, Throwable e)
        throws Exception
    {
        Logger2.error("JewelryLookHandler", "[checkNeedToUpdate] query failed", e);
        callback.onFailure(InternalErrorRetriever.retrieveError(e));
    }

    static void access$6800(LookHandler.GetListCallback callback, Throwable e)
        throws Exception
    {
        Logger2.error("JewelryLookHandler", "[getList] failed", e);
        callback.onFailure(e);
    }

    static void access$6900(LookHandler.GetListCallback callback, List lookInfos)
        throws Exception
    {
        Logger2.info("JewelryLookHandler", "[getList] success, result.size=" + lookInfos.size());
        callback.onSuccess(lookInfos);
    }

    /**
     * A StacklessRuntimeException counts as a cancellation: it is only logged as a warning and the
     * callback hears nothing. Any other error is mapped and reported through onFailure.
     */
    static void access$7000(LookHandler.SyncServerCallback callback, Throwable e)
        throws Exception
    {
        if (e instanceof StacklessRuntimeException)
        {
            Logger2.warn("JewelryLookHandler", "[syncServer] canceled.", e);
            return;
        }
        Logger2.error("JewelryLookHandler", "[syncServer] failed", e);
        callback.onFailure(InternalErrorRetriever.retrieveError(e));
    }

    /**
     * Stores the look's lastModified under its guid with a synchronous commit. getLastModified
     * reads this entry and removeLastModified deletes it.
     */
    @SuppressLint("ApplySharedPref")
    static void saveLastModified(MakeupDataSource self)
    {
        ErrorReporter.check();
        ToolCache.prefs.edit().putLong(self.getGuid(), self.getLastModified()).commit();
    }

    @SuppressLint("ApplySharedPref")
    static void removeLastModified(String guid)
    {
        ErrorReporter.check();
        ToolCache.prefs.edit().remove(guid).commit();
    }

    static void access$7100(Throwable e)
        throws Exception
    {
        Logger2.warn("JewelryLookHandler", "[clearAll] failed.", e);
    }

    /**
     * For each guid it deletes the cache entry, the makeup row in the given database and the
     * preference entry. All preference removals go out in one commit after the loop.
     */
    static void access$7200(List guids, SQLiteDatabase database)
    {
        SharedPreferences.Editor editor = ToolCache.prefs.edit();
        for (String guid : (List<String>) guids)
        {
            CacheCleaner.deleteById(guid, true);
            MakeupItemDao.delete(database, guid);
            editor.remove(guid);
        }
        editor.commit();
    }

    /**
     * Predicate that is true when guid is absent from guids. Example: guids [A, B] with guid C
     * gives true, and guid A gives false.
     */
    static boolean access$7300(List guids, String guid)
    {
        return !guids.contains(guid);
    }
    
    /**
     * Long.MIN_VALUE is returned when nothing was saved for this guid, so "never recorded" stays
     * apart from any real timestamp.
     */
    static long getLastModified(MakeupDataSource self)
    {
        ErrorReporter.check();
        return ToolCache.prefs.getLong(self.getGuid(), Long.MIN_VALUE);
    }

    /**
     * When no metadata row exists, the miss is logged and returned as an absent Optional rather
     * than as null.
     */
    static com.google.common.base.Optional access$7400(String guid)
        throws Exception
    {
        MakeupDataSource metadata = MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), guid);
        if (metadata == null)
        {
            Logger2.error("JewelryLookHandler", "Can't find metadata of " + guid);
        }
        return com.google.common.base.Optional.fromNullable(metadata);
    }

    static String access$7500(JewelryLookList.JewelryItem item)
    {
        return item.guid;
    }

    /**
     * Queries metadata for the ids that JewelryLookFunction2 takes from the items. The result is
     * then mapped with a JewelryLookFunction4 built from the same items.
     */
    static io.reactivex.SingleSource access$7600(List items)
        throws Exception
    {
        return LookHandler.queryMetadata(com.google.common.collect.Lists.transform(items, JewelryLookFunction2.getInstance())).map(JewelryLookFunction4.create(items));
    }

    /**
     * Compares the cached server list with the jewelry guids in the database and removes the stale
     * ones. When the cached JSON yields no list, nothing is deleted.
     */
    @SuppressLint("ApplySharedPref")
    static void deleteLooksByServerResponse()
    {
        Logger2.info("JewelryLookHandler", "[deleteLooksByServerResponse] start");

        List items = (List) GsonHolder.gson.fromJson(ToolCache.getResponseJson(), new JewelryLookTypeToken().getType());

        if (items != null)
        {
            com.google.common.collect.ImmutableList serverIds = com.google.common.collect.FluentIterable.from(items).transform(JewelryLookFunction.create()).toList();

            // The guids are read from the readable database, and JewelryLookFilter built from
            // serverIds decides which ones are stale.
            com.google.common.collect.ImmutableList staleIds =
                com.google.common.collect.FluentIterable.from(
                    MakeupItemDao.queryGuidsByType(
                        YMKDatabase.getReadableDatabase2(),
                        LookTable.Type.JEWELRY.typeName))
                            .filter(JewelryLookFilter.create(serverIds))
                            .toList();

            // The deletions use the writable database of the live union helper, and
            // JewelryLookRunnable runs inside a single transaction on it.
            SQLiteDatabase database =
                com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper.
                    UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase();

            CursorHelper.runInTransaction(database, JewelryLookRunnable.create(staleIds, database));
        }

        Logger2.info("JewelryLookHandler", "[deleteLooksByServerResponse] end");
    }

    /**
     * Starts a sync and returns its task so the caller can cancel it. A null callback throws
     * NullPointerException.
     */
    final Cancelable syncServer(final LookHandler.SyncServerCallback callback)
    {
        Objects.requireNonNull(callback, "callback can't be null");
        Logger2.info("JewelryLookHandler", "[syncServer] start");
        final DownloadTaskCancelable cancelable = new DownloadTaskCancelable("syncServer");
        Logger2.info("JewelryLookHandler", "[cancelOnReleased] add cancelable \"" + cancelable + "\" to taskDisposables");
        // Ties the task to disposables through CancelRunnable4, so release also reaches a sync
        // that is still running.
        disposables.add(io.reactivex.disposables.Disposables.fromRunnable(CancelRunnable4.create(cancelable)));
        // This call's task becomes the marker. A sync that was already running is cancelled.
        final Cancelable syncCancelable = this.syncCancelable.getAndSet(cancelable);
        if (syncCancelable != null)
        {
            syncCancelable.cancel();
        }

        // Both steps are deferred, so they are built only at subscription, after the marker is
        // set. DatabaseCleanAction runs between them. The success, error and dispose hooks each
        // get a handler bound to this task, and results reach the callback on the main thread.
        io.reactivex.disposables.Disposable disposable =
            io.reactivex.Completable
                .defer(JewelryLookCallable2.create(cancelable))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnComplete(DatabaseCleanAction.getInstance())
                .andThen(io.reactivex.Single.defer(JewelryLookCallable3.create(this,cancelable)))
                .doOnSuccess(JewelryResultConsumer.of(this, cancelable))
                .doOnError(JewelryUpdateConsumer.of(this, cancelable))
                .doOnDispose(JewelryLookAction.create(this, cancelable))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SyncServerConsumer.create(callback), JewelryLookErrorConsumer.create(callback));
        disposables.add(disposable);
        return cancelable;
    }

    /**
     * Afterwards the composite stays disposed, and RxJava disposes at once anything added to it
     * later.
     */
    final void release()
    {
        Logger2.info("JewelryLookHandler", "[release] start");
        disposables.dispose();
        clearLooks();
        Logger2.info("JewelryLookHandler", "[release] end");
    }

    /**
     * Lists the available jewelry looks through the callback on the main thread. A null callback
     * throws NullPointerException.
     */
    final void getList(final LookHandler.GetListCallback callback)
    {
        Objects.requireNonNull(callback, "callback can't be null");
        Logger2.info("JewelryLookHandler", "[getList] start");

        // While a sync is running, no query is made. GetListRunnable is posted to the main thread
        // instead.
        if (syncCancelable.get() != null)
        {
            AppRuntime.postToMain(GetListRunnable.create(callback));
            return;
        }

        // The list from JewelryHandlerCallable is built on the io scheduler and emitted one entry
        // at a time. Each entry is mapped, kept only if ItemAvailablePredicate passes, unwrapped,
        // and turned into a LookInfo, and the results are collected.
        io.reactivex.disposables.Disposable disposable =
            io.reactivex.Single.fromCallable(JewelryHandlerCallable.create(this))
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .flattenAsObservable(io.reactivex.internal.functions.Functions.identity())
              .map(JewelryLookMapper2.getInstance())
              .filter(ItemAvailablePredicate.instance())
              .map(ResultValueFunction3.instance())
              .map(JewelryMakeupFunction.create(this))
              .toList()
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(JewelryListConsumer.create(callback), JewelryErrorConsumer.create(callback));
        disposables.add(disposable);
    }

    /**
     * Forgets each id in the cache, the in-memory map and the preferences, with one commit at the
     * end. Database rows are not touched, and an empty list only commits an empty edit.
     */
    final void removeLooks(final List<String> serverIds)
    {
        @SuppressLint("ApplySharedPref") SharedPreferences.Editor editor = ToolCache.prefs.edit();
        for (String serverId : serverIds)
        {
            CacheCleaner.deleteById(serverId, true);
            looks.remove(serverId);
            editor.remove(serverId);
        }
        editor.commit();
    }
}
