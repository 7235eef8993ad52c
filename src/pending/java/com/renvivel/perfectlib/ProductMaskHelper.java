package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductInfoDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMask;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDao;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps the local product and mask tables in step with the server list, per feature type.
 */
final class ProductMaskHelper {
    private static final String TAG = "ProductMaskHelper";

    /**
     * Reduces per-feature-type results: true if any feature type reported that an update is
     * needed.
     */
    static Boolean containsTrue(Set set) throws Exception {
        return set.contains(Boolean.TRUE);
    }

    // Records every stored GUID; the up-to-date ones are removed again in isOutdated.
    static String queueGuid(Queue staleGuids, ProductInfo info) {
        String guid = info.getGuid();
        staleGuids.add(guid);
        return guid;
    }

    /**
     * Checks every known feature type; see checkNeedToUpdateForTypes.
     */
    static Vtos.Single<Boolean> checkNeedToUpdate() {
        BeautyEngineHolder.Logger2.log(TAG, "[checkNeedToUpdate] start");
        return checkNeedToUpdateForTypes(MaskFeatures.FeatureTypes.all());
    }

    static Vtos.Single<Boolean> checkNeedToUpdateForTypes(List<String> featureTypes) {
        BeautyEngineHolder.Logger2.log(TAG, "[checkNeedToUpdate] start. featureTypes=" + featureTypes);
        // Feature types are queried concurrently (flatMapSingle), so results are merged into a set
        // and order does not matter. An empty type list yields an empty set and therefore false.
        return Vtos.ResultHolder.fromIterable(featureTypes)
                .flatMapSingle(NeedToUpdateQueryFunction.getInstance())
                .collect(Collect.SetUtils.newHashSet(), BooleanSetAdder.getInstance())
                .map(SetResultMapper.getInstance())
                .doOnSuccess(BooleanConsumer.getInstance())
                .doOnError(CheckNeedToUpdateErrorConsumer.getInstance());
    }

    static Vtos.SingleSource syncFeatureType(String featureType) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] query product list for featureType=" + featureType);
        return new ProductQueries.ProductListQuery(featureType).execute()
                .flatMap(CollectGuidsFunction.create(featureType));
    }

    /**
     * staleGuids starts with every local GUID; isOutdated removes the up-to-date ones while
     * filtering, so what remains is deleted and rewritten later.
     */
    static Vtos.SingleSource collectOutdatedProducts(String featureType, ProductListResponse response)
            throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] collect all product GUIDs for featureType=" + featureType);
        List list = ProductInfoDao.INSTANCE.queryByFeatureType(YMKDatabase.getReadable(), featureType);
        ConcurrentLinkedQueue staleGuids = new ConcurrentLinkedQueue<>();
        // uniqueIndex requires distinct GUIDs among stored products for this feature type;
        // duplicates make indexing fail.
        Collect.ImmutableMapping index = Collect.MapUtils.uniqueIndex(list, GuidQueueFunction.create(staleGuids));
        BeautyEngineHolder.Logger2.log(TAG,
                "[syncServer] has " + response.getProducts().size() + " products in featureType=" + featureType);
        // Passes only products that are new locally or modified on the server after the stored
        // copy.
        return Vtos.ResultHolder.fromIterable(response.getProducts())
                .filter(OutdatedProductPredicate.create(index, staleGuids))
                .map(ProductGuidFunction.getInstance())
                .toList()
                .flatMap(ProductMaskQueryFunction.create(featureType, staleGuids, response));
    }

    static Vtos.SingleSource queryProductMasks(String featureType, Queue staleGuids, ProductListResponse response,
            List guids) throws Exception {
        // Nothing to fetch: only the deletions of stale GUIDs are queued.
        if (guids.isEmpty()) {
            BeautyEngineHolder.Logger2.log(TAG,
                    "[syncServer] has no product need to be queried in featureType=" + featureType);
            return Vtos.Single.just(DeleteProductsConsumer.create(staleGuids));
        }
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] query product mask by GUIDs for featureType=" + featureType);
        // GUIDs are queried in chunks of 30, e.g. 65 GUIDs give requests of 30, 30 and 5;
        // concatMapSingle runs them one after another and the results are flattened into one list.
        return Vtos.ResultHolder.fromIterable(Collect.ListUtils.partition(guids, 30))
                .concatMapSingle(ProductMaskChunkFunction.getInstance())
                .map(ProductMaskListFunction.getInstance())
                .flatMapIterable(Rx.Functions.identity())
                .toList()
                .map(DatabaseConsumerFunction.create(featureType, staleGuids, response));
    }

    static void logNeedToUpdate(Boolean needToUpdate) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[checkNeedToUpdate] needToUpdate=" + needToUpdate);
    }

    /**
     * Runs inside the transaction opened by applyToDatabase. Rows are deleted by stale GUID before
     * inserting, then the full server list is reinserted for the feature type.
     */
    static void updateDatabase(String featureType, Queue staleGuids, ProductListResponse response, List masks,
            SQLiteDatabase database) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] update product list for featureType=" + featureType);
        for (String guid : (Queue<String>) staleGuids) {
            ProductInfoDao.INSTANCE.deleteByGuid(database, guid);
        }
        ProductInfoDao.INSTANCE.insertAll(database, ProductInfo.fromResponse(response.getProducts(), featureType));
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] update product mask for featureType=" + featureType);
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDao.INSTANCE.deleteByGuid(database, guid);
        }
        ProductMaskDao.INSTANCE.insertAll(database, ProductMask.fromResponse(masks, featureType));
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] DB updated for featureType=" + featureType);
    }

    static void logSyncFailure(Throwable e) throws Exception {
        BeautyEngineHolder.Logger2.logError(TAG, "[syncServer] failed", e);
    }

    static void putProduct(HashMap map, ProductInfo info) throws Exception {
        map.put(info.getGuid(), info);
    }

    static void runConsumers(List consumers, SQLiteDatabase database) {
        BeautyEngineHolder.Logger2.log(TAG, "[runInTransaction] enter transaction");
        for (functions.Consumer consumer : (List<functions.Consumer>) consumers) {
            // Consumer.accept declares checked exceptions; rethrowing unchecked aborts the loop
            // and lets the surrounding transaction fail.
            try {
                consumer.accept(database);
            } catch (Exception e) {
                throw BeautyEngineHolder.Errors.propagate(e);
            }
        }
        BeautyEngineHolder.Logger2.log(TAG, "[runInTransaction] exit transaction");
    }

    static void deleteProducts(Queue staleGuids, SQLiteDatabase database) throws Exception {
        for (String guid : (Queue<String>) staleGuids) {
            ProductInfoDao.INSTANCE.deleteByGuid(database, guid);
        }
        for (String guid : (Queue<String>) staleGuids) {
            ProductMaskDao.INSTANCE.deleteByGuid(database, guid);
        }
    }

    /**
     * Equal timestamps count as up to date. A product counts as outdated if it is absent locally
     * or its stored lastModified is older.
     */
    static boolean isOutdated(Map index, Queue staleGuids, ProductListResponse.Product product) throws Exception {
        ProductInfo info = (ProductInfo) index.get(product.getGuid());
        if (info != null && info.getLastModified() >= product.getLastModified()) {
            staleGuids.remove(product.getGuid());
            return false;
        }
        return true;
    }

    static Boolean needToUpdate(String featureType, ProductListResponse response) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG,
                "[checkNeedToUpdate] query product list from DB for featureType=" + featureType);
        List list = ProductInfoDao.INSTANCE.queryByFeatureType(YMKDatabase.getReadable(), featureType);
        List<ProductListResponse.Product> products = response.getProducts();
        // Any count mismatch means an update without comparing individual products.
        if (list.size() != products.size()) {
            BeautyEngineHolder.Logger2.log(TAG,
                    "[checkNeedToUpdate] product count is different between server and DB. featureType="
                    + featureType);
            return Boolean.TRUE;
        }
        BeautyEngineHolder.Logger2.log(TAG, "[checkNeedToUpdate] compare modified date for featureType=" + featureType);
        Map index = (Map) Vtos.ResultHolder.fromIterable(list)
                .collect(new HashMap<>(), ProductIndexAdder.getInstance())
                .blockingGet();
        // With equal counts, a server GUID missing locally or a newer server timestamp triggers an
        // update; local-only GUIDs are caught only through this count check.
        for (ProductListResponse.Product product : products) {
            ProductInfo info = (ProductInfo) index.get(product.getGuid());
            if (info == null) {
                BeautyEngineHolder.Logger2.log(TAG,
                        "[checkNeedToUpdate] have the same product count but contains different GUID for featureType="
                        + featureType);
                return Boolean.TRUE;
            }
            if (info.getLastModified() < product.getLastModified()) {
                BeautyEngineHolder.Logger2.log(TAG,
                        "[checkNeedToUpdate] have outdated product for featureType=" + featureType);
                return Boolean.TRUE;
            }
        }
        BeautyEngineHolder.Logger2.log(TAG,
                "[checkNeedToUpdate] products are up-to-date for featureType=" + featureType);
        return Boolean.FALSE;
    }

    static Vtos.Completable syncServer() {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] start");
        return syncServerForTypes(MaskFeatures.FeatureTypes.all());
    }

    /**
     * Each feature type yields a database consumer; all are applied together in one transaction
     * only after every type's fetch has succeeded.
     */
    static Vtos.Completable syncServerForTypes(List<String> featureTypes) {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] start. featureTypes=" + featureTypes);
        return Vtos.ResultHolder.fromIterable(featureTypes)
                .flatMapSingle(SyncFeatureTypeFunction.getInstance())
                .toList()
                .doOnSuccess(UpdateDatabaseConsumer.getInstance())
                .doOnError(SyncServerErrorConsumer.getInstance())
                .ignoreElement();
    }

    static Vtos.SingleSource checkFeatureType(String featureType) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[checkNeedToUpdate] query product list for featureType=" + featureType);
        return new ProductQueries.ProductListQuery(featureType).execute()
                .map(NeedToUpdateFunction.create(featureType));
    }

    static functions.Consumer createDatabaseConsumer(String featureType, Queue staleGuids,
            ProductListResponse response, List masks) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] create DB consumer for featureType=" + featureType);
        return UpdateProductsConsumer.create(featureType, staleGuids, response, masks);
    }

    static void logCheckFailure(Throwable e) throws Exception {
        BeautyEngineHolder.Logger2.logError(TAG, "[checkNeedToUpdate] failed", e);
    }

    /**
     * Every collected consumer runs in a single writable transaction, so one failure affects the
     * whole update.
     */
    static void applyToDatabase(List consumers) throws Exception {
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] ready to update DB");
        BeautyEngineHolder.Logger2.log(TAG, "[runInTransaction] start");
        SQLiteDatabase database = YMKDatabase.getWritable();
        DatabaseHelper.Transactions.runInTransaction(database, TransactionRunnable.create(consumers, database));
        BeautyEngineHolder.Logger2.log(TAG, "[runInTransaction] end");
        BeautyEngineHolder.Logger2.log(TAG, "[syncServer] DB updated for feature types");
    }

    static Vtos.SingleSource queryProductMaskChunk(List guids) throws Exception {
        return new ProductQueries.ProductMaskQuery(guids).execute();
    }
}
