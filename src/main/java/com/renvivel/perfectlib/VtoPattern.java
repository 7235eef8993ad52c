/*
 * Try-on patterns that list their palettes asynchronously, in four variants that differ in how
 * palettes are found. Every variant except earrings starts from a callable on the io thread,
 * flattens its list, maps items on the computation thread, and gathers them into one list for the
 * callback on the main thread. The subscription is passed to ApplyEffectUtility.applySkuResult.
 * Static helpers hold the logic of each step, and PaletteMajor and SubPalette share a set or map
 * that the first step fills and later steps read.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.Palette;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import app.prefs.Logger2;
import app.runtime.AppRuntime;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import iteminfo.ItemInfoEntry;
import pattern.PatternPaletteDao;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@KeepPublicClassMembers
@Keep
public abstract class VtoPattern extends VtoObject {

    /**
     * The product this pattern belongs to; every palette built by the subclasses is created with
     * it.
     */
    final ProductInfo product;

    /**
     * Subclasses wrap the spec in requireNonNull, so a null spec fails there before this
     * constructor reads its guid, category and image path.
     */
    VtoPattern(final ProductInfo p, final SubItemInfo paletteSpec) {
        super(paletteSpec.getGuid(), paletteSpec.getCategory(), paletteSpec.getImagePath());
        this.product = p;
    }

    VtoPattern(final ProductInfo p, final String guid, final String thubmailUrl) {
        super(guid, "", thubmailUrl);
        this.product = p;
    }

    VtoPattern(final ProductInfo p, final SkuInfo skuInfo) {
        super(skuInfo.getGuid(), skuInfo.getName(), skuInfo.getThumbnailUrl());
        product = p;
    }

    /**
     * Returns at once. In every variant the callback runs later on the main thread, either after
     * observeOn or from a posted runnable.
     */
    public abstract void getPalettes(final Callback<VtoPalette> callback);

    static final class PatternMajor extends VtoPattern {

        final SkuInfo sku;

        PatternMajor(final ProductInfo p, final SkuInfo skuInfo) {
            super(p, Objects.requireNonNull(skuInfo));
            this.sku = skuInfo;
        }

        /**
         * Loads the palette for the entry's guid and turns each MakeupColor into its int color. It
         * then builds a spec with that guid whose sub-item indexes are those color values, and
         * pairs the spec with this pattern's product and SKU.
         */
        static VtoPalette.PaletteMajorPalette toPalette(PatternMajor pattern, ItemInfoEntry entry) throws Exception {
            List<Integer> colors = ImmutableList.copyOf(Lists.transform(
                    EffectRepository.getColors(EffectRepository.getPalette(entry.getGuid())), PatternMajor::toColorValue));
            SubItemInfo spec = new SubItemInfo.Builder().setGuid(entry.getGuid()).setSubItemIndexes(colors).build();
            return new VtoPalette.PaletteMajorPalette(pattern.product, pattern.sku, spec);
        }

        static Integer toColorValue(MakeupColor color) {
            return color.getColor();
        }

        static List queryPalettes(PatternMajor pattern) throws Exception {
            return PatternPaletteDao.queryByPattern(YMKDatabase.getReadableDatabase2(), pattern.guid, false);
        }

        /**
         * A StacklessRuntimeException counts as cancellation: it is logged as a warning and the
         * callback is not told, so a canceled request ends without a result. Any other error goes
         * to onFailure. The other two variants follow the same rule.
         */
        static void handleError(Callback callback, Throwable e) throws Exception {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoPattern$PatternMajor", "[getPalettes] task canceled.", e);
                return;
            }
            Logger2.error("VtoPattern$PatternMajor", "[getPalettes] failed.", e);
            callback.onFailure(e);
        }

        static void handleSuccess(Callback callback, List list) throws Exception {
            Logger2.info("VtoPattern$PatternMajor", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        @Override
        public final void getPalettes(final Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.info("VtoPattern$PatternMajor", "[getPalettes] start");
            // toList gathers the mapped palettes in order. An empty query therefore yields an
            // empty list, and one failing item drops the whole result and goes to the error
            // consumer. The cast fails the stream if a mapped item is not a VtoPalette.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable(PatternCallable.create(this)).flatMapIterable(list -> (List) list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(PatternMapFunction.create(this))
                    .cast(VtoPalette.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoPatternConsumer.create(callback), VtoErrorConsumer.create(callback)));
        }
    }

    static final class PaletteMajor extends VtoPattern {

        PaletteMajor(final ProductInfo p, final SubItemInfo paletteSpec) {
            super(p, Objects.requireNonNull(paletteSpec));
        }

        /**
         * && binds tighter than ||, so being in the set is enough on its own, while the hair dye
         * branch needs all three of its checks. Because of short-circuiting, the database is
         * queried only for a SKU outside the set, on a hair dye product, whose pattern guid
         * matches in any letter case.
         */
        static Optional filterSku(PaletteMajor pattern, Set set, SkuInfo info) throws Exception {
            // Keeps SKUs linked to this pattern; the full one-color hair dye pattern also keeps SKUs the "1" query finds nothing for.
            if (set.contains(info.guid) || pattern.product.beautyMode == BeautyMode.HAIR_DYE
                    && "hairdye_pattern_one_color_full".equalsIgnoreCase(pattern.guid)
                    && PatternPaletteDao.queryByPalette(YMKDatabase.getReadableDatabase2(), info.guid, "1").isEmpty()) {
                return Optional.of(info);
            }
            return Optional.absent();
        }

        static VtoPalette.PatternMajorPalette toPalette(PaletteMajor pattern, SkuInfo info) throws Exception {
            return new VtoPalette.PatternMajorPalette(pattern.product, info);
        }

        /**
         * Fills the caller's set with the palette guids linked to this pattern before it returns
         * all of the product's SKUs. filterSku reads that same set, and the set is only added to.
         */
        static List querySkus(PaletteMajor pattern, Set set, boolean enableFileCache) throws Exception {
            set.addAll(PatternPaletteDao.queryPaletteGuids(YMKDatabase.getReadableDatabase2(), Collections.singletonList(pattern.guid), false));
            return SkuHandler.createSkuInfos(pattern.product, enableFileCache);
        }

        static void handleError(Callback callback, Throwable e) throws Exception {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoPattern$PaletteMajor", "[getPalettes] task canceled.", e);
                return;
            }
            Logger2.error("VtoPattern$PaletteMajor", "[getPalettes] failed.", e);
            callback.onFailure(e);
        }

        static void handleSuccess(Callback callback, List list) throws Exception {
            Logger2.info("VtoPattern$PaletteMajor", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        @Override
        public final void getPalettes(final Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");

            Logger2.info("VtoPattern$PaletteMajor", "[getPalettes] start");

            // Read once per call, so a configuration change during the query does not affect this
            // request.
            final boolean enableFileCache = PerfectLib.configuration.mappingMode;

            // A new set for each call. It is filled on the io thread by querySkus and read on the
            // computation thread by filterSku.
            final Set allSkuItems = Sets.newHashSet();
            // Each SKU passes through SkuFilterFunction3, which is bound to this pattern and the
            // same set, then through ResultPredicate2 and ResultValueMapper2, before
            // PatternMapper2 makes it a palette.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable(VtoPatternCallable.create(this, allSkuItems, enableFileCache)).flatMapIterable(list -> (List) list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(SkuFilterFunction3.create(this, allSkuItems))
                    .filter(ResultPredicate2.getInstance())
                    .map(ResultValueMapper2.getInstance())
                    .map(PatternMapper2.create(this))
                    .cast(VtoPalette.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoPatternListConsumer.create(callback), VtoPatternErrorConsumer2.create(callback)));
        }
    }

    static final class SubPalette extends VtoPattern {

        SubPalette(final ProductInfo productInfo, final SubItemInfo paletteSpec) {
            super(productInfo, Objects.requireNonNull(paletteSpec));
        }

        /**
         * Pairs the entry with the SKU of the same guid, entry first. An entry with no matching
         * SKU yields absent. When the map is a ConcurrentHashMap, a null entry guid throws
         * NullPointerException.
         */
        static Optional findSku(Map map, ItemInfoEntry entry) throws Exception {
            SkuInfo info = (SkuInfo) map.get(entry.getGuid());
            if (info != null) {
                return Optional.of(Pair.create(entry, info));
            }
            return Optional.absent();
        }

        /**
         * Expects a SKU first and a spec second, the order toSubPalettes produces. That is the
         * reverse of findSku's entry-then-SKU order, so a findSku pair fails the casts here.
         */
        static VtoPalette.SubPalette toPalette(SubPalette pattern, Pair pair) throws Exception {
            return new VtoPalette.SubPalette(pattern.product, (SkuInfo) pair.first, (SubItemInfo) pair.second);
        }

        static Integer toColorValue(MakeupColor color) {
            return color.getColor();
        }

        /**
         * Fills the map before the entries are returned, so every later lookup sees all SKUs. A
         * repeated guid keeps the last SKU, and when the map is a ConcurrentHashMap a null guid
         * throws and fails the request.
         */
        static List queryPalettes(SubPalette pattern, boolean enableFileCache, Map map) throws Exception {
            // Index the SKUs by guid so palettes can be matched to them.
            for (SkuInfo info : SkuHandler.createSkuInfos(pattern.product, enableFileCache)) {
                map.put(info.guid, info);
            }
            return PatternPaletteDao.queryByPattern(YMKDatabase.getReadableDatabase2(), pattern.guid, false);
        }

        /**
         * Turns each entry-and-SKU pair into a SKU-and-spec pair, keeping the input order. The
         * spec's sub-item indexes are chosen from the palette's colors by the entry's color index
         * list.
         */
        static List toSubPalettes(List list) {
            // A new cache on each call, so a palette shared by several entries is loaded only
            // once. If the loader throws or returns null, getUnchecked throws and the whole
            // request fails.
            LoadingCache cache = CacheBuilder.newBuilder().build(CacheLoader.from(EffectRepository::getPalette));
            ImmutableList.Builder builder = ImmutableList.builder();
            for (Pair pair : (List<Pair>) list) {
                Palette data = (Palette) cache.getUnchecked(((ItemInfoEntry) pair.first)
                        .getGuid());
                ItemInfoEntry first = (ItemInfoEntry) pair.first;
                List<Integer> colors = ImmutableList.copyOf(Lists.transform(
                        EffectRepository.getColors(data), SubPalette::toColorValue));
                String subPaletteGuid = first.getPaletteColorIndex();
                // The spec guid combines the entry guid with its palette color index, so two
                // entries on the same palette stay distinct.
                SubItemInfo spec = new SubItemInfo.Builder().setGuid(ApplyEffectUtility.buildSubPaletteGuid(first.getGuid(), subPaletteGuid))
                        .setSubItemIndexes(SubItemInfo.pickByIndexes(colors, first.getColorIndexList())).build();
                builder.add(Pair.create((SkuInfo) pair.second, spec));
            }
            return builder.build();
        }

        static void handleError(Callback callback, Throwable e) throws Exception {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoPattern$SubPalette", "[getPalettes] task canceled.", e);
                return;
            }
            Logger2.error("VtoPattern$SubPalette", "[getPalettes] failed.", e);
            callback.onFailure(e);
        }

        static void handleSuccess(Callback callback, List list) throws Exception {
            Logger2.info("VtoPattern$SubPalette", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        @Override
        public final void getPalettes(final Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.info("VtoPattern$SubPalette", "[getPalettes] start");
            final boolean enableFileCache = PerfectLib.configuration.mappingMode;
            // Filled on the io thread and read on the computation thread. As a ConcurrentHashMap
            // it rejects null keys and null values.
            final ConcurrentHashMap map = new ConcurrentHashMap<>();
            // PatternMapFunction2 matches entries through the shared map, and HasValuePredicate
            // and ResultValueFunction2 follow. The first toList gathers the matches so
            // VtoPatternListMapper gets them all at once. The emitted pairs become palettes on the
            // computation thread, and a final toList delivers them.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable(PatternDataCallable.create(this, enableFileCache, map)).flatMapIterable(list -> (List) list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(PatternMapFunction2.create(map))
                    .filter(HasValuePredicate.instance())
                    .map(ResultValueFunction2.getInstance())
                    .toList()
                    .flattenAsObservable(VtoPatternListMapper.create())
                    .observeOn(Schedulers.computation())
                    .map(VtoPatternPairFunction.create(this))
                    .cast(VtoPalette.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PatternListConsumer.create(callback), VtoPatternErrorConsumer.create(callback)));
        }
    }

    static final class EarringsPattern extends VtoPattern {

        EarringsPattern(final ProductInfo productInfo, final String guid, final String thumbnailPath) {
            super(productInfo, Objects.requireNonNull(guid), Objects.requireNonNull(thumbnailPath));
        }

        /**
         * Always succeeds with an immutable empty list.
         */
        static void notifyEmptyPalettes(Callback callback) {
            Logger2.info("VtoPatternPatternEarrings", "[getPalettes] empty list");
            callback.onSuccess(Collections.emptyList());
        }

        @Override
        public final void getPalettes(final Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.info("VtoPatternPatternEarrings", "[getPalettes] start");
            // The callback is posted to the main thread, not called inline, matching where the
            // other variants deliver their results.
            AppRuntime.postToMain(VtoCallbackRunnable4.create(callback));
        }
    }
}
