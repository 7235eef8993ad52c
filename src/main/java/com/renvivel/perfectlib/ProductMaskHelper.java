/*
 * Compares locally stored product mask records with the server's product list for each feature
 * type, then reports whether an update is needed or brings the database up to date. For each type
 * a check fetches the server list and compares product counts, GUIDs and last-modified times with
 * database rows. A sync fetches mask details for new or newer products in chunks of 30 and returns
 * a Consumer that writes to the database instead of writing at once. applyToDatabase runs a list
 * of such consumers inside a single transaction. During a sync, each type has its own staleGuids
 * queue: it starts with every stored GUID, up-to-date GUIDs are removed, and the rest are deleted.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetail;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import db.CursorHelper;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;

final class ProductMaskHelper {
    private static final String TAG = "ProductMaskHelper";

    /**
     * TRUE when any element is Boolean.TRUE; an empty set gives FALSE.
     */
    static Boolean containsTrue(Set set) throws Exception {
        return set.contains(Boolean.TRUE);
    }

    // Records every stored GUID; the up-to-date ones are removed again in isOutdated.
    static String queueGuid(Queue staleGuids, ProductMaskInfo info) {
        String guid = info.getProductGuid();
        staleGuids.add(guid);
        return guid;
    }

    static Single<Boolean> checkNeedToUpdate() {
        Logger2.log(TAG, "[checkNeedToUpdate] start");
        return checkNeedToUpdateForTypes(MaskFeatures.FeatureTypes.all());
    }

    static Single<Boolean> checkNeedToUpdateForTypes(List<String> featureTypes) {
        Logger2.log(TAG, "[checkNeedToUpdate] start. featureTypes=" + featureTypes);
        // flatMapSingle subscribes to every type's check without waiting, so answers can arrive in
        // any order. Collecting them into a set keeps at most two values, TRUE and FALSE. One
        // failing type fails the whole Single, and the error is passed to the error consumer.
        return Observable.fromIterable(featureTypes)
                .flatMapSingle(ProductMaskHelper::checkFeatureType)
                .collect(Sets::newHashSet, BooleanSetAdder.getInstance())
                .map(SetResultMapper.getInstance())
                .doOnSuccess(BooleanConsumer.getInstance())
                .doOnError(ProductMaskErrorConsumer2.get());
    }

    static SingleSource syncFeatureType(String featureType) throws Exception {
        Logger2.log(TAG, "[syncServer] query product list for featureType=" + featureType);
        // The server product list for this type is fetched first; the database comparison runs
        // only after that Single succeeds.
        return new ProductQueries.ProductListQuery(featureType).execute()
                .flatMap(response -> collectOutdatedProducts(featureType, response));
    }

    static SingleSource collectOutdatedProducts(String featureType, ProductListResponse response)
            throws Exception {
        Logger2.log(TAG, "[syncServer] collect all product GUIDs for featureType=" + featureType);
        List list = ProductMaskInfoDao.INSTANCE.getByFeatureType(YMKDatabase.getReadableDatabase2(), featureType);
        ConcurrentLinkedQueue staleGuids = new ConcurrentLinkedQueue<>();
        // Building the index runs the key function once per stored row, which also fills
        // staleGuids. Guava's uniqueIndex throws if two rows produce the same key.
        ImmutableMap index = Maps.uniqueIndex(list, SkuQueueMapper.create(staleGuids));
        Logger2.log(TAG,
                "[syncServer] has " + response.getProducts().size() + " products in featureType=" + featureType);
        // The predicate receives the same index and queue, so filtering also prunes staleGuids.
        // What reaches toList is the GUIDs of server products to fetch.
        return Observable.fromIterable(response.getProducts())
                .filter((io.reactivex.functions.Predicate<ProductListResponse.Product>) SkuQueryPredicate.create(index, staleGuids))
                .map(ProductListResponse.Product::getGuid)
                .toList()
                .flatMap(SkuQueueFunction.create(featureType, staleGuids, response));
    }

    static SingleSource queryProductMasks(String featureType, Queue staleGuids, ProductListResponse response,
            List guids) throws Exception {
        // Even with nothing to fetch, a consumer built from staleGuids is still emitted, so every
        // type yields exactly one consumer.
        if (guids.isEmpty()) {
            Logger2.log(TAG,
                    "[syncServer] has no product need to be queried in featureType=" + featureType);
            return Single.just(DatabaseConsumer.create(staleGuids));
        }
        Logger2.log(TAG, "[syncServer] query product mask by GUIDs for featureType=" + featureType);
        // GUIDs are requested in chunks of at most 30, for example 65 GUIDs become requests of 30,
        // 30 and 5. concatMapSingle sends them one after another and keeps chunk order.
        return Observable.fromIterable(Lists.partition(guids, 30))
                .concatMapSingle(chunk -> queryProductMaskChunk((List) chunk))
                .map(task -> ((SkuDetailTask) task).getResults())
                .flatMapIterable(results -> results)
                .toList()
                .map(masks -> createDatabaseConsumer(featureType, staleGuids, response, (List) masks));
    }

    static void logNeedToUpdate(Boolean needToUpdate) throws Exception {
        Logger2.log(TAG, "[checkNeedToUpdate] needToUpdate=" + needToUpdate);
    }

    static void updateDatabase(String featureType, Queue staleGuids, ProductListResponse response, List masks,
            SQLiteDatabase database) throws Exception {
        Logger2.log(TAG, "[syncServer] update product list for featureType=" + featureType);
        // Stale info rows are deleted before the full server list is inserted or replaced, so
        // products that no longer exist on the server are removed while up-to-date rows are
        // overwritten.
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskInfoDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        ProductMaskInfoDao.INSTANCE.insertOrReplaceAll(database, ProductMaskInfo.fromNetworkInfos(response.getProducts(), featureType));
        Logger2.log(TAG, "[syncServer] update product mask for featureType=" + featureType);
        // Mask detail rows follow the same order: delete stale GUIDs, then insert only the freshly
        // fetched details.
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDetailDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        ProductMaskDetailDao.INSTANCE.insertOrReplaceAll(database, ProductMaskDetail.fromNetworkDetails(masks, featureType));
        Logger2.log(TAG, "[syncServer] DB updated for featureType=" + featureType);
    }

    static void logSyncFailure(Throwable e) throws Exception {
        Logger2.error(TAG, "[syncServer] failed", e);
    }

    static void putProduct(HashMap map, ProductMaskInfo info) throws Exception {
        // Keys by product GUID; a later row with the same GUID replaces the earlier one.
        map.put(info.getProductGuid(), info);
    }

    static void runConsumers(List consumers, SQLiteDatabase database) {
        Logger2.log(TAG, "[runInTransaction] enter transaction");
        // Consumers run in list order on the same database. A checked exception is rethrown
        // through ExceptionWrapper.propagate, which ends the loop, so later consumers do not run.
        for (Consumer consumer : (List<Consumer>) consumers) {
            try {
                consumer.accept(database);
            } catch (Exception e) {
                throw ExceptionWrapper.propagate(e);
            }
        }
        Logger2.log(TAG, "[runInTransaction] exit transaction");
    }

    /**
     * Removes both the info row and the detail rows for each queued GUID, with no inserts.
     */
    static void deleteProducts(Queue staleGuids, SQLiteDatabase database) throws Exception {
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskInfoDao.INSTANCE.deleteByProductGuid(database, guid);
        }
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDetailDao.INSTANCE.deleteByProductGuid(database, guid);
        }
    }

    static boolean isOutdated(Map index, Queue staleGuids, ProductListResponse.Product product) throws Exception {
        ProductMaskInfo info = (ProductMaskInfo) index.get(product.getGuid());
        // Equal timestamps count as up to date. Example: a stored row at 5 and a server product at
        // 5 remove the GUID from staleGuids and filter the product out; a server product at 7
        // keeps the stored GUID queued and the product selected for fetching; a GUID with no
        // stored row is always selected.
        if (info != null && info.getLastModified() >= product.getLastModified()) {
            staleGuids.remove(product.getGuid());
            return false;
        }
        return true;
    }

    static Boolean needToUpdate(String featureType, ProductListResponse response) throws Exception {
        Logger2.log(TAG,
                "[checkNeedToUpdate] query product list from DB for featureType=" + featureType);
        List list = ProductMaskInfoDao.INSTANCE.getByFeatureType(YMKDatabase.getReadableDatabase2(), featureType);
        List<ProductListResponse.Product> products = response.getProducts();
        // A count mismatch alone decides TRUE, with no look at timestamps.
        if (list.size() != products.size()) {
            Logger2.log(TAG,
                    "[checkNeedToUpdate] product count is different between server and DB. featureType="
                    + featureType);
            return Boolean.TRUE;
        }
        Logger2.log(TAG, "[checkNeedToUpdate] compare modified date for featureType=" + featureType);
        // blockingGet waits on the calling thread, but the source is an in-memory list, so the map
        // is ready at once.
        Map index = (Map) Observable.fromIterable(list)
                .collect(NewHashMapCallable.instance(), ProductMaskAccumulator.getInstance())
                .blockingGet();
        for (ProductListResponse.Product product : products) {
            ProductMaskInfo info = (ProductMaskInfo) index.get(product.getGuid());
            if (info == null) {
                Logger2.log(TAG,
                        "[checkNeedToUpdate] have the same product count but contains different GUID for featureType="
                        + featureType);
                return Boolean.TRUE;
            }
            // As in isOutdated, only a strictly newer server timestamp counts as outdated.
            if (info.getLastModified() < product.getLastModified()) {
                Logger2.log(TAG,
                        "[checkNeedToUpdate] have outdated product for featureType=" + featureType);
                return Boolean.TRUE;
            }
        }
        Logger2.log(TAG,
                "[checkNeedToUpdate] products are up-to-date for featureType=" + featureType);
        return Boolean.FALSE;
    }

    static Completable syncServer() {
        Logger2.log(TAG, "[syncServer] start");
        return syncServerForTypes(MaskFeatures.FeatureTypes.all());
    }

    static Completable syncServerForTypes(List<String> featureTypes) {
        Logger2.log(TAG, "[syncServer] start. featureTypes=" + featureTypes);
        // Every type's sync is subscribed at once, and the per-type results are gathered into one
        // list before the success consumer sees them. Any type's failure fails the Completable.
        // ignoreElement drops the list, so callers only see completion or error.
        return Observable.fromIterable(featureTypes)
                .flatMapSingle(ProductMaskHelper::syncFeatureType)
                .toList()
                .doOnSuccess(ProductMaskListConsumer.get())
                .doOnError(ProductMaskErrorConsumer.getInstance())
                .ignoreElement();
    }

    static SingleSource checkFeatureType(String featureType) throws Exception {
        Logger2.log(TAG, "[checkNeedToUpdate] query product list for featureType=" + featureType);
        // Counts and timestamps are compared only after the server list arrives.
        return new ProductQueries.ProductListQuery(featureType).execute()
                .map(response -> needToUpdate(featureType, response));
    }

    static Consumer createDatabaseConsumer(String featureType, Queue staleGuids,
            ProductListResponse response, List masks) throws Exception {
        Logger2.log(TAG, "[syncServer] create DB consumer for featureType=" + featureType);
        // Only builds the consumer; nothing is written until it is applied to a database.
        return DatabaseWriteConsumer.create(featureType, staleGuids, response, masks);
    }

    static void logCheckFailure(Throwable e) throws Exception {
        Logger2.error(TAG, "[checkNeedToUpdate] failed", e);
    }

    static void applyToDatabase(List consumers) throws Exception {
        Logger2.log(TAG, "[syncServer] ready to update DB");
        Logger2.log(TAG, "[runInTransaction] start");
        SQLiteDatabase database = YMKDatabase.getWritableDatabase2();
        // The runnable gets the same list and writable database, and runs inside
        // CursorHelper.runInTransaction on the calling thread.
        CursorHelper.runInTransaction(database, SaveListRunnable.create(consumers, database));
        Logger2.log(TAG, "[runInTransaction] end");
        Logger2.log(TAG, "[syncServer] DB updated for feature types");
    }

    static SingleSource queryProductMaskChunk(List guids) throws Exception {
        // Each call fetches mask details for one chunk of GUIDs.
        return new ProductQueries.ProductMaskQuery(guids).execute();
    }
}
