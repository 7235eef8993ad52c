/*
 * Combines a stateless RxJava error consumer, which hands each throwable to
 * SkuHandler.handleError, with static steps of the SKU and SKU-set refresh pipelines. Rows in
 * LookUpdateRecords mark progress: SKUs start as DOWNLOADING and move to DOWNLOADED, while SKU
 * sets are written as DOWNLOADED with their JSON. The OnSdkInit methods read a row's metadata,
 * write it to the database and delete the row whatever the outcome. A refresh happens only when
 * the remote lastModified is strictly greater than the local one; otherwise the tracking row is
 * dropped or the item is filtered out.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ph.template.DalveTroTemplates;
import com.renvivel.perfectlib.ph.template.TemplateRecord;

import app.common.ErrorReporter;
import app.network.DownloadListener;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;
import app.sdkinit.SettingsHolder;
import dalvetro.DalveTroManager;
import dao.IdSystemInfoDao;
import db.CursorHelper;
import feature.FeatureType;
import json.GsonHolder;
import lookupdate.LookUpdateRecords;
import storage.Transactions;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stateless singleton that passes stream errors to SkuHandler.
 *
 * Helpers for the cache-first-then-update flow: SKUs and SKU sets are tracked by guid in the
 * CacheFirstThenUpdate table while they download, and each path removes its row when it ends or
 * fails.
 */
final class SkuErrorHandler implements Consumer {

    /**
     * One shared instance is enough, since the consumer holds no fields.
     */
    private static final SkuErrorHandler INSTANCE = new SkuErrorHandler();

    private SkuErrorHandler() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        SkuHandler.handleError((Throwable) throwable);
    }

    static Single<SkuEntity> downloadThenUpdateOnNextSdkInit(final SkuEntity skuEntity, Configuration.ImageSource imageSource, DownloadTaskCancelable task) {
        Logger2.log("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] start id=" + skuEntity.getGuid());

        // The Boolean from the callable run in a LookUpdateRecords transaction picks the path.
        // FALSE starts a fetch. TRUE returns the entity unchanged because, as logged, a
        // download-then-update is already running for this guid.
        if (!(Boolean) Transactions.runInTransaction(LookUpdateRecords.getDatabase(), SkuLoadCallable2.create(skuEntity))) {
            SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
            // Lists.transform gives a lazy view over the queried records; copying it into an
            // ArrayList fixes the id list once before the fetch.
            List<String> whatIfDownloadFailingResultIdList = Lists.transform(IdSystemInfoDao.queryByReference(db, skuEntity.getGuid()), TemplateRecord::getId);
            // subscribeOn moves the whole subscription, including the id fetch, onto the io
            // scheduler. doFinally runs RunnableAction after success, error or dispose, while
            // doOnError adds SkuErrorConsumer5 for failures only.
            return app.idsystem.IdSystemDataHelper.fetchIdSystemIds(task, skuEntity.getType(), new ArrayList<>(whatIfDownloadFailingResultIdList)).flatMap(SkuFunction.create(skuEntity)).subscribeOn(Schedulers.io()).flatMap(SkuItemFunction.create(skuEntity, imageSource, task)).doFinally(RunnableAction.create(skuEntity)).doOnError(SkuErrorConsumer5.create(skuEntity));
        }
        else {
            Logger2.log("SkuCacheStrategyHelper", "download then update already in progress, doesn't need send task again, guid=" + skuEntity.getGuid());
            return Single.just(skuEntity);
        }
    }

    static void updateDalveTroOnSdkInit(LookUpdateRecords.Record data) {
        ErrorReporter.check();
        try {
            Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] start update SKU set guid=" + data.guid);
            // metadataJson is parsed with the same Gson instance markDalveTroDownloaded uses to
            // store a SKU_SET row. A parse failure lands in the catch below.
            DalveTroResponse.DalveTroInfo response = SettingsHolder.GSON.fromJson(data.metadataJson, DalveTroResponse.DalveTroInfo.class);
            final SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
            // DatabaseResponseRunnable writes the response inside one transaction on the writable
            // database.
            CursorHelper.runInTransaction(db, DatabaseResponseRunnable.create(db, response));
        } catch (Throwable tr) {
            // Failures are logged and not rethrown, so one bad row does not stop the caller.
            Logger2.error("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] failed while update SKU set data, row=" + data, tr);
        } finally {
            Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] remove guid=" + data.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            // This runs on success and failure alike, so a failed row is not left behind for a
            // later retry.
            LookUpdateRecords.delete(data.guid);
        }
        Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] end SKU set guid=" + data.guid);
    }

    static void updateSkuOnSdkInit(final LookUpdateRecords.Record data, Configuration.ImageSource imageSource) {
        ErrorReporter.check();
        try {
            Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] start update SKU guid=" + data.guid);
            Sku sku = Sku.fromJson(data.metadataJson);

            // Stored data for this guid is removed before the fresh content is collected and
            // inserted. If a later step throws, the catch only logs.
            CacheCleaner.deleteById(sku.skuGUID, true);

            Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] start");
            // KernelHandler gathers the content for this single SKU using the given image source,
            // then insertToDb writes it.
            KernelHandler skuForProtocol = KernelHandler.collectData(Collections.singleton(sku), imageSource);
            Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] insert content");
            skuForProtocol.insertToDb();
            Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] end");
        } catch (Throwable tr) {
            Logger2.error("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sfailed while update SKU data, row=" + data, tr);
        } finally {
            Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sremove guid=" + data.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            // As in updateDalveTroOnSdkInit, the row is deleted whether or not the update
            // succeeded.
            LookUpdateRecords.delete(data.guid);
        }
        Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] end SKU guid=" + data.guid);
    }

    static Completable queryCacheFirstThenUpdate(List<DalveTroRecord> dalveTroDataList) {
        // Record guids are gathered into an immutable list, which serves both the batch fetch and
        // the later ListMergeFunction step.
        ImmutableList dalveTroIds = FluentIterable.from(dalveTroDataList).transform(DalveTroMapper2.getInstance()).toList();

        Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] start::dalveTroIds=" + dalveTroIds);

        // Batched responses are flattened into one list, passed whole through ListMergeFunction
        // with the requested ids, then re-emitted one at a time. Each item is kept only when
        // ResponseMatchPredicate accepts it against the local records, then handed to
        // ResponseDataMapper. ignoreElements turns the stream into a Completable, and
        // LookCleanupAction runs once it ends, fails or is disposed.
        return DalveTroManager.fetchSkuSetsInBatches(dalveTroIds).concatMapIterable(ResponseUnwrapFunction.getInstance()).toList().map(ListMergeFunction.create(dalveTroIds)).flattenAsObservable(Functions.identity()).filter(ResponseMatchPredicate.create(dalveTroDataList)).flatMapSingle(ResponseDataMapper.get()).ignoreElements().doFinally(LookCleanupAction.getInstance());
    }

    static void removeCacheEntry(String guid) {
        Logger2.log("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + guid);
        LookUpdateRecords.delete(guid);
    }

    static void logQueryCacheFirstEnd()
            throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] end");
    }

    static Sku markSkuDownloading(Sku sku) throws Exception {
        // Stores the whole SKU as JSON with DOWNLOADING state, and returns the same object so the
        // method can sit inside a map step.
        LookUpdateRecords.insert(new LookUpdateRecords.Record(sku.skuGUID, LookUpdateRecords.Type.SKU, GsonHolder.gson.toJson(sku), LookUpdateRecords.State.DOWNLOADING));
        return sku;
    }

    // Returns TRUE when the SKU is already tracked; otherwise records it as downloading and returns FALSE.
    static Boolean checkAndMarkDownloading(SkuEntity skuEntity) throws Exception {
        if (LookUpdateRecords.find(skuEntity.getGuid()).isPresent()) {
            return Boolean.TRUE;
        }
        // The marker row carries empty metadata JSON, unlike markSkuDownloading, which stores the
        // full SKU.
        LookUpdateRecords.insert(new LookUpdateRecords.Record(skuEntity.getGuid(), LookUpdateRecords.Type.SKU, "", LookUpdateRecords.State.DOWNLOADING));
        return Boolean.FALSE;
    }

    static DalveTroResponse.DalveTroInfo onInsertDalveTroFailed(DalveTroResponse.DalveTroInfo result, Throwable e) throws Exception {
        Logger2.error("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] insertDalveTroIfNeed failed", e);
        // Returning the input turns an insert error into a logged no-op, so the stream keeps the
        // SKU set.
        return result;
    }

    static String getDalveTroId(DalveTroRecord dalveTro) {
        return dalveTro.getGuid();
    }

    static List logFetchedSkuSets(List dalveTroIds, List results) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getDalveTroList::size=" + results.size());
        // This copy of the requested ids loses each id that comes back, and whatever remains was
        // not returned. Example: requesting [A, B, C] and getting results for A and C leaves [B],
        // which is logged as an error. remove matches with equals, so an id returned in another
        // letter case stays listed.
        Collection missingIds = new ArrayList<>(dalveTroIds);
        for (DalveTroResponse.DalveTroInfo result : (List<DalveTroResponse.DalveTroInfo>) results) {
            Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getDalveTroList::dalveTroId=" + result.dalveTroId);
            missingIds.remove(result.dalveTroId);
        }
        if (!missingIds.isEmpty()) {
            Logger2.error("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] Can't get these SKU sets=" + missingIds);
        }
        // The results pass through unchanged; this step only logs.
        return results;
    }

    static SingleSource downloadSkuByProtocolMethod(Configuration.ImageSource source, DownloadTaskCancelable task,
            NetworkTaskManager.Priority priority, Sku sku) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] start id=" + sku.skuGUID);
        // Collects the protocol content for this one SKU and downloads it through LookSkuFunction
        // at the given priority. The result is mapped by SkuLookupFunction3, and SkuRunAction runs
        // after success, error or dispose.
        return Single.just(KernelHandler.collectData(Collections.singleton(sku), source)).flatMap(LookSkuFunction.create(sku, priority, task)).map(SkuLookupFunction3.create(sku)).doFinally(SkuRunAction.of(sku));
    }

    // Downloads the SKU only when the new metadata is newer than the stored one.
    static SingleSource downloadIfModified(SkuEntity skuEntity, Configuration.ImageSource source,
            DownloadTaskCancelable task, Sku sku) throws Exception {
        // Only a strictly newer value triggers a download: stored 100 against new 200 downloads,
        // while equal or older timestamps skip.
        if (skuEntity.getLastModified() < sku.lastModified) {
            Logger2.log("SkuCacheStrategyHelper", "start download, guid=" + skuEntity.getGuid());
            NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.LOW;
            Logger2.log("SkuCacheStrategyHelper", "[downloadSku] start id=" + sku.skuGUID);
            // The chain starts from SkuCallable's value and downloads through LookImageFunction at
            // LOW priority. The result is turned into a builder, and SkuConsumer sees a success.
            // SkuRunnable runs at the end whatever the outcome, and SkuErrorConsumer2 sees
            // failures.
            return Single.fromCallable(SkuCallable.create(sku)).flatMap(LookImageFunction.create(source, task, priority)).map(downloaded -> ((Sku) downloaded).toBuilder()).doOnSuccess(SkuConsumer.getInstance()).doFinally(SkuRunnable.create(sku)).doOnError(SkuErrorConsumer2.of(sku));
        }
        Logger2.log("SkuCacheStrategyHelper", "skip update, last modified date is the same between old and new metadata");
        // On a skip the tracking row is dropped at once and the stored entity is returned, since
        // nothing will download for it.
        removeCacheEntry(skuEntity.getGuid());
        return Single.just(skuEntity);
    }

    static SingleSource downloadSkuData(Sku sku, NetworkTaskManager.Priority priority,
            DownloadTaskCancelable task, KernelHandler.DownloadComponent skuData) throws Exception {
        // The download Completable becomes a Single that emits the component itself once it
        // completes. Progress goes to DownloadListener.EMPTY.
        return skuData.download(sku.skuGUID, DownloadListener.EMPTY, task).toSingleDefault(skuData);
    }

    static SingleSource downloadAllSkuData(Sku sku, NetworkTaskManager.Priority priority,
            DownloadTaskCancelable task, KernelHandler skuForProtocol) throws Exception {
        // Each component is downloaded through DalveTroInfoFunction3. flatMapSingle may run them
        // concurrently, so the list from toList follows completion order. No components yields an
        // empty list.
        return Observable.fromIterable(skuForProtocol.components).flatMapSingle(DalveTroInfoFunction3.create(sku, priority, task)).toList();
    }

    static SingleSource insertDalveTroIfNeed(DalveTroResponse.DalveTroInfo result) throws Exception {
        // Marks the SKU set as DOWNLOADED; onErrorReturn catches an insert failure, logs it and
        // emits the original result.
        return Single.just(result).map(unused -> markDalveTroDownloaded(result)).onErrorReturn(e -> onInsertDalveTroFailed(result, e));
    }

    static void replaceDalveTro(SQLiteDatabase database, DalveTroResponse.DalveTroInfo result) {
        // blockingAwait holds the calling thread until the sync of this single SKU set completes,
        // and rethrows its error.
        DalveTroTemplates.sync(Collections.singletonList(result), false).blockingAwait();
    }

    static void onDownloadSkuSuccess(SkuEntity skuEntity) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[downloadSku] success " + skuEntity.getGuid());
        // Moves the tracking row from DOWNLOADING to DOWNLOADED.
        LookUpdateRecords.setState(skuEntity.getGuid(), LookUpdateRecords.State.DOWNLOADED);
    }

    static void onDownloadThenUpdateFailed(SkuEntity skuEntity, Throwable e) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + skuEntity.getGuid(), e);
        // The tracking row is removed so that checkAndMarkDownloading does not later find this
        // guid and treat it as still in progress.
        removeCacheEntry(skuEntity.getGuid());
    }

    static void onDownloadSkuByProtocolMethodEnd(Sku sku) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] end id=" + sku.skuGUID);
    }

    static void onDownloadSkuFailed(Sku sku, Throwable e) throws Exception {
        Logger2.error("SkuCacheStrategyHelper", "[downloadSku] failed, try to remove failed data, guid=" + sku.skuGUID, e);
        removeCacheEntry(sku.skuGUID);
        Logger2.error("SkuCacheStrategyHelper", "[downloadSku] done for remove failed data, guid=" + sku.skuGUID);
    }

    static boolean isSameDalveTro(DalveTroResponse.DalveTroInfo result, DalveTroRecord dalveTro) {
        // Guids are compared ignoring letter case.
        return dalveTro.getGuid().equalsIgnoreCase(result.dalveTroId);
    }

    static boolean isDalveTroModified(List skuSets, DalveTroResponse.DalveTroInfo result) throws Exception {
        long lastModified;
        long localLastModified;
        try {
            // Iterables.find throws NoSuchElementException when no local record matches. That is
            // caught below, and the result is reported as not modified, so it is filtered out.
            DalveTroRecord dalveTro = (DalveTroRecord) Iterables.find(skuSets, ProductFilter.create(result));
            lastModified = result.lastModified;
            localLastModified = dalveTro.getLastModified();
        } catch (Throwable e) {
            Logger2.error("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] rawData filtered, SKU set ID=" + result.dalveTroId, e);
            return false;
        }
        // The comparison is strictly greater: remote 7 against local 5 counts as modified, while
        // equal values do not.
        return lastModified > localLastModified;
    }

    static Sku provideSku(Sku sku) throws Exception {
        return sku;
    }

    static DalveTroResponse.DalveTroInfo markDalveTroDownloaded(DalveTroResponse.DalveTroInfo result) throws Exception {
        // The SKU set is stored as a SKU_SET row with its full JSON and DOWNLOADED state, the form
        // updateDalveTroOnSdkInit later parses.
        LookUpdateRecords.insert(new LookUpdateRecords.Record(result.dalveTroId, LookUpdateRecords.Type.SKU_SET, SettingsHolder.GSON.toJson(result), LookUpdateRecords.State.DOWNLOADED));
        return result;
    }

    static void onDownloadThenUpdateEnd(SkuEntity skuEntity) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] end id=" + skuEntity.getGuid());
    }

    static SingleSource loadSkuByType(SkuEntity skuEntity) throws Exception {
        // The type must equal FeatureType.BACKGROUND's string exactly to take the background
        // query; any other type uses the SKU query.
        boolean isBackground = skuEntity.getType().equals(FeatureType.BACKGROUND.toString());
        String guid = skuEntity.getGuid();
        return isBackground ? ApplyEffectUtility.queryBackgroundMetadataSingle(guid) : ApplyEffectUtility.querySkuMetadataSingle(guid);
    }

    static void onDownloadSkuEnd(Sku sku) throws Exception {
        Logger2.log("SkuCacheStrategyHelper", "[downloadSku] end id=" + sku.skuGUID);
    }
}
