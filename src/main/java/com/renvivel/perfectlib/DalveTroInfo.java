/*
 * Builds read-only views of a SKU set: the constructor keeps the set's guid, name and item list,
 * and getItemsByCategory turns a set record into named categories of DalveTroItemInfo. The three
 * category builders share one flow. They read the set's references through DalveTroQueries,
 * collect a set of keys from those references, and fetch the matching products in one SkuHandler
 * call. They then rebuild each category, with getInfoPair matching every reference to its product
 * and SKU item. Which query and reference type is used depends on the beauty mode derived from the
 * record's feature type.
 */
package com.renvivel.perfectlib;

import static beauty.util.TemplateUtils.keyToMode;
import static com.google.common.base.Strings.nullToEmpty;
import static dalvetro.DalveTroManager.isEyeOrHair;
import static dalvetro.DalveTroManager.isJewelryMode;
import static dalvetro.DalveTroManager.isLipStick;
import static com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries.getSupportedPatternReferences;
import static com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries.getWearingStylePatternReferences;
import static com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries.getWearingStyleColorReferences;

import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import app.common.ErrorReporter;
import app.prefs.Logger2;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroWearingStyle;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroSupportedPattern.ColorReference;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Wrappers for SKU set info.
 */
@Keep
@KeepPublicClassMembers
public final class DalveTroInfo {
    /*
     * Fields
     */
    private final PerfectEffect effect;
    private final String guid;
    private final String name;
    private final List<DalveTroItemInfo> items;

    /**
     * A null guid or name becomes an empty string, so getGuid and getName never return null; the
     * item list is stored as given.
     */
    DalveTroInfo(DalveTroRecord record, String guid, List<DalveTroItemInfo> items) {
        effect = PerfectEffect.of(keyToMode(record.getFeatureType()), ItemSubType.NONE);
        this.guid = nullToEmpty(guid);
        name = nullToEmpty(record.getDetails().name);
        this.items = items;
    }

    /**
     * Looks up the product by the reference's SKU id, then scans that product's SKUs for the first
     * one whose guid equals the reference's item guid. It returns null, after logging, in two
     * cases: the product is absent from the map, or the product has no matching SKU item.
     */
    private static Pair<ProductInfo, SkuInfo> getInfoPair(Map<String, ProductInfo> map, DalveTroEntity itemRef) {
        final ProductInfo product = map.get(itemRef.getSkuId());
        SkuInfo sku = null;
        String msg = null;
        if (product != null) {
            for (SkuInfo info : product.getSkus()) {
                if (itemRef.getItemGuid().equals(info.guid)) {
                    sku = info;
                    break;
                }
            }
            if (sku != null) {
                return Pair.create(product, sku);
            }
            // Set only when the product exists but lacks the item, so the more general message
            // below is not used in that case.
            msg = "[getInfoPair] sku guid=" + product.mappedId + " without skuItem guid=" + itemRef.getItemGuid();
        }
        if (msg == null) {
            msg = "[getInfoPair] sku guid=" + itemRef.getSkuId() + " doesn't exist in DB or masked.";
        }
        Logger2.error("DalveTroInfo", msg);
        return null;
    }

    // Groups the set's items by category; empty if any item can't be resolved.
    static List<Pair<String, List<DalveTroItemInfo>>> getItemsByCategory(final DalveTroRecord record, boolean fromCacheOnly) {
        ErrorReporter.check();
        final String guid = record.getGuid();
        // The feature type picks the branch below; a mode that matches none of the three checks
        // ends in UnsupportedOperationException rather than an empty list.
        final BeautyMode mode = BeautyMode.valueOfSkuFeatureType(record.getFeatureType());
        if (isEyeOrHair(mode)) {
            final List<Pair<String, List<Pair<DalveTroEntity, ColorReference>>>> resultTriple = getSupportedPatternReferences(guid);
            // Gathers one key per reference across every category into a HashSet, so a key shared
            // by several references is fetched only once; blockingGet makes this run to completion
            // on the calling thread. Example: categories A with r1, r2 and B with r3, whose keys
            // are x, x, y, give the set {x, y}.
            final Collection<String> skuGuids = Observable.fromIterable(resultTriple)
                .flatMapIterable((Function<Pair<String, List<Pair<DalveTroEntity, ColorReference>>>, List<Pair<DalveTroEntity, ColorReference>>>) DalveTroInfoMapper.get())
                .map((Function<Pair<DalveTroEntity, ColorReference>, String>) DalveTroInfoFunction.getInstance())
                .collect(HashSet<String>::new, HashSet::add)
                .blockingGet();
            // One batch query covers all products of the set; fromCacheOnly is passed through
            // unchanged.
            final Map<String, ProductInfo> products = SkuHandler.getInstance().queryProductInfos(skuGuids, fromCacheOnly);

            final Builder outerBuilder = ImmutableList.builder();
            // Walks the query result a second time, so categories and their items keep the order
            // the query returned.
            for (Pair<String, List<Pair<DalveTroEntity, ColorReference>>> entry : resultTriple) {
                final Builder builder = ImmutableList.builder();
                for (Pair<DalveTroEntity, ColorReference> ref : entry.second) {
                    final Pair<ProductInfo, SkuInfo> info = getInfoPair(products, ref.first);
                    // Returns at once instead of skipping the item, so categories already finished
                    // are discarded too.
                    if (info == null) {
                        return Collections.emptyList();
                    }
                    // The reference's color data goes to the DalveTroItemInfo overload that turns
                    // its palette index into a color.
                    builder.add(new DalveTroItemInfo(info.first, info.second, ref.second));
                }
                outerBuilder.add(Pair.create(entry.first, builder.build()));
            }
            return outerBuilder.build();
        } else if (isLipStick(mode)) {
            return getGroupedItems(fromCacheOnly, guid);
        } else if (isJewelryMode(mode)) {
            return getPatternGroupedItems(fromCacheOnly, guid);
        } else {
            throw new UnsupportedOperationException("unsupported SKU set type " + record.getFeatureType());
        }
    }

    /** A category's item references (the first step of getItemsByCategory's SKU guid gathering). */
    static List<Pair<DalveTroEntity, ?>> fromPair(Pair<String, List<Pair<DalveTroEntity, ?>>> entry) {
        // Returns the category's reference list itself, not a copy.
        return entry.second;
    }

    /** An item reference's SKU guid. */
    static String buildDalveTroInfo(Pair<DalveTroEntity, ?> ref) {
        return ref.first.getSkuId();
    }

    /**
     * Follows the same flow as the eye and hair branch, but for wearing-style color references;
     * each item goes through the DalveTroWearingStyle.ColorReference constructor of
     * DalveTroItemInfo.
     */
    private static List<Pair<String, List<DalveTroItemInfo>>> getGroupedItems(boolean fromCacheOnly, String guid) {

        final List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>> resultTriple = getWearingStyleColorReferences(guid);
        final Collection<String> skuGuids = Observable.fromIterable(resultTriple)
                .flatMapIterable((Function<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>>) DalveTroInfoFunction2.create())
                .map((Function<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>, String>) DalveTroInfoPairMapper.getInstance())
                .collect(HashSet<String>::new, HashSet::add)
                .blockingGet();
        final Map<String, ProductInfo> products = SkuHandler.getInstance().queryProductInfos(skuGuids, fromCacheOnly);

        final Builder outerBuilder = ImmutableList.builder();
        for (Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>> entry : resultTriple) {
            final Builder builder = ImmutableList.builder();
            for (Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference> ref : entry.second) {
                final Pair<ProductInfo, SkuInfo> info = getInfoPair(products, ref.first);
                if (info == null) {
                    return Collections.emptyList();
                }
                builder.add(new DalveTroItemInfo(info.first, info.second, ref.second));
            }
            outerBuilder.add(Pair.create(entry.first, builder.build()));
        }
        return outerBuilder.build();
    }

    /**
     * Follows the same flow for wearing-style pattern references; items built here keep the
     * pattern reference and always have color 0.
     */
    private static List<Pair<String, List<DalveTroItemInfo>>> getPatternGroupedItems(boolean fromCacheOnly, String guid) {

        final List<Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>>>> resultTriple = getWearingStylePatternReferences(guid);
        final Collection<String> skuGuids = Observable.fromIterable(resultTriple)
                .flatMapIterable(entry -> entry.second)
                .map((Function<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>, String>) DalveTroInfoPairFunction.getInstance())
                .collect(HashSet<String>::new, HashSet::add)
                .blockingGet();
        final Map<String, ProductInfo> products = SkuHandler.getInstance().queryProductInfos(skuGuids, fromCacheOnly);

        final Builder outerBuilder = ImmutableList.builder();
        for (Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>>> entry : resultTriple) {
            final Builder builder = ImmutableList.builder();
            for (Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference> ref : entry.second) {
                final Pair<ProductInfo, SkuInfo> info = getInfoPair(products, ref.first);
                if (info == null) {
                    return Collections.emptyList();
                }
                builder.add(new DalveTroItemInfo(info.first, info.second, ref.second));
            }
            outerBuilder.add(Pair.create(entry.first, builder.build()));
        }
        return outerBuilder.build();
    }

    /*
     * Operations
     */
    public final String getGuid() {
        return guid;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the list handed to the constructor, not a copy.
     */
    public final List<DalveTroItemInfo> getItems() {
        return items;
    }

    @Override
    public final String toString() {
        // Prints only guid and name; the items are left out.
        return MoreObjects.toStringHelper("DalveTroInfo")
                .add("guid", guid)
                .add("name", name)
                .toString();
    }
}
