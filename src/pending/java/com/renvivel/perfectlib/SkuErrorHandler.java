package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.core.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.core.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.core.template.TemplateUtils;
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
final class SkuErrorHandler implements sg.d_2 {

    private static final SkuErrorHandler INSTANCE = new SkuErrorHandler();

    private SkuErrorHandler() {}

    public static sg.d_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The cast assumes only Throwables reach this consumer.
        SkuHandler.handleError((Throwable) throwable);
    }

    static Reactive.SingleTask<SkuEntity> downloadThenUpdateOnNextSdkInit(final SkuEntity skuEntity, Configuration.ImageSource imageSource, DownloadTaskCancelable task) {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] start id=" + skuEntity.getGuid());

        // The check and the mark run in one transaction, so two callers with the same guid cannot
        // both start a download; TRUE means the guid is already tracked and nothing is sent again.
        if (!(Boolean) DatabaseSupport.ColumnUtil.callInTransaction(CacheStrategies.CacheFirstThenUpdate.getDatabase(), SkuLoadCallable2.create(skuEntity))) {
            SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
            // The ids are copied into a new list before fetching, so the fetch does not work on
            // the list returned by the query.
            List<String> whatIfDownloadFailingResultIdList = IdSystem.IdDao.queryIds(db, skuEntity.getGuid());
            // The cache row is removed only on error; on success it stays, marked DOWNLOADED, to
            // be applied on the next SDK init.
            return SkuNetwork.IdSystemDataHelper.fetchIdSystemIds(task, skuEntity.getDownloadType(), new ArrayList<>(whatIfDownloadFailingResultIdList)).flatMap(SkuFunction.create(skuEntity)).subscribeOn(Threading.SchedulerFactory.background()).flatMap(SkuItemFunction.create(skuEntity, imageSource, task)).doFinally(SkuErrorConsumer5.create(skuEntity)).doOnError(RunnableAction.create(skuEntity));
        }
        else {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "download then update already in progress, doesn't need send task again, guid=" + skuEntity.getGuid());
            return Reactive.SingleTask.just(skuEntity);
        }
    }

    /**
     * Applies a stored SKU set row. The row is deleted in every case, even when parsing or the
     * write fails, so a bad row is not retried on every init.
     */
    static void updateDalveTroOnSdkInit(CacheStrategies.CacheFirstThenUpdate.Row data) {
        Diagnostics.ErrorReporter.checkThread();
        try {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] start update SKU set guid=" + data.guid);
            DalveTroResponse.Result response = JsonUtility.GsonHolder.JsonParser.fromJson(data.json, DalveTroResponse.Result.class);
            final SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
            // Replacing the SKU set inside one transaction means a failure leaves the old set in
            // place.
            DatabaseSupport.ColumnUtil.runInTransaction(db, DatabaseResponseRunnable.create(db, response));
        } catch (Throwable tr) {
            BeautyEngineHolder.Logger2.logErrorWithThrowable("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] failed while update SKU set data, row=" + data, tr);
        } finally {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] remove guid=" + data.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            CacheStrategies.CacheFirstThenUpdate.delete(data.guid);
        }
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateDalveTroOnSdkInit] end SKU set guid=" + data.guid);
    }

    /**
     * Applies a stored SKU row. As with SKU sets, the row is deleted whether or not the update
     * succeeds.
     */
    static void updateSkuOnSdkInit(final CacheStrategies.CacheFirstThenUpdate.Row data, Configuration.ImageSource imageSource) {
        Diagnostics.ErrorReporter.checkThread();
        try {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] start update SKU guid=" + data.guid);
            Sku sku = Sku.fromJson(data.json);

            // The old cached SKU is removed before the new data is loaded and saved. If saving
            // fails after this, the SKU stays removed until it is downloaded again.
            CacheCleaner.deleteById(sku.skuGUID, true);

            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] start");
            SkuDataForProtocol skuForProtocol = SkuDataForProtocol.load(Collections.singleton(sku), imageSource);
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] insert content");
            skuForProtocol.saveToDb();
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateByProtocolMethod] end");
        } catch (Throwable tr) {
            BeautyEngineHolder.Logger2.logErrorWithThrowable("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sfailed while update SKU data, row=" + data, tr);
        } finally {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] sremove guid=" + data.guid + " from CacheStrategyForCacheFirstThenUpdate table");
            CacheStrategies.CacheFirstThenUpdate.delete(data.guid);
        }
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[updateSkuOnSdkInit] end SKU guid=" + data.guid);
    }

    /**
     * Fetches the given SKU sets in batches, keeps only those whose server lastModified is newer
     * than the local copy, and records them as DOWNLOADED for the next init.
     */
    static Reactive.CompletableTask queryCacheFirstThenUpdate(List<DalveTroEntity> dalveTroDataList) {
        CollectionSupport.ApplyOwner dalveTroIds = CollectionSupport.QueryBuilder.from(dalveTroDataList).transform(DalveTroMapper2.getInstance()).toList();

        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] start::dalveTroIds=" + dalveTroIds);

        return VtoValidation.DalveTroManager.fetchSkuSetsInBatches(dalveTroIds).map(ResponseUnwrapFunction.getInstance()).toList().map(ListMergeFunction.create(dalveTroIds)).flattenAsObservable(ReactiveSupport.FunctionUtils.identity()).filter(ResponseMatchPredicate.create(dalveTroDataList)).flatMapSingle(ResponseDataMapper.get()).ignoreElements().doFinally(LookCleanupAction.getInstance());
    }

    static void removeCacheEntry(String guid) {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + guid);
        CacheStrategies.CacheFirstThenUpdate.delete(guid);
    }

    static void logQueryCacheFirstEnd()
            throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] end");
    }

    /**
     * Stores the SKU's JSON with status DOWNLOADING and returns the same SKU so it can be used
     * inside a map step.
     */
    static Sku markSkuDownloading(Sku sku) throws Exception {
        CacheStrategies.CacheFirstThenUpdate.insert(new CacheStrategies.CacheFirstThenUpdate.Row(sku.skuGUID, CacheStrategies.CacheFirstThenUpdate.Type.SKU, JsonUtility.GsonHolder.SkuJsonParser.toJson(sku), CacheStrategies.CacheFirstThenUpdate.Status.DOWNLOADING));
        return sku;
    }

    // Returns TRUE when the SKU is already tracked; otherwise records it as downloading and returns FALSE.
    static Boolean checkAndMarkDownloading(SkuEntity skuEntity) throws Exception {
        if (CacheStrategies.CacheFirstThenUpdate.query(skuEntity.getGuid()).isPresent()) {
            return Boolean.TRUE;
        }
        // The JSON is empty at this point; the row only marks the guid as busy until the download
        // finishes.
        CacheStrategies.CacheFirstThenUpdate.insert(new CacheStrategies.CacheFirstThenUpdate.Row(skuEntity.getGuid(), CacheStrategies.CacheFirstThenUpdate.Type.SKU, "", CacheStrategies.CacheFirstThenUpdate.Status.DOWNLOADING));
        return Boolean.FALSE;
    }

    /**
     * An insert failure is logged and the payload is still returned, so one bad set does not end
     * the whole stream.
     */
    static DalveTroResponse.Payload onInsertDalveTroFailed(DalveTroResponse.Result result, Throwable e) throws Exception {
        BeautyEngineHolder.Logger2.logErrorWithThrowable("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] insertDalveTroIfNeed failed", e);
        return result.payload;
    }

    static String getDalveTroId(DalveTroEntity dalveTro) {
        return dalveTro.getId();
    }

    /**
     * Logs every requested id missing from the response. The id list is copied, so the caller's
     * list is not changed; duplicate ids are removed one at a time.
     */
    static List logFetchedSkuSets(List dalveTroIds, List results) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getDalveTroList::size=" + results.size());
        Collection missingIds = new ArrayList<>(dalveTroIds);
        for (DalveTroResponse.Result result : (List<DalveTroResponse.Result>) results) {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] getDalveTroList::dalveTroId=" + result.guid);
            missingIds.remove(result.guid);
        }
        if (!missingIds.isEmpty()) {
            BeautyEngineHolder.Logger2.logError("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] Can't get these SKU sets=" + missingIds);
        }
        return results;
    }

    static Reactive.SingleTaskSource downloadSkuByProtocolMethod(Configuration.ImageSource source, DownloadTaskCancelable task,
            SkuRequests.DownloadTask.Priority priority, Sku sku) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] start id=" + sku.skuGUID);
        return Reactive.SingleTask.just(SkuDataForProtocol.load(Collections.singleton(sku), source)).flatMap(DownloadAllSkuDataFunction.create(sku, priority, task)).map(ProtocolResultFunction.create(sku)).doOnError(ProtocolErrorConsumer.create(sku));
    }

    // Downloads the SKU only when the new metadata is newer than the stored one.
    static Reactive.SingleTaskSource downloadIfModified(SkuEntity skuEntity, Configuration.ImageSource source,
            DownloadTaskCancelable task, Sku sku) throws Exception {
        // Only a strictly newer server timestamp starts a download; an equal or older one drops
        // the cache row and returns the stored entity.
        if (skuEntity.getLastModified() < sku.lastModified) {
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "start download, guid=" + skuEntity.getGuid());
            SkuRequests.DownloadTask.Priority priority = SkuRequests.DownloadTask.Priority.LOW;
            BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadSku] start id=" + sku.skuGUID);
            return Reactive.SingleTask.fromCallable(SkuCallable.create(sku)).flatMap(ProtocolDownloadFunction.create(source, task, priority)).map(DownloadResultFunction.getInstance()).doOnSuccess(DownloadSuccessConsumer.getInstance()).doFinally(DownloadEndAction.create(sku)).doOnError(DownloadErrorConsumer.create(sku));
        }
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "skip update, last modified date is the same between old and new metadata");
        removeCacheEntry(skuEntity.getGuid());
        return Reactive.SingleTask.just(skuEntity);
    }

    static Reactive.SingleTaskSource downloadSkuData(Sku sku, SkuRequests.DownloadTask.Priority priority,
            DownloadTaskCancelable task, SkuDataForProtocol.SkuData skuData) throws Exception {
        // Emits the SKU data's result once its download completes.
        return skuData.download(sku.skuGUID, priority, task).toSingleDefault(skuData.getResult());
    }

    static Reactive.SingleTaskSource downloadAllSkuData(Sku sku, SkuRequests.DownloadTask.Priority priority,
            DownloadTaskCancelable task, SkuDataForProtocol skuForProtocol) throws Exception {
        // Downloads every SKU data entry and collects the results into a list. An error in any
        // entry fails the whole list.
        return Reactive.ObservableTask.fromIterable(skuForProtocol.skuDataList).flatMapSingle(SkuDataDownloadFunction.create(sku, priority, task)).toList();
    }

    static Reactive.SingleTaskSource insertDalveTroIfNeed(DalveTroResponse.Result result) throws Exception {
        return Reactive.SingleTask.just(result).map(DalveTroPayloadFunction.create(result)).onErrorReturn(DalveTroErrorFunction.create(result));
    }

    /**
     * Delete then insert, so the new payload fully replaces the old set instead of merging with
     * it.
     */
    static void replaceDalveTro(SQLiteDatabase database, DalveTroResponse.Result result) {
        TemplateUtils.DalveTroDao.deleteDalveTro(database, result.guid);
        TemplateUtils.DalveTroDao.insertDalveTro(database, result.payload, false);
    }

    static void onDownloadSkuSuccess(SkuEntity skuEntity) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadSku] success " + skuEntity.getGuid());
        CacheStrategies.CacheFirstThenUpdate.updateStatus(skuEntity.getGuid(), CacheStrategies.CacheFirstThenUpdate.Status.DOWNLOADED);
    }

    static void onDownloadThenUpdateFailed(SkuEntity skuEntity, Throwable e) throws Exception {
        BeautyEngineHolder.Logger2.logWithThrowable("SkuCacheStrategyHelper", " remove CacheStrategyForCacheFirstThenUpdate table guid=" + skuEntity.getGuid(), e);
        removeCacheEntry(skuEntity.getGuid());
    }

    static void onDownloadSkuByProtocolMethodEnd(Sku sku) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadSkuByProtocolMethod] end id=" + sku.skuGUID);
    }

    static void onDownloadSkuFailed(Sku sku, Throwable e) throws Exception {
        BeautyEngineHolder.Logger2.logErrorWithThrowable("SkuCacheStrategyHelper", "[downloadSku] failed, try to remove failed data, guid=" + sku.skuGUID, e);
        removeCacheEntry(sku.skuGUID);
        BeautyEngineHolder.Logger2.logError("SkuCacheStrategyHelper", "[downloadSku] done for remove failed data, guid=" + sku.skuGUID);
    }

    /**
     * The ids are compared without regard to case.
     */
    static boolean isSameDalveTro(DalveTroResponse.Result result, DalveTroEntity dalveTro) {
        return dalveTro.getId().equalsIgnoreCase(result.guid);
    }

    /**
     * If no local set matches, or a field is missing, the error is logged and false is returned,
     * which drops this result.
     */
    static boolean isDalveTroModified(List skuSets, DalveTroResponse.Result result) throws Exception {
        long lastModified;
        long localLastModified;
        try {
            DalveTroEntity dalveTro = (DalveTroEntity) CollectionSupport.Finder.find(skuSets, DalveTroMatchPredicate.create(result));
            lastModified = result.payload.lastModified;
            localLastModified = dalveTro.getLastModified();
        } catch (Throwable e) {
            BeautyEngineHolder.Logger2.logErrorWithThrowable("SkuCacheStrategyHelper", "[queryForCacheFirstThenUpdate] rawData filtered, SKU set ID=" + result.guid, e);
            return false;
        }
        return lastModified > localLastModified;
    }

    static Sku provideSku(Sku sku) throws Exception {
        return sku;
    }

    static DalveTroResponse.Payload markDalveTroDownloaded(DalveTroResponse.Result result) throws Exception {
        CacheStrategies.CacheFirstThenUpdate.insert(new CacheStrategies.CacheFirstThenUpdate.Row(result.guid, CacheStrategies.CacheFirstThenUpdate.Type.SKU_SET, JsonUtility.GsonHolder.JsonParser.toJson(result), CacheStrategies.CacheFirstThenUpdate.Status.DOWNLOADED));
        return result.payload;
    }

    static void onDownloadThenUpdateEnd(SkuEntity skuEntity) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadThenUpdateOnNextSdkInit] end id=" + skuEntity.getGuid());
    }

    static Reactive.SingleTaskSource loadSkuByType(SkuEntity skuEntity) throws Exception {
        // The download type is compared to the BACKGROUND name as a string; any other value loads
        // the SKU the normal way.
        boolean isBackground = skuEntity.getDownloadType().equals(DownloadTypes.Type.BACKGROUND.toString());
        String guid = skuEntity.getGuid();
        return isBackground ? ApplyEffectUtility.loadBackgroundSku(guid) : ApplyEffectUtility.loadSku(guid);
    }

    static void onDownloadSkuEnd(Sku sku) throws Exception {
        BeautyEngineHolder.Logger2.log("SkuCacheStrategyHelper", "[downloadSku] end id=" + sku.skuGUID);
    }
}
