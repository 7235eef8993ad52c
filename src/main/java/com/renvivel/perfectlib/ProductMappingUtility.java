/*
 * Resolves product and shade ids through two local lookups, ProductMappingTable first and
 * SkuAndShadeIdMapping as fallback, and refreshes the table from remote mapping queries. The
 * access$4800, access$4900 and access$5100 lookups share one shape: empty input throws, and a miss
 * in both sources throws when strict and otherwise returns MappingEntry.NOT_FOUND.
 * fetchAllMappings queries each type in turn and hands the collected pairs to MAPPING_COLLECTOR,
 * and access$5400 flattens pairs of that shape into rows for ProductMappingTable.
 * CachedMappingResolver snapshots the table for one feature type and answers a miss with the
 * sentinel "N/A" instead of throwing.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;
import android.util.Pair;

import app.common.ErrorReporter;
import app.prefs.Logger2;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dalvetro.DalveTroManager;
import db.CursorHelper;
import feature.FeatureType;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import mapping.MappingEntry;
import mapping.MappingResult;
import mapping.ProductMappingTable;
import mapping.SkuAndShadeIdMapping;

final class ProductMappingUtility
{
    /**
     * One shared instance; in fetchAllMappings it runs on the complete list through doOnSuccess,
     * before that list is emitted downstream.
     */
    static final Consumer<List<Pair<String, List<MappingResult.SkuMapping>>>> MAPPING_COLLECTOR = ListConsumer.getInstance();

    /**
     * Pairs the queried type with the SKU mappings of a result, the same (type, skus) shape that
     * fetchAllMappings collects and access$5400 consumes.
     */
    static Pair<String, List<MappingResult.SkuMapping>> access$4700(String s, MappingResult result)
        throws Exception
    {
        Logger2.info("ProductMappingUtility", "type: " + s + ", query from network succeed");
        return new Pair<>(s, result.getSkus());
    }

    /**
     * The resolver reads the mapping table in its constructor, so each call here runs a fresh
     * database query.
     */
    static CachedMappingResolver createResolver(FeatureType featuretype)
    {
        return new CachedMappingResolver(featuretype);
    }

    /**
     * Rewrites each effect to mapped ids, keeping input order. Skin smoother effects and effects
     * whose dalveTroGuid is a valid SKU id pass through unchanged; others get productGuid replaced
     * by the mapped productId and skuGuid by the mapped shadeId. A lookup that throws anything is
     * logged and that effect is dropped, so three effects with one failed mapping yield a list of
     * two.
     */
    static List<EffectId> mapEffectIds(List<EffectId> list)
    {
        ErrorReporter.check();
        ImmutableList.Builder builder = ImmutableList.builder();
        for (EffectId effectid : list)
        {
            PerfectEffect perfecteffect = effectid.type;
            if (perfecteffect.beautyMode == BeautyMode.SKIN_SMOOTHER || DalveTroManager.isValidSkuId(effectid.dalveTroGuid))
            {
                builder.add(effectid);
                continue;
            }
            String s = effectid.productGuid;
            String s1 = effectid.skuGuid;
            try
            {
                // Runs the query synchronously on the calling thread, with a callable built per
                // effect from its product and SKU GUIDs.
                MappingEntry effectresult = createQueryCallable(s, s1).call();
                builder.add(EffectId.toBuilder(effectid).setProductGuid(effectresult.getProductId()).setSkuGuid(effectresult.getShadeId()).build());
            }
            catch (Throwable throwable)
            {
                Logger2.error("ProductMappingUtility", "perfectEffect=" + perfecteffect, throwable);
            }
        }
        return builder.build();
    }

    /**
     * Both ids must be non-empty or ProductMappingFailedException is thrown whatever strict is;
     * strict only decides whether a miss in both sources throws or returns MappingEntry.NOT_FOUND.
     */
    static MappingEntry access$4800(String s, String s1, boolean strict)
        throws Exception
    {
        ErrorReporter.check();
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1))
            throw new ProductMappingFailedException("productId and shadeId can not be empty");
        Optional<MappingEntry> holder = ProductMappingTable.getInstance().findByProductIdAndShadeId(s, s1);
        if (!holder.isPresent())
        {
            Logger2.warn("ProductMappingUtility", "Can not get mapped id for productId=" + s + ", shadeId=" + s1 + ", continue to try SkuAndShadeIdMapping");
            holder = SkuAndShadeIdMapping.getInstance().findByProductIdAndShadeId(s, s1);
            if (!holder.isPresent())
            {
                Logger2.error("ProductMappingUtility", "can not get mapped id for productId=" + s + ", shadeId=" + s1);
                if (strict)
                    throw new ProductMappingFailedException("can not get mapped id for productId=" + s + ", shadeId=" + s1);
                return MappingEntry.NOT_FOUND;
            }
        }
        return holder.get();
    }

    /**
     * Shade-id-only counterpart of the lookup above, with the same empty-input, fallback and
     * strict rules.
     */
    static MappingEntry access$4900(String s, boolean strict)
        throws Exception
    {
        ErrorReporter.check();
        if (TextUtils.isEmpty(s))
            throw new ProductMappingFailedException("shadeId is empty");
        Optional<MappingEntry> holder = ProductMappingTable.getInstance().findByShadeId(s);
        if (!holder.isPresent())
        {
            Logger2.warn("ProductMappingUtility", "Can not get mapped id for shadeId=" + s + ", continue to try SkuAndShadeIdMapping");
            holder = SkuAndShadeIdMapping.getInstance().findByShadeId(s);
            if (!holder.isPresent())
            {
                Logger2.error("ProductMappingUtility", "can not get mapped id for shadeId=" + s);
                if (strict)
                    throw new ProductMappingFailedException("can not get mapped id for shadeId=" + s);
                return MappingEntry.NOT_FOUND;
            }
        }
        return holder.get();
    }

    /**
     * concatMapSingle starts the query for the next type only after the previous Single succeeds,
     * so queries run one at a time in iteration order; any failure ends the stream with that error
     * and the collector never sees a partial list. Exactly one list is emitted, and an empty
     * iterable gives an empty list that still reaches MAPPING_COLLECTOR.
     */
    static Observable<List<Pair<String, List<MappingResult.SkuMapping>>>> fetchAllMappings(Iterable<String> iterable)
    {
        return Observable.fromIterable(iterable).concatMapSingle(ProductMappingUtility::access$5200).toList().doOnSuccess(MAPPING_COLLECTOR).toObservable();
    }

    static Single<MappingEntry> observeMappedId(String s, String s1)
    {
        // Lenient form: the callable is chosen now from which ids are empty, but nothing is looked
        // up until the Single is subscribed.
        return Single.fromCallable(createMappingCallable(s, s1, false));
    }

    /**
     * Tests for the sentinel CachedMappingResolver returns on a miss; s must not be null, or
     * s.equals throws NullPointerException.
     */
    static boolean isUnavailableId(String s)
    {
        return s.equals("N/A");
    }

    // Groups the stored mappings by SKU GUID: productId plus a skuItemGuid -> shadeId map.
    static Map<String, Pair<String, Map<String, String>>> access$5000(FeatureType featuretype)
    {
        ErrorReporter.check();
        List<MappingEntry> list = ProductMappingTable.getInstance().queryByFeature(featuretype.toString());
        Map<String, Pair<String, Map<String, String>>> hashmap = new HashMap<>();
        for (MappingEntry effectresult : list)
        {
            Pair<String, Map<String, String>> pair = hashmap.get(effectresult.getSkuGuid());
            // Only the first entry seen for a SKU GUID fixes its productId; later entries for that
            // SKU only add their item-to-shade pair. Rows (A, P, i1, s1) and (A, P, i2, s2), given
            // as skuGuid, productId, skuItemGuid, shadeId, give A -> (P, {i1=s1, i2=s2}); a
            // repeated skuItemGuid keeps the last shade.
            if (pair != null)
            {
                pair.second.put(effectresult.getSkuItemGuid(), effectresult.getShadeId());
                continue;
            }
            Map<String, String> hashmap1 = new HashMap<>();
            hashmap1.put(effectresult.getSkuItemGuid(), effectresult.getShadeId());
            hashmap.put(effectresult.getSkuGuid(), new Pair<>(effectresult.getProductId(), hashmap1));
        }
        return hashmap;
    }

    /**
     * Maps productId to skuGuid for the rows matching the given GUIDs; when two rows share a
     * productId, the later one in query order wins.
     */
    static Map<String, String> buildIdMap(List<String> list)
    {
        ErrorReporter.check();
        List<MappingEntry> entries = ProductMappingTable.getInstance().queryByGuids(list);
        Map<String, String> hashmap = new HashMap<>(entries.size());
        for (MappingEntry entry : entries)
            hashmap.put(entry.getProductId(), entry.getSkuGuid());
        return hashmap;
    }

    /**
     * An empty product id selects the shade-only callable, an empty shade id the product-only one,
     * and otherwise both ids are used. For ("", "S1") the shade-only callable gets "S1"; when both
     * are empty the first test wins and the shade-only callable gets the empty value.
     */
    private static Callable<MappingEntry> createMappingCallable(String s, String s1, boolean flag)
    {
        if (TextUtils.isEmpty(s))
            return StringFlagCallable2.create(s1, flag);
        if (TextUtils.isEmpty(s1))
            return StringFlagCallable.create(s, flag);
        else
            return StringPairCallable.create(s, s1, flag);
    }

    /**
     * Product-id-only counterpart with the same empty-input, fallback and strict rules.
     */
    static MappingEntry access$5100(String s, boolean strict)
        throws Exception
    {
        ErrorReporter.check();
        if (TextUtils.isEmpty(s))
            throw new ProductMappingFailedException("productId is empty");
        Optional<MappingEntry> holder = ProductMappingTable.getInstance().findByProductId(s);
        if (!holder.isPresent())
        {
            Logger2.warn("ProductMappingUtility", "Can not get mapped id for productId=" + s + ", continue to try SkuAndShadeIdMapping");
            holder = SkuAndShadeIdMapping.getInstance().findByProductId(s);
            if (!holder.isPresent())
            {
                Logger2.error("ProductMappingUtility", "Can not get mapped id for productId=" + s);
                if (strict)
                    throw new ProductMappingFailedException("Can not get mapped id for productId=" + s);
                return MappingEntry.NOT_FOUND;
            }
        }
        return holder.get();
    }

    /**
     * Same callable selection as observeMappedId, but the chosen callable is created with strict
     * set to true.
     */
    static Single<MappingEntry> observeMappedIdStrict(String s, String s1)
    {
        return Single.fromCallable(createMappingCallable(s, s1, true));
    }

    /**
     * Runs the mapping query for one type and maps its result with a function built from that same
     * type string, giving the pair shape fetchAllMappings concatenates.
     */
    static SingleSource<Pair<String, List<MappingResult.SkuMapping>>> access$5200(String s)
        throws Exception
    {
        return new ProductQueries.ProductMappingQuery(s).execute().map(StringKeyedResultFunction.create(s));
    }

    /**
     * No lenient mode here: empty input or a miss in both sources throws
     * ProductMappingFailedException. The fallback searches SkuAndShadeIdMapping with findBySkuGuid
     * on s alone.
     */
    static MappingEntry access$5300(String s, String s1)
        throws Exception
    {
        ErrorReporter.check();
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1))
            throw new ProductMappingFailedException("Product GUID and SKU GUID can not be empty");
        Optional<MappingEntry> holder = ProductMappingTable.getInstance().findByProductGuidAndSkuGuid(s, s1);
        if (!holder.isPresent())
        {
            Logger2.warn("ProductMappingUtility", "Can not get mapped id, continue to try SkuAndShadeIdMapping");
            holder = SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
            if (!holder.isPresent())
                throw new ProductMappingFailedException("can not get mapped id, skuGuid = " + s);
        }
        return holder.get();
    }

    /**
     * Flattens (type, SKU mappings) pairs into rows of type, skuGUID, productId, skuItemGUID and
     * shadetId. A SKU with an empty skuGUID or productId is skipped with all its items, and an
     * item with an empty id is skipped alone, so a SKU with two items, one lacking a shade id,
     * yields one row.
     */
    static void access$5400(List list)
        throws Exception
    {
        List entries = new LinkedList<>();
        Logger2.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] start");
        for (Pair pair : (List<Pair>)list)
        {
            for (MappingResult.SkuMapping skumapping : (List<MappingResult.SkuMapping>)pair.second)
            {
                if (!TextUtils.isEmpty(skumapping.skuGUID) && !TextUtils.isEmpty(skumapping.productId))
                {
                    for (MappingResult.ItemMapping itemmapping : skumapping.items)
                    {
                        if (!TextUtils.isEmpty(itemmapping.skuItemGUID) && !TextUtils.isEmpty(itemmapping.shadetId))
                        {
                            entries.add(new MappingEntry((String)pair.first, skumapping.skuGUID, skumapping.productId, itemmapping.skuItemGUID, itemmapping.shadetId));
                            continue;
                        }
                        Logger2.warn("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuItemGUID=" + itemmapping.skuItemGUID + ", shadetId=" + itemmapping.shadetId);
                    }
                    continue;
                }
                Logger2.warn("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuGUID=" + skumapping.skuGUID + ", productId=" + skumapping.productId);
            }
        }
        // When no usable row remains, the table is cleared instead of keeping stale rows, and no
        // transaction is started.
        if (entries.isEmpty())
        {
            Logger2.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] product mapping table is empty");
            ProductMappingTable.getInstance().clear();
            return;
        }
        Logger2.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] update DB");
        CursorHelper.runInTransaction(ProductMappingTable.getInstance().getWritableDatabase(), EffectListRunnable.create(entries));
        Logger2.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] end");
    }

    /**
     * Replaces the table contents: clear runs before insertAll, so the old rows are not kept
     * alongside the new ones.
     */
    static void access$5500(List list)
    {
        ProductMappingTable.getInstance().clear();
        ProductMappingTable.getInstance().insertAll(list);
    }

    /**
     * mapEffectIds calls the returned callable directly, not through a Single.
     */
    static Callable<MappingEntry> createQueryCallable(String s, String s1)
    {
        return StringPairCallable2.create(s, s1);
    }

    /**
     * Backed by a snapshot of the table for one feature type, taken at construction; an existing
     * instance does not see later table updates.
     */
    static class CachedMappingResolver implements MappingResolver
    {

        private final Map<String, Pair<String, Map<String, String>>> productMappings;

        /**
         * Returns the cached productId when non-empty, else a SkuAndShadeIdMapping entry that is
         * present, not NOT_FOUND and has a non-empty productId; otherwise it returns "N/A", never
         * null.
         */
        @Override
        public final String lookupProductId(String s)
        {
            Pair pair = productMappings.get(s);
            if (pair != null && !TextUtils.isEmpty((CharSequence)pair.first))
                return (String)pair.first;
            Logger2.warn("ProductMappingUtility", "can not get productId by skuGuid=" + s + ", continue to check SkuAndShadeIdMapping.");
            Optional holder = SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
            if (holder.isPresent() && MappingEntry.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((MappingEntry)holder.get()).getProductId()))
                return ((MappingEntry)holder.get()).getProductId();
            Logger2.error("SkuAndShadeIdMappingUtility", "can not get productId by skuGuid=" + s + " from SkuAndShadeIdMapping.");
            return "N/A";
        }

        /**
         * The cached item map is used only when the SKU has a non-empty productId and a non-empty
         * item map, and a miss there falls back by skuItemGuid. Otherwise, including a cached SKU
         * whose productId is empty, the fallback searches by skuGuid. A fallback entry must be
         * present, not NOT_FOUND and carry a non-empty shadeId, or "N/A" is returned.
         */
        @Override
        public final String lookupShadeId(String s, String s1)
        {
            Pair pair = productMappings.get(s);
            String s2;
            if (pair != null && !TextUtils.isEmpty((CharSequence)pair.first) && pair.second != null && !((Map)pair.second).isEmpty())
            {
                String s3 = (String)((Map)pair.second).get(s1);
                if (!TextUtils.isEmpty(s3))
                    return s3;
                Logger2.warn("ProductMappingUtility", "can not get productId by skuGuid=" + s + " and skuItemGuid=" + s1 + ", continue to check SkuAndShadeIdMapping.");
                Optional holder = SkuAndShadeIdMapping.getInstance().findBySkuItemGuid(s1);
                if (holder.isPresent() && MappingEntry.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((MappingEntry)holder.get()).getShadeId()))
                    return ((MappingEntry)holder.get()).getShadeId();
                s2 = "can not get shadetId by skuItemGUID=" + s1 + " from SkuAndShadeIdMapping.";
            } else
            {
                Logger2.warn("ProductMappingUtility", "can not get shadetId by skuGuid=" + s + ", continue to check SkuAndShadeIdMapping.");
                Optional holder = SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
                if (holder.isPresent() && MappingEntry.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((MappingEntry)holder.get()).getShadeId()))
                    return ((MappingEntry)holder.get()).getShadeId();
                s2 = "can not get shadetId by skuGuid=" + s + " from SkuAndShadeIdMapping.";
            }
            Logger2.error("SkuAndShadeIdMappingUtility", s2);
            return "N/A";
        }

        CachedMappingResolver(FeatureType featuretype)
        {
            productMappings = ProductMappingUtility.access$5000(featuretype);
        }
    }

    interface MappingResolver
    {

        MappingResolver DEFAULT_RESOLVER = new IdentityMappingResolver();

        String lookupProductId(String s);

        String lookupShadeId(String s, String s1);
    }
}
