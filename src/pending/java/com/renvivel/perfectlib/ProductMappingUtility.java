package com.renvivel.perfectlib;

import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.exceptions.ProductMappingFailedException;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Resolves product, shade and SKU ids. It checks ProductMappingTable first and falls back to
 * SkuAndShadeIdMapping. It also rebuilds the table from network mapping results.
 */
final class ProductMappingUtility
{
    static final Vtos.Consumer<List<Pair<String, List<ProductMapping.MappingResult.SkuMapping>>>> MAPPING_COLLECTOR = ListConsumer.getInstance();

    /**
     * Pairs the query type with the SKUs from the network result, so later steps know which type
     * each batch came from.
     */
    static Pair access$4700(String s, ProductMapping.MappingResult result)
        throws Exception
    {
        Diagnostics.Logger.info("ProductMappingUtility", "type: " + s + ", query from network succeed");
        return new Pair<>(s, result.getSkus());
    }

    static CachedMappingResolver createResolver(Features.FeatureType featuretype)
    {
        return new CachedMappingResolver(featuretype);
    }

    /**
     * Rewrites each effect's product and SKU GUIDs through the mapping lookup. Skin smoother
     * effects and entries with a valid SKU set id are kept as given. If the lookup throws, the
     * effect is logged and dropped, so the output can be shorter than the input. An empty input
     * gives an empty result.
     */
    static List<EffectId> mapEffectIds(List<EffectId> list)
    {
        Guards.ErrorReporter.checkInitialized();
        Collect.ApplyOwner.Builder builder = Collect.ApplyOwner.builder();
        for (EffectId effectid : list)
        {
            PerfectEffect perfecteffect = effectid.type;
            if (perfecteffect.beautyMode == BeautyMode.SKIN_SMOOTHER || VtoValidation.DalveTroManager.isValidSkuId(effectid.dalveTroGuid))
            {
                builder.add(effectid);
                continue;
            }
            String s = effectid.productGuid;
            String s1 = effectid.skuGuid;
            try
            {
                Effects.EffectResult effectresult = createQueryCallable(s, s1).call();
                builder.add(EffectId.toBuilder(effectid).setProductGuid(effectresult.getProductId()).setSkuGuid(effectresult.getShadeId()).build());
            }
            catch (Throwable throwable)
            {
                Diagnostics.Logger.error("ProductMappingUtility", "perfectEffect=" + perfecteffect, throwable);
            }
        }
        return builder.build();
    }

    /**
     * Looks up a product id and shade id pair. Either value being empty always throws. If neither
     * store has a match, strict mode throws and non-strict mode returns NOT_FOUND.
     */
    static Effects.EffectResult access$4800(String s, String s1, boolean strict)
        throws Exception
    {
        Guards.ErrorReporter.checkInitialized();
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1))
            throw new ProductMappingFailedException("productId and shadeId can not be empty");
        Functional.Holder<Effects.EffectResult> holder = Effects.ProductMappingTable.getInstance().findByProductIdAndShadeId(s, s1);
        if (!holder.isPresent())
        {
            Diagnostics.Logger.warning("ProductMappingUtility", "Can not get mapped id for productId=" + s + ", shadeId=" + s1 + ", continue to try SkuAndShadeIdMapping");
            holder = Effects.SkuAndShadeIdMapping.getInstance().findByProductIdAndShadeId(s, s1);
            if (!holder.isPresent())
            {
                Diagnostics.Logger.error("ProductMappingUtility", "can not get mapped id for productId=" + s + ", shadeId=" + s1);
                if (strict)
                    throw new ProductMappingFailedException("can not get mapped id for productId=" + s + ", shadeId=" + s1);
                return Effects.EffectResult.NOT_FOUND;
            }
        }
        return holder.get();
    }

    /**
     * Same two-store lookup as above, keyed by shade id alone, with the same strict and NOT_FOUND
     * rules.
     */
    static Effects.EffectResult access$4900(String s, boolean strict)
        throws Exception
    {
        Guards.ErrorReporter.checkInitialized();
        if (TextUtils.isEmpty(s))
            throw new ProductMappingFailedException("shadeId is empty");
        Functional.Holder<Effects.EffectResult> holder = Effects.ProductMappingTable.getInstance().findByShadeId(s);
        if (!holder.isPresent())
        {
            Diagnostics.Logger.warning("ProductMappingUtility", "Can not get mapped id for shadeId=" + s + ", continue to try SkuAndShadeIdMapping");
            holder = Effects.SkuAndShadeIdMapping.getInstance().findByShadeId(s);
            if (!holder.isPresent())
            {
                Diagnostics.Logger.error("ProductMappingUtility", "can not get mapped id for shadeId=" + s);
                if (strict)
                    throw new ProductMappingFailedException("can not get mapped id for shadeId=" + s);
                return Effects.EffectResult.NOT_FOUND;
            }
        }
        return holder.get();
    }

    static Reactive.Observable fetchAllMappings(Iterable<String> iterable)
    {
        // Maps each string to its mapping result and collects them into one list.
        // MAPPING_COLLECTOR receives that whole list before it is emitted.
        return Reactive.ResultHolder.fromIterable(iterable).map(StringLookupFunction.getInstance()).toList().doOnSuccess(MAPPING_COLLECTOR).toObservable();
    }

    /**
     * Lenient form: an id that cannot be mapped gives NOT_FOUND instead of an error.
     */
    static Reactive.Single<Effects.EffectResult> observeMappedId(String s, String s1)
    {
        return Reactive.Single.fromCallable(createMappingCallable(s, s1, false));
    }

    /**
     * "N/A" is the marker the resolvers return when no id is found. The check throws
     * NullPointerException if s is null.
     */
    static boolean isUnavailableId(String s)
    {
        return s.equals("N/A");
    }

    // Groups the stored mappings by SKU GUID: productId plus a skuItemGuid -> shadeId map.
    static Map<String, Pair<String, Map<String, String>>> access$5000(Features.FeatureType featuretype)
    {
        Guards.ErrorReporter.checkInitialized();
        List<Effects.EffectResult> list = Effects.ProductMappingTable.getInstance().queryByFeature(featuretype.toString());
        Map<String, Pair<String, Map<String, String>>> hashmap = new HashMap<>();
        for (Effects.EffectResult effectresult : list)
        {
            Pair<String, Map<String, String>> pair = hashmap.get(effectresult.getSkuGuid());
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
     * Builds a map from productId to skuGuid. If two rows share a productId, the later one wins.
     */
    static Map<String, String> buildIdMap(List<String> list)
    {
        Guards.ErrorReporter.checkInitialized();
        List<Effects.EffectResult> list1 = Effects.ProductMappingTable.getInstance().queryByGuids(list);
        Map<String, String> hashmap = new HashMap<>(list1.size());
        for (Effects.EffectResult effectresult : list1)
            hashmap.put(effectresult.getProductId(), effectresult.getSkuGuid());
        return hashmap;
    }

    /**
     * Chooses the lookup by which ids are present. With no product id it looks up by shade id.
     * With no shade id it looks up by product id. With both it looks up the pair. If both are
     * empty, the shade-id lookup throws.
     */
    private static Callable<Effects.EffectResult> createMappingCallable(String s, String s1, boolean flag)
    {
        if (TextUtils.isEmpty(s))
            return StringFlagCallable2.create(s1, flag);
        if (TextUtils.isEmpty(s1))
            return StringFlagCallable.create(s, flag);
        else
            return StringPairCallable.create(s, s1, flag);
    }

    /**
     * Looks up by product id, with the same fallback, strict and NOT_FOUND rules as the other
     * lookups.
     */
    static Effects.EffectResult access$5100(String s, boolean strict)
        throws Exception
    {
        Guards.ErrorReporter.checkInitialized();
        if (TextUtils.isEmpty(s))
            throw new ProductMappingFailedException("productId is empty");
        Functional.Holder<Effects.EffectResult> holder = Effects.ProductMappingTable.getInstance().findByProductId(s);
        if (!holder.isPresent())
        {
            Diagnostics.Logger.warning("ProductMappingUtility", "Can not get mapped id for productId=" + s + ", continue to try SkuAndShadeIdMapping");
            holder = Effects.SkuAndShadeIdMapping.getInstance().findByProductId(s);
            if (!holder.isPresent())
            {
                Diagnostics.Logger.error("ProductMappingUtility", "Can not get mapped id for productId=" + s);
                if (strict)
                    throw new ProductMappingFailedException("Can not get mapped id for productId=" + s);
                return Effects.EffectResult.NOT_FOUND;
            }
        }
        return holder.get();
    }

    /**
     * Strict form: an id that cannot be mapped fails the Single with
     * ProductMappingFailedException.
     */
    static Reactive.Single<Effects.EffectResult> observeMappedIdStrict(String s, String s1)
    {
        return Reactive.Single.fromCallable(createMappingCallable(s, s1, true));
    }

    static Reactive.SingleSource access$5200(String s)
        throws Exception
    {
        return new NetworkTasks.ProductMappingQuery(s).execute().map(MappingResponseFunction.create(s));
    }

    /**
     * Unlike the other lookups, there is no lenient mode here. A miss in both stores always
     * throws. The fallback searches by the first argument only, treated as a SKU GUID.
     */
    static Effects.EffectResult access$5300(String s, String s1)
        throws Exception
    {
        Guards.ErrorReporter.checkInitialized();
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1))
            throw new ProductMappingFailedException("Product GUID and SKU GUID can not be empty");
        Functional.Holder<Effects.EffectResult> holder = Effects.ProductMappingTable.getInstance().findByProductGuidAndSkuGuid(s, s1);
        if (!holder.isPresent())
        {
            Diagnostics.Logger.warning("ProductMappingUtility", "Can not get mapped id, continue to try SkuAndShadeIdMapping");
            holder = Effects.SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
            if (!holder.isPresent())
                throw new ProductMappingFailedException("can not get mapped id, skuGuid = " + s);
        }
        return holder.get();
    }

    /**
     * Flattens the SKU and item mappings into rows and skips any row with an empty id. If no rows
     * remain, the table is only cleared. Otherwise it is replaced inside one transaction, so
     * readers never see a half-written table.
     */
    static void access$5400(List list)
        throws Exception
    {
        List list1 = new LinkedList<>();
        Diagnostics.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] start");
        for (Pair pair : (List<Pair>)list)
        {
            for (ProductMapping.MappingResult.SkuMapping skumapping : (List<ProductMapping.MappingResult.SkuMapping>)pair.second)
            {
                if (!TextUtils.isEmpty(skumapping.skuGUID) && !TextUtils.isEmpty(skumapping.productId))
                {
                    for (ProductMapping.MappingResult.ItemMapping itemmapping : skumapping.items)
                    {
                        if (!TextUtils.isEmpty(itemmapping.skuItemGUID) && !TextUtils.isEmpty(itemmapping.shadetId))
                        {
                            list1.add(new Effects.EffectResult((String)pair.first, skumapping.skuGUID, skumapping.productId, itemmapping.skuItemGUID, itemmapping.shadetId));
                            continue;
                        }
                        Diagnostics.Logger.warning("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuItemGUID=" + itemmapping.skuItemGUID + ", shadetId=" + itemmapping.shadetId);
                    }
                    continue;
                }
                Diagnostics.Logger.warning("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] skip it, there is empty id, skuGUID=" + skumapping.skuGUID + ", productId=" + skumapping.productId);
            }
        }
        if (list1.isEmpty())
        {
            Diagnostics.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] product mapping table is empty");
            Effects.ProductMappingTable.getInstance().clear();
            return;
        }
        Diagnostics.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] update DB");
        Databases.Transactions.runInTransaction(Effects.ProductMappingTable.getInstance().getWritableDatabase(), ReplaceMappingsTask.create(list1));
        Diagnostics.Logger.info("ProductMappingUtility", "[UPDATE_PRODUCT_MAPPING_CONSUMER] end");
    }

    /**
     * Clears and then inserts. It runs inside the transaction above, so the two steps commit
     * together.
     */
    static void access$5500(List list)
    {
        Effects.ProductMappingTable.getInstance().clear();
        Effects.ProductMappingTable.getInstance().insertAll(list);
    }

    static Callable<Effects.EffectResult> createQueryCallable(String s, String s1)
    {
        return StringPairCallable2.create(s, s1);
    }

    /**
     * Resolver over a snapshot of one feature's mappings, taken at construction. Rows written to
     * the table later are not seen.
     */
    static class CachedMappingResolver implements MappingResolver
    {

        private final Map<String, Pair<String, Map<String, String>>> productMappings;

        @Override
        public final String lookupProductId(String s)
        {
            Pair pair = productMappings.get(s);
            if (pair != null && !TextUtils.isEmpty((CharSequence)pair.first))
                return (String)pair.first;
            Diagnostics.Logger.warning("ProductMappingUtility", "can not get productId by skuGuid=" + s + ", continue to check SkuAndShadeIdMapping.");
            Functional.Holder holder = Effects.SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
            if (holder.isPresent() && Effects.EffectResult.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((Effects.EffectResult)holder.get()).getProductId()))
                return ((Effects.EffectResult)holder.get()).getProductId();
            Diagnostics.Logger.error("SkuAndShadeIdMappingUtility", "can not get productId by skuGuid=" + s + " from SkuAndShadeIdMapping.");
            return "N/A";
        }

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
                Diagnostics.Logger.warning("ProductMappingUtility", "can not get productId by skuGuid=" + s + " and skuItemGuid=" + s1 + ", continue to check SkuAndShadeIdMapping.");
                Functional.Holder holder = Effects.SkuAndShadeIdMapping.getInstance().findBySkuItemGuid(s1);
                if (holder.isPresent() && Effects.EffectResult.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((Effects.EffectResult)holder.get()).getShadeId()))
                    return ((Effects.EffectResult)holder.get()).getShadeId();
                s2 = "can not get shadetId by skuItemGUID=" + s1 + " from SkuAndShadeIdMapping.";
            } else
            {
                Diagnostics.Logger.warning("ProductMappingUtility", "can not get shadetId by skuGuid=" + s + ", continue to check SkuAndShadeIdMapping.");
                Functional.Holder holder = Effects.SkuAndShadeIdMapping.getInstance().findBySkuGuid(s);
                if (holder.isPresent() && Effects.EffectResult.NOT_FOUND != holder.get() && !TextUtils.isEmpty(((Effects.EffectResult)holder.get()).getShadeId()))
                    return ((Effects.EffectResult)holder.get()).getShadeId();
                s2 = "can not get shadetId by skuGuid=" + s + " from SkuAndShadeIdMapping.";
            }
            Diagnostics.Logger.error("SkuAndShadeIdMappingUtility", s2);
            return "N/A";
        }

        CachedMappingResolver(Features.FeatureType featuretype)
        {
            productMappings = ProductMappingUtility.access$5000(featuretype);
        }
    }

    /**
     * Maps a SKU GUID to a product id, and a SKU GUID plus an item GUID to a shade id.
     */
    interface MappingResolver
    {

        MappingResolver DEFAULT_RESOLVER = new DefaultMappingResolver();

        String lookupProductId(String s);

        String lookupShadeId(String s, String s1);
    }
}
