/*
 * Resolves makeup products (SKUs), looks and grouped product sets (the "dalveTro" records) from
 * the local SQLite cache or the server, and turns stored pattern and palette rows into color lists
 * and payload-builder parameters for applying effects. Download entry points such as
 * useSkuByCacheStrategy, downloadSkuSets and getDownloadAndApplyLookSingle pick a path by
 * DownloadCacheStrategy and return RxJava Singles or Observables, with the small static helpers
 * serving as the bodies of their operators. generateApplySkuInfo then resolves a VtoSetting plus a
 * cached SkuEntity into an ApplySkuInfo, and the fill*Parameters methods copy stored properties
 * into an ApplyEffectCtrl payload builder. Background refresh tasks are started synchronously
 * through submitSku or submitLook, and their Disposables are kept in the SkuHandler or LookHandler
 * singletons, which must exist at that moment. Several methods call
 * ErrorReporter.checkNotMainThread, so they must run on a worker thread.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuAndShadeIdMappingFailedException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.BlushPayload;
import com.renvivel.perfectlib.fennero.camera.EyeShadowLinerPayload;
import com.renvivel.perfectlib.fennero.camera.FaceContourPayload;
import com.renvivel.perfectlib.fennero.camera.FaceContourSettingHelper;
import com.renvivel.perfectlib.fennero.camera.LipLinerPayload;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.fennero.camera.Palette;
import com.renvivel.perfectlib.fennero.camera.PatternInfo;
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.template.MaskRecord;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.fennero.template.TemplateWorkarounds;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.sku.DatabaseUpgradeUtil;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroSupportedPattern;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroWearingStyle;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.GetBackgroundsResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.GetProductGuidsResponse;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;
import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ph.template.TemplateParser;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import app.prefs.CollectionUtils;
import com.google.common.base.Throwables;
import kotlin.Triple;
import common.Logger;
import contour.ContourUtils;
import executors.AppSchedulers;
import json.GsonHolder;
import listener.EffectListener;
import app.idsystem.MakeupDownloads;
import lookupdate.LookUpdateRecords;
import sku.manager.SkuManager;
import sku.manager.SkuQuery;
import app.network.Pair2;
import app.network.NetworkTaskManager;
import app.network.ProgressListener;
import app.network.DownloadListener;
import app.network.RequestTask;
import effect.TextureData;
import pattern.PatternPaletteDao;
import iteminfo.ItemInfoEntry;
import pattern.PatternPaletteInfo;
import dao.IdSystemInfoDao;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import app.makeup.net.BackgroundSkuRequest;
import app.makeup.net.MakeupItemMetadataRequest;
import query.ProductGuidQuery;
import mapping.MappingEntry;
import mapping.SkuAndShadeIdMapping;
import dalvetro.IntensitySetting;
import dalvetro.DalveTroManager;
import storage.Transactions;
import app.common.ErrorReporter;
import feature.FeatureType;
import app.runtime.AppRuntime;
import app.idsystem.IdSystemDataHelper;

/**
 * Stateless holder of static helpers; the private constructor below prevents instances, and the
 * only mutable state touched lives in the database, the handler singletons and the update-record
 * store.
 */
public final class ApplyEffectUtility {
    private static final String TAG = "ApplyEffectUtility";

    /**
     * Passed as the requested pattern version by querySkuMetadataSingle and queryMetadataByGuids,
     * and kept public so other callers can pass the same value.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Immutable, so code elsewhere in the package can read it concurrently but cannot add or
     * remove modes.
     */
    static final Set<BeautyMode> skinAndTeethModes =
            ImmutableSet.copyOf(new BeautyMode[]{BeautyMode.SKIN_SMOOTHER, BeautyMode.TEETH_WHITENER});

    private ApplyEffectUtility() {
    }

    /**
     * Validates one product-GUID server response: a single item without a product GUID throws
     * IllegalArgumentException, which errors the whole batch stream in access$5900 instead of
     * silently dropping that SKU. On success the raw item list is returned unchanged so the caller
     * can flatten it.
     */
    static List access$4700(GetProductGuidsResponse response) throws Exception {
        List items = response.getItems();
        for (GetProductGuidsResponse.Item item : (List<GetProductGuidsResponse.Item>) items) {
            if (TextUtils.isEmpty(item.getProductGuid())) {
                throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + item.getSkuGuid());
            }
        }
        Logger.info(TAG, "[handleNoProductIdSettings] products=" + Iterables.toString(items));
        return items;
    }

    /**
     * Writes one palette id per effect id into targetMap. A single effect maps to "label_index",
     * for example label P with index 2 gives "P_2". Two or more effects are merged only when all
     * share the first effect's external pattern GUID and color label; otherwise the method returns
     * and the map is left untouched. An empty list also leaves the map unchanged. Note that the
     * caller's list is sorted in place.
     */
    public static void putMergedEffects(
            Map<String, String> targetMap,
            List<YMKPrimitiveData.Effect> effects) {
        if (effects.size() == 1) {
            final YMKPrimitiveData.Effect effect = effects.get(0);
            targetMap.put(effect.getEffectId(), formatSinglePaletteId(effect.getColorLabel(), effect.getColorIndex()));
        } else if (effects.size() >= 2) {
            Iterator<YMKPrimitiveData.Effect> iterator = effects.iterator();
            final YMKPrimitiveData.Effect firstEffect = iterator.next();
            while (iterator.hasNext()) {
                YMKPrimitiveData.Effect nextEffect = iterator.next();
                // Any mismatch aborts before anything is written, so the map never holds a partly
                // merged set.
                if (!firstEffect.getExternalPatternGuid().equals(nextEffect.getExternalPatternGuid())
                        || !firstEffect.getColorLabel().equals(nextEffect.getColorLabel())) {
                    return;
                }
            }

            // Merge the color indexes of effects sharing pattern and palette
            Collections.sort(effects, EffectComparator.getInstance());
            final StringBuilder mergedEffectIds = new StringBuilder();
            for (YMKPrimitiveData.Effect effect : effects) {
                mergedEffectIds.append(effect.getColorIndex()).append(",");
            }
            // Removes the trailing comma; the list has at least two effects here, so the builder
            // is never empty.
            mergedEffectIds.setLength(mergedEffectIds.length() - 1);
            // Example: label P with sorted indexes 1 and 3 yields "1,3", which buildSubPaletteGuid
            // turns into "P_1_3"; every effect in the group then maps to that same merged id.
            final String formattedMergedPaletteId =
                    buildSubPaletteGuid(firstEffect.getColorLabel(), mergedEffectIds.toString());
            for (YMKPrimitiveData.Effect effect : effects) {
                targetMap.put(effect.getEffectId(), formattedMergedPaletteId);
            }
        }
    }

    /**
     * Looks up the supported patterns of the set by its id with the suffix stripped, then prefers
     * the one whose own GUID equals the full, unstripped id. It throws IllegalArgumentException
     * when the set has no patterns or when the chosen pattern has no color references, so callers
     * such as getColorsFromDalveTro and fillEyeShadowLinerParameters may index colorReferences
     * without further checks.
     */
    private static DalveTroSupportedPattern getMatchedDalveTroSupportedPattern(String dalveTroId) {
        final List<DalveTroSupportedPattern> supportedPatterns =
                DalveTroQueries.getSupportedPatterns(DalveTroManager.stripSuffix(dalveTroId));
        if (CollectionUtils.isEmpty(supportedPatterns)) {
            throw new IllegalArgumentException(
                    "[getMatchedDalveTroSupportedPattern] supportedPatterns is empty!");
        }

        // Falls back to the first supported pattern when none has a guid equal to dalveTroId. The
        // color references are then checked on whichever pattern was picked.
        DalveTroSupportedPattern result = supportedPatterns.get(0);
        for (DalveTroSupportedPattern pattern : supportedPatterns) {
            if (Objects.equals(pattern.supportedPatternGuid, dalveTroId)) {
                result = pattern;
                break;
            }
        }
        if (CollectionUtils.isEmpty(result.colorReferences)) {
            throw new IllegalArgumentException(
                    "[getMatchedDalveTroSupportedPattern] colorReferences is empty!");
        }
        return result;
    }

    /**
     * Chooses the color source by mode family: eye and hair sets read colors from a supported
     * pattern, lipstick sets from a wearing style. Jewelry and every other mode throw
     * UnsupportedOperationException, so callers must only pass modes whose sets carry colors.
     */
    public static List<MakeupColor> getDalveTroColors(
            BeautyMode mode,
            String dalveTroId) {
        if (DalveTroManager.isEyeOrHair(mode)) {
            return getColorsFromDalveTro(mode, dalveTroId);
        } else if (DalveTroManager.isLipStick(mode)) {
            return getColorsFromWearingStyle(mode, dalveTroId);
        } else if (DalveTroManager.isJewelryMode(mode)) {
            throw new UnsupportedOperationException("no color info available for " + mode.getFeatureType().toString());
        } else {
            throw new UnsupportedOperationException("unsupported SKU set type " + mode.getFeatureType().toString());
        }
    }

    /**
     * Runs the callable on the calling thread and keeps the Disposable it returns in the
     * LookHandler's taskDisposables. A missing handler throws IllegalStateException before the
     * callable runs, so no task is started. Checked exceptions from the callable are rethrown
     * wrapped in a RuntimeException by Throwables.propagate, while runtime exceptions and errors
     * pass through as they are.
     */
    public static void submitLook(Callable<Disposable> callableWithDisposable) {
        final LookHandler handler = LookHandler.getInstance();
        if (handler == null) {
            throw new IllegalStateException("LookHandler is null. SDK might be released.");
        }
        final Disposable disposable;
        try {
            disposable = callableWithDisposable.call();
        } catch (Throwable throwable) {
            throw Throwables.propagate(throwable);
        }
        handler.taskDisposables.add(disposable);
    }

    /**
     * Passes the mode's default intensity from LiveSettingCtrl as the fallback, then returns the
     * same list instance that was handed in, so callers can chain on it.
     */
    private static List<MakeupColor> updateColorIntensities(BeautyMode mode, List<MakeupColor> palette, List<Integer> colorIntensities) {
        TemplateWorkarounds.updateColors(palette, colorIntensities, LiveSettingCtrl.getDefaultIntensity(mode));
        return palette;
    }

    /**
     * Wraps an already-created Disposable so it is registered with the SkuHandler the same way as
     * a newly started SKU task.
     */
    public static void applySkuResult(Disposable disposable) {
        submitSku(ProductRequestCallable.create(disposable));
    }

    /**
     * Runs the batch inside one transaction on the writable database, so the whole batch is
     * committed together or not at all. The raw result is cast to a list of Sku.
     */
    public static List<Sku> saveSkuMetadata(Iterable<Sku> metadataList) {
        SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        return (List) Transactions.runInTransaction(db, DatabaseIterableCallable.create(metadataList, db));
    }

    /**
     * Reports whether the ids cannot be applied in this mode. Callers pass the pattern GUID as
     * itemId and the palette GUID as productGuid. Skin toner and hair dye need only a palette that
     * exists; eyewear, hair band, necklace and earrings need only a pattern with at least one
     * template item; every other mode needs both ids and a stored pattern-palette row for the
     * pair.
     */
    private static boolean isSkuParamInvalid(
            BeautyMode mode,
            String itemId,
            String productGuid) {
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        switch (mode) {
            case SKIN_TONER:
            case HAIR_DYE:
                return TextUtils.isEmpty(productGuid) ||
                        EffectRepository.findPalette(productGuid) == null;
            case EYE_WEAR:
            case HAIR_BAND:
            case NECKLACE:
            case EARRINGS:
                return TextUtils.isEmpty(itemId) || Iterables.getFirst(EffectRepository.getTemplateItems(itemId), null) == null;
            default:
                return TextUtils.isEmpty(productGuid) || TextUtils.isEmpty(itemId)
                        || !PatternPaletteDao.find(db, productGuid, itemId).isPresent();
        }
    }

    /**
     * Keeps only the metadata entries that need saving. An entry whose SKU is cached with the same
     * or a newer lastModified is skipped: cached 100 and incoming 100 is dropped, while incoming
     * 120 first deletes the cached SKU through cacheCleanerDeleteById and is then kept. Entries
     * with no cached SKU are always kept. Input order is preserved.
     */
    static List access$4800(Iterable iterable, SQLiteDatabase database) throws Exception {
        List list = new ArrayList<>();
        for (Sku metadata : (Iterable<Sku>) iterable) {
            Optional<SkuEntity> skuOptional = DatabaseUpgradeUtil.loadSkuEntity(database, metadata.skuGUID);
            if (skuOptional.isPresent()) {
                SkuEntity sku = skuOptional.get();
                if (sku.getLastModified() >= metadata.lastModified) {
                    continue;
                }
                // The stale SKU has to be removed before its newer metadata is written, otherwise
                // old rows would remain next to the new ones.
                cacheCleanerDeleteById(sku.getGuid(), true);
            }
            list.add(metadata);
        }
        return list;
    }

    /**
     * True for keys the map does not hold yet; access$8400 uses it to keep only the set ids that
     * have no local record.
     */
    static boolean access$4900(ConcurrentHashMap map, String key) throws Exception {
        return !map.containsKey(key);
    }

    /**
     * Example: set id "D" and product GUID "D_2_5" give the list [2, 5].
     */
    static List<Integer> extractPaletteColorIndexes(String dalveTroGuid, String productGuid) {
        // Removes the "<dalveTro>_" prefix and splits the rest on "_". Any bad token makes the whole
        // result an empty list rather than a partial one.
        final String indexListString = productGuid.replace(dalveTroGuid + "_", "");
        try {
            // access$11300 parses without trimming, so a token such as " 2" or an empty token from
            // "D__5" fails the whole parse, and the catch below turns that into an empty list.
            return FluentIterable.from(indexListString.split("_")).transform(value -> access$11300(value)).toList();
        } catch (Throwable throwable) {
            Logger.error(TAG, "[extractPaletteColorIndexes] failed", throwable);
            return Collections.emptyList();
        }
    }

    /**
     * Same contract as submitLook, but the Disposable is kept in the SkuHandler's disposables and
     * a missing SkuHandler raises the IllegalStateException.
     */
    public static void submitSku(Callable<Disposable> callable) {
        final SkuHandler handler = SkuHandler.getInstance();
        if (handler == null) {
            throw new IllegalStateException("SkuHandler is null. SDK might be released.");
        }
        final Disposable disposable;
        try {
            disposable = callable.call();
        } catch (Throwable throwable) {
            throw Throwables.propagate(throwable);
        }
        handler.disposables.add(disposable);
    }

    /**
     * Builds one intensity for each of paletteSize colors from the stored pattern-palette row.
     * With no row the result is empty. When the row has no color indexes, slot j takes the
     * caller's list, then the stored intensities, then defaultValue. Otherwise slot j is looked up
     * in the stored index list and the found position k picks the value in the same order.
     * Example: size 4, indexes [2,0], stored [60,40], empty caller list, default 50 gives
     * [40,50,60,50].
     */
    private static List<Integer> getSubPaletteIntensities(
            String dalveTroId,
            String productId,
            String itemId,
            int paletteSize,
            List<Integer> defaultColorIntensityList,
            int defaultValue) {
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        final ItemInfoEntry entity = getPatternPaletteInfo(db, dalveTroId, productId, itemId);
        if (entity != null) {
            List<Integer> result = new ArrayList<>(paletteSize);

            Logger.info(TAG, "[getSubPaletteIntensities] colorIndex=[" + entity.getPaletteColorIndex()
                    + "] colorIntensities=[" + entity.getColorIntensity() + "]");

            final List<Integer> adjIndexList = entity.getColorIndexList();
            final List<Integer> adjIntensityList = entity.getColorIntensityList();
            // With no index list, slots line up by position; note that the caller's list wins over
            // the stored values whenever it is long enough.
            if (adjIndexList.isEmpty()) {
                for (int j = 0; j < paletteSize; ++j) {
                    int value;
                    if (j < defaultColorIntensityList.size()) {
                        value = defaultColorIntensityList.get(j);
                    } else if (j < adjIntensityList.size()) {
                        value = adjIntensityList.get(j);
                    } else {
                        value = defaultValue;
                    }
                    result.add(value);
                }
            } else {
                for (int j = 0; j < paletteSize; ++j) {
                    // indexOf returns -1 for palette colors the row does not reference, and those
                    // slots fall back to defaultValue.
                    int indexOfJ = adjIndexList.indexOf(j);
                    int value;
                    if (indexOfJ >= 0) {
                        if (indexOfJ < defaultColorIntensityList.size()) {
                            value = defaultColorIntensityList.get(indexOfJ);
                        } else if (indexOfJ < adjIntensityList.size()) {
                            value = adjIntensityList.get(indexOfJ);
                        } else {
                            value = defaultValue;
                        }
                    } else {
                        value = defaultValue;
                    }
                    result.add(value);
                }
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Reads the full look for the metadata's GUID from the effect repository once its download has
     * finished.
     */
    static YMKPrimitiveData.Look access$5000(MakeupDataSource metadata) throws Exception {
        return EffectRepository.getLook(metadata.getGuid());
    }

    /**
     * Loads all colors of the palette and applies per-color intensities to them in place. The
     * parameters are passed on to getPatternPaletteInfo as pattern, palette and sub-palette, which
     * is how generateApplySkuInfo calls it: pattern GUID first, then palette GUID, then
     * sub-palette GUID. When no row matches, the intensity list is empty and only defaultValue is
     * handed to updateColors.
     */
    static List<MakeupColor> buildPaletteColors(
            String dalveTroId,
            String productId,
            String itemId,
            List<Integer> defaultColorIntensityList,
            int defaultValue) {
        final Palette palette = EffectRepository.getPalette(productId);
        final List<MakeupColor> colorList = EffectRepository.getColors(palette);

        final int paletteSize = colorList.size();
        final List<Integer> intensities =
                getSubPaletteIntensities(dalveTroId, productId, itemId, paletteSize, defaultColorIntensityList, defaultValue);
        TemplateWorkarounds.updateColors(colorList, intensities, defaultValue);
        return colorList;
    }

    /**
     * Picks one SKU's metadata out of the fetched map; an empty map or a missing key throws a
     * checked Exception, which turns the enclosing Single into an error.
     */
    static Sku access$5100(String skuGuid, Map map) throws Exception {
        if (map.isEmpty() || map.get(skuGuid) == null) {
            throw new Exception("get metadata from server failed, guid=" + skuGuid);
        }
        return (Sku) map.get(skuGuid);
    }

    /**
     * Second pass of resolving settings without a product GUID. Each setting that has neither a
     * set GUID nor a product GUID gets the product GUID mapped from its SKU GUID; a missing
     * mapping throws IllegalArgumentException. All other settings are passed through unchanged,
     * and the input order is kept in the immutable result.
     */
    static List access$5200(List list, Map map) throws Exception {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (VtoSetting setting : (List<VtoSetting>) list) {
            if (TextUtils.isEmpty(setting.dalveTroGuid) && TextUtils.isEmpty(setting.productGuid)) {
                if (TextUtils.isEmpty(setting.skuGuid)) {
                    // The VtoSetting builder is expected to reject a setting with none of the
                    // three ids, so reaching this line means that invariant was broken.
                    throw new AssertionError("Setting already validate in VtoSetting#Builder.");
                }
                String productGuid = (String) map.get(setting.skuGuid);
                if (TextUtils.isEmpty(productGuid)) {
                    throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + setting.skuGuid);
                }
                // A new setting is built from the old one with the product GUID set, and it
                // replaces the old one in the result.
                setting = VtoSetting.builder(setting).setProductGuid(productGuid).build();
            }
            builder.add(setting);
        }
        ImmutableList result = builder.build();
        Logger.info(TAG, "[handleNoProductIdSettings] mappedResult=" + Iterables.toString(result));
        return result;
    }

    static String access$5300(SkuItem skuItem) {
        return skuItem.getItemGuid();
    }

    /**
     * Starts the cache-strategy lookup with shade-id mapping off and no progress listener, and
     * exposes it as a Future so a blocking caller can wait for the entity.
     */
    static Future access$5400(String skuGuid, DownloadCacheStrategy strategy, Configuration.ImageSource source,
            DownloadTaskCancelable task, NetworkTaskManager.Priority priority) throws Exception {
        return useSkuByCacheStrategy(skuGuid, strategy, source, task, priority, false, null).toFuture();
    }

    static String access$5500(DalveTroSupportedPattern.ColorReference colorReference) {
        return colorReference.paletteGuid;
    }

    /**
     * An empty or null list returns an empty Observable without any network request. Otherwise one
     * background request is made and its response is flattened so each Sku is emitted separately.
     */
    static Observable<Sku> queryBackgroundMetadata(Collection<String> skuGuidList) {
        if (CollectionUtils.isEmpty(skuGuidList)) {
            Logger.info(TAG, "queryBackgroundMetadataObservable guids is empty");
            return Observable.empty();
        }
        return new BackgroundSkuRequest(skuGuidList).createObservable().map(ResponseMapper2.get()).flattenAsObservable(CollectionMapper.get());
    }

    /**
     * Looks up the pattern GUIDs stored for the palette and returns the first one whose template
     * item maps to the mode, or an empty string when none does.
     */
    private static String getFirstValidPatternGuid(BeautyMode mode, String productGuid) {
        return (String) findFirstCompatibleGuid(mode, PatternPaletteDao.queryPatternGuids(YMKDatabase.getReadableDatabase2(), productGuid, "", true))
                .or("");
    }

    /**
     * Splits the ids into sets already cached locally and sets missing from the cache, then lets
     * access$6100 query the missing ones, optionally refresh the cached ones in the background,
     * and emit the distinct related SKU GUIDs.
     */
    private static Observable<String> handleDalveTroCacheFirst(
            List<String> dalveTroIds,
            boolean adjust,
            boolean updateThen,
            DownloadTaskCancelable task) {

        Logger.info(TAG, "[handleDalveTroCacheFirst] start, dalveTroIds=" + dalveTroIds + " thenUpdate=" + updateThen);

        return queryRelatedSkuSets(dalveTroIds)
                .flatMapObservable(pair -> access$6100(adjust, task, updateThen, pair));
    }

    /**
     * Example: palette "P" and indexes "1, 3" give "P_1_3"; each token is trimmed before parsing.
     * Lists.transform is a lazy view, so a non-numeric token throws NumberFormatException only
     * when buildPaletteGuid iterates it.
     */
    static String buildSubPaletteGuid(final String paletteId, final String autoSelectedColorIndices) {
        return buildPaletteGuid(paletteId,
                Lists.transform(Arrays.asList(autoSelectedColorIndices.split(",")), value -> access$10700(value)));
    }

    /**
     * Flattens the server's set list, takes each set's SKU item info and emits its SKU GUID;
     * duplicates are not removed here, which access$6100 does afterwards. The doFinally action
     * runs on completion, error or disposal.
     */
    static Observable<String> transformToRelatedSkuGuidObservable(Single<List<DalveTroResponse.DalveTroInfo>> dalveTroObservable) {
        Logger.info(TAG, "[transformToRelatedSkuGuidObservable] start");
        return dalveTroObservable.flattenAsObservable(Functions.identity())
                .flatMap(dalveTroInfo -> access$5800(dalveTroInfo))
                .map(skuInfo -> access$10500((DalveTroResponse.SkuItemInfo) skuInfo))
                .doFinally(SingletonActionTask.get());
    }

    /**
     * Fetches SKU metadata at NORMAL priority; getOrThrow turns a failed query result into an
     * error on the returned Observable instead of an empty stream.
     */
    static Observable<Sku> querySkuMetadata(
            final Collection<String> skuGuidList,
            int requestedPatternVersion) {
        final SkuQuery.Options query = new SkuQuery.Options.Builder()
                .setPriority(NetworkTaskManager.Priority.NORMAL)
                .build();
        return SkuQuery.query(skuGuidList, requestedPatternVersion, query)
                .flattenAsObservable(result -> result.getOrThrow());
    }

    /**
     * Reports progress 0 first, then picks the metadata source: lookup by shade id when requested,
     * the background query when the GUID is in the set held as the holder's third element, and the
     * regular SKU query otherwise. Every branch requests exactly one GUID.
     */
    static ObservableSource access$5600(ProgressListener progressCallback, boolean byShadeId, String skuGuid, Triple holder)
            throws Exception {
        progressCallback.onProgress(0.0);
        if (byShadeId) {
            return SkuManager.requestSkuMetadataByShadeIds(Collections.singleton(skuGuid), 0,
                    new SkuManager.SkuRequestOptions.Builder().setMode(NetworkTaskManager.Priority.NORMAL).build())
                    .flattenAsObservable(result -> result.getOrThrow());
        }
        if (((Set) holder.getThird()).contains(skuGuid)) {
            return queryBackgroundMetadata(Collections.singleton(skuGuid));
        }
        return querySkuMetadata(Collections.singleton(skuGuid), 0);
    }

    /**
     * Fails with a checked Exception when the background query returns no entry for the requested
     * id.
     */
    static Single<Sku> queryBackgroundMetadataSingle(String skuId) {
        return queryMetadataMap(Collections.singleton(skuId)).map(map -> access$9300(skuId, map));
    }

    /**
     * Emits every item entity stored for the set, one after another.
     */
    static ObservableSource access$5700(DalveTroRecord dalveTro) throws Exception {
        return Observable.fromIterable(DalveTroQueries.getItems(dalveTro.getGuid()));
    }

    /**
     * An empty GUID becomes an error Single rather than a thrown exception, so the failure reaches
     * the subscriber through the normal error path.
     */
    private static Single<SkuEntity> downloadSkuIfNotEmpty(
            final String skuId,
            final DownloadTaskCancelable task,
            final NetworkTaskManager.Priority priority,
            final Configuration.ImageSource imageSource,
            final boolean getSkuByShadeId,
            final ProgressListener progressCallbackWrapper) {
        if (TextUtils.isEmpty(skuId)) {
            return Single.error(new IllegalArgumentException("Empty sku guid."));
        }

        return downloadSkuByProtocol(
                skuId,
                task,
                priority,
                imageSource,
                getSkuByShadeId,
                progressCallbackWrapper);
    }

    /**
     * Wraps a set's single SKU item info as a one-element Observable so it can be used in flatMap.
     */
    static ObservableSource access$5800(DalveTroResponse.DalveTroInfo dalveTroInfo) throws Exception {
        return Observable.just(dalveTroInfo.getSkuItemInfo());
    }

    /**
     * Despite the parameter name, the ids are sent as background SKU GUIDs. Results are collected
     * into a ConcurrentHashMap keyed by skuGUID, so a later duplicate replaces an earlier one, and
     * an empty id list yields an empty map without any request.
     */
    static Single<Map<String, Sku>> queryMetadataMap(
            final Collection<String> dalveTroIds) {
        return queryBackgroundMetadata(dalveTroIds)
                .collectInto(new ConcurrentHashMap<>(), (map, metadata) -> access$6700(map, metadata));
    }

    /**
     * Sends one product-GUID query for the batch, validates it with access$4700 and emits the
     * response items one by one.
     */
    static ObservableSource access$5900(List list) throws Exception {
        return new ProductGuidQuery(list).execute().map(response -> access$4700(response)).flattenAsObservable(items -> items);
    }

    /**
     * Cache-first path for looks: a cached look whose id matches is returned without network
     * access; otherwise the look is downloaded with CACHE_FIRST.
     */
    static SingleSource access$6000(String lookGuid, ProgressListener progressCallback, Configuration.ImageSource source,
            DownloadTaskCancelable task) throws Exception {
        Optional<YMKPrimitiveData.Look> look = getLookFromDatabase(lookGuid);
        if (look.isPresent()) {
            Logger.info(TAG, "[newLookCacheFirstStrategySingle] Look downloaded. lookGuid=" + lookGuid);
            return Single.just(look.get());
        }
        Logger.info(TAG, "[newLookCacheFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLook(lookGuid, progressCallback, DownloadCacheStrategy.CACHE_FIRST, source, task);
    }

    /**
     * pair.first holds the set records found locally and pair.second the set ids still missing.
     * The missing ids are queried on the server and synced to the database, while the cached
     * records expand to their entities' SKU ids. When updateThen is set, a background refresh of
     * the cached sets is registered before the result is built. Both streams are merged and
     * collected into a LinkedHashSet, so each SKU GUID is emitted once in first-arrival order, and
     * only after both streams complete.
     */
    static ObservableSource access$6100(boolean adjust, DownloadTaskCancelable task, boolean updateThen, Pair pair)
            throws Exception {
        List dalveTroIdsToQuery = (List) pair.second;
        Collection cachedSkuSets = (Collection) pair.first;
        Single<List<DalveTroResponse.DalveTroInfo>> dalveTroSingle = DalveTroManager.queryAndSyncToDB(dalveTroIdsToQuery, adjust, task);
        Observable cachedSkuGuids = Observable.fromIterable(cachedSkuSets).flatMap(DalveTroMapper4.getInstance()).map(item -> ((DalveTroEntity) item).getSkuId());
        if (updateThen) {
            submitSku(CollectionLoader.of(cachedSkuSets));
        }
        return transformToRelatedSkuGuidObservable(dalveTroSingle).mergeWith(cachedSkuGuids).toList(LinkedHashSet::new).flattenAsObservable(Functions.identity());
    }

    /**
     * Checks for cancellation synchronously before anything is requested. An empty GUID becomes an
     * error Single. Otherwise the look metadata is fetched, the entry for the GUID is picked
     * together with the task, and the look is downloaded with the given strategy and image source.
     */
    static SingleSource<YMKPrimitiveData.Look> downloadLook(
            String lookGuid,
            ProgressListener progressCallbackWrapper,
            DownloadCacheStrategy downloadCacheStrategy,
            Configuration.ImageSource imageSource,
            DownloadTaskCancelable task) {
        task.throwIfCanceled();
        return (!TextUtils.isEmpty(lookGuid)
                ? new MakeupItemMetadataRequest(Collections.singletonList(lookGuid)).createObservable()
                : Single.error(new IllegalArgumentException("Empty look guid.")
        )).map(KeyedIterableFunction.create(task, lookGuid))

                .flatMap(MakeupFunction.create(task, progressCallbackWrapper, downloadCacheStrategy, imageSource));
    }

    /**
     * Cancellation is checked before the download starts. Progress updates are posted to the main
     * thread through access$10000, the success hook records the metadata, and the result is mapped
     * to the look for that metadata.
     */
    static Single<YMKPrimitiveData.Look> downloadLookWithMetadata(
            MakeupItemMetadata makeupItemMetadata,
            ProgressListener progressCallbackWrapper,
            final DownloadCacheStrategy downloadCacheStrategy,
            final Configuration.ImageSource imageSource,
            final DownloadTaskCancelable task) {
        task.throwIfCanceled();

        return MakeupDownloads.DownloadBuilder.forLook(makeupItemMetadata)
                .setCacheStrategy(downloadCacheStrategy)
                .setImageSource(imageSource)
                .setInternalOptions(task)
                .start()

                .observeWith(progress -> access$10000(progressCallbackWrapper, progress))

                .doOnSuccess(MakeupSettingsConsumer.create(makeupItemMetadata))

                .map(MakeupMapper.of(makeupItemMetadata));
    }

    /**
     * Loads the local set records for the stripped ids into a map keyed by record GUID, then hands
     * the map and the full id list to access$8400 to work out which ids are still missing.
     */
    static SingleSource access$6200(List list) throws Exception {
        return DalveTroQueries.query(list).flattenAsObservable(Functions.identity())
                .collectInto(new ConcurrentHashMap<>(), (map, dalveTro) -> access$11400((Map) map, (DalveTroRecord) dalveTro)).flatMap(map -> access$8400(list, (ConcurrentHashMap) map));
    }

    /**
     * Fetches one SKU's metadata at DEFAULT_INDEX and fails with a checked Exception when the
     * server returned nothing for that id.
     */
    static Single<Sku> querySkuMetadataSingle(String skuId) {
        return queryMetadataByGuids(Collections.singleton(skuId), DEFAULT_INDEX)
                .map(map -> access$7000(skuId, map));
    }

    /**
     * First pass of resolving settings without a product GUID. A setting with neither a set GUID
     * nor a product GUID has its skuGuid looked up as an item GUID in the local SkuItem table, and
     * hits go straight into the map. Misses are sent to the server in batches of 30 only if
     * networkPermitted (65 misses give batches of 30, 30 and 5), and the results are collected
     * into the same map. Without network the map holds only local hits, so access$5200 throws for
     * any miss.
     */
    static SingleSource access$6300(List list, boolean networkPermitted) throws Exception {
        Logger.info(TAG, "[handleNoProductIdSettings] start");
        Map map = new ConcurrentHashMap<>();
        List<String> skuItemGuidsNeedQueryServer = new ArrayList<>();
        for (VtoSetting setting : (List<VtoSetting>) list) {
            if (TextUtils.isEmpty(setting.dalveTroGuid) && TextUtils.isEmpty(setting.productGuid)) {
                if (TextUtils.isEmpty(setting.skuGuid)) {
                    throw new AssertionError("Setting already validate in VtoSetting#Builder. vtoSetting=" + setting);
                }
                Optional<SkuItem> skuItem = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), setting.skuGuid);
                boolean present = skuItem.isPresent();
                String skuItemGuid = setting.skuGuid;
                if (present) {
                    map.put(skuItemGuid, skuItem.get().getSkuGuid());
                    continue;
                }
                skuItemGuidsNeedQueryServer.add(skuItemGuid);
            }
        }
        Logger.info(TAG, "[handleNoProductIdSettings] skuItemGuidsNeedQueryServer=" + Iterables.toString(skuItemGuidsNeedQueryServer));
        // Batches are merged with flatMap, so they may be in flight at the same time; the shared
        // ConcurrentHashMap collects answers in any order.
        return (networkPermitted
                ? Observable.fromIterable(Lists.partition(skuItemGuidsNeedQueryServer, 30)).flatMap(batch -> access$5900(batch)).collectInto(map, (guidMap, item) -> access$11500((Map) guidMap, (GetProductGuidsResponse.Item) item))
                : Single.just(map)).map(guidMap -> access$5200(list, (Map) guidMap));
    }

    /**
     * The cache-first and update-first paths are deferred so the database check runs when the
     * Single is subscribed, not when it is built. An unknown strategy throws immediately on the
     * calling thread.
     */
    static Single<YMKPrimitiveData.Look> getDownloadAndApplyLookSingle(
            final String lookGuid,
            final DownloadCacheStrategy downloadCacheStrategy,
            final Configuration.ImageSource imageSource,
            final ProgressListener progressCallbackWrapper,
            final DownloadTaskCancelable task) {
        Logger.info(TAG, "[getDownloadAndApplyLookSingle] cacheStrategy=" + downloadCacheStrategy);

        switch (downloadCacheStrategy) {
            case CACHE_FIRST:
                return Single.defer(() -> access$6000(lookGuid, progressCallbackWrapper, imageSource, task));
            case UPDATE_FIRST:
                return Single.defer(() -> access$7700(lookGuid, progressCallbackWrapper, imageSource, task));
            case CACHE_FIRST_THEN_UPDATE:
                return LookCacheFirstThenUpdateStrategy.newSingle(lookGuid, imageSource, progressCallbackWrapper, task);
            default:
                throw new IllegalArgumentException("[getDownloadAndApplyLookSingle] Unknown strategy=" + downloadCacheStrategy);
        }
    }

    static void access$6400() throws Exception {
        Logger.info(TAG, "[handleDalveTroCacheFirst] end");
    }

    /**
     * Must run off the main thread because it reads the SKU from the database synchronously. A
     * cached SKU is handled by strategy: CACHE_FIRST returns it; UPDATE_FIRST fetches the
     * id-system ids of products that reference it and downloads again through those;
     * CACHE_FIRST_THEN_UPDATE registers a background image refresh and still returns the cached
     * entity at once. An uncached SKU is downloaded whatever the strategy.
     */
    public static Single<SkuEntity> useSkuByCacheStrategy(
            String skuId,
            final DownloadCacheStrategy downloadCacheStrategy,
            final Configuration.ImageSource imageSource,
            final DownloadTaskCancelable task,
            final NetworkTaskManager.Priority priority,
            final boolean getSkuByShadeId,
            final ProgressListener progressCallbackWrapper) {
        ErrorReporter.checkNotMainThread();

        final Optional<SkuEntity> skuOp = DatabaseUpgradeUtil.loadSkuEntity(YMKDatabase.getReadableDatabase2(), skuId);
        if (skuOp.isPresent()) {
            Logger.info(TAG, "[useSkuByCacheStrategy] Check sku download state. " +
                    "skuGuid=" + skuId +
                    ", shouldGetSkuByShadeId=" + getSkuByShadeId);

            final SkuEntity sku = skuOp.get();
            Logger.info(TAG, "[useSkuByCacheStrategy] SkuEntity downloaded. skuGuid=" + skuId);
            Logger.info(TAG, "[useSkuByCacheStrategy] CacheStrategy is " + downloadCacheStrategy);

            switch (downloadCacheStrategy) {
                case CACHE_FIRST:
                    return Single.just(sku);
                case UPDATE_FIRST: {
                    Logger.info(TAG, "downloadIfSkuUpdated start.");
                    // Collects the ids of all records that reference this SKU, so the update check
                    // covers every product built on it.
                    final ArrayList products =
                            new ArrayList<>(Lists.transform(IdSystemInfoDao.queryByReference(YMKDatabase.getReadableDatabase2(), sku.getGuid()), TemplateRecord::getId));
                    return IdSystemDataHelper.fetchIdSystemIds(task, sku.getType(), products)
                            .flatMap(SkuFlagApplyFunction.create(getSkuByShadeId, sku))
                            .flatMap(DalveTroLoader.create(task, imageSource, progressCallbackWrapper));
                }
                case CACHE_FIRST_THEN_UPDATE: {
                    // submitSku runs the callable right away, so the refresh task is started
                    // before the cached entity is returned.
                    submitSku(
                            SkuImageCallable.create(sku, imageSource, task));

                    return Single.just(sku);
                }
                default:
                    throw new IllegalArgumentException("Unknown strategy=" + downloadCacheStrategy);
            }
        } else {
            Logger.info(TAG, "[useSkuByCacheStrategy] Start download. skuGuid=" + skuId);
            return downloadSku(skuId, task, priority, imageSource, getSkuByShadeId, progressCallbackWrapper);
        }
    }

    /**
     * Forwards the progress value to the listener; access$10000 calls this on the main thread.
     */
    static void access$6500(ProgressListener progressCallback, Pair2.ProgressPair progress) {
        progressCallback.onProgress(progress.getProgress());
    }

    /**
     * Kept as a separate entry point so cache-strategy code and metadata code share one path into
     * downloadSkuIfNotEmpty.
     */
    static Single<SkuEntity> downloadSku(final String skuId,
                                   final DownloadTaskCancelable task,
                                   final NetworkTaskManager.Priority priority,
                                   final Configuration.ImageSource imageSource,
                                   final boolean getSkuByShadeId,
                                   final ProgressListener progressCallbackWrapper) {
        return downloadSkuIfNotEmpty(
                skuId,
                task,
                priority,
                imageSource,
                getSkuByShadeId,
                progressCallbackWrapper);
    }

    /**
     * Reads the stored properties for the product and color id and copies the under-eye color
     * intensity and coverage level into the builder.
     */
    static void fillColorUnderEyeParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder, String productId, String colorUnderEyeColorFullId) {
        final PatternPaletteInfo.Properties entity = PatternPaletteDao.queryProperties(YMKDatabase.getReadableDatabase2(), productId, colorUnderEyeColorFullId);
        builder.setColorUnderEyeIntensity(entity.getColorUnderEyeIntensity())
                .setCoverageLevel(entity.getCoverageLevel());
    }

    /**
     * Collects SKU metadata into a map keyed by skuGUID. An empty server answer gives an empty
     * map, and the single-id callers then fail.
     */
    static Single<Map<String, Sku>> queryMetadataByGuids(
            Collection<String> skuGuidList, int requestedPatternVersion) {
        return querySkuMetadata(skuGuidList, DEFAULT_INDEX)
                .collectInto(new ConcurrentHashMap<>(), (map, metadata) -> access$9200(map, metadata));
    }

    /**
     * Requires the pattern to have a template item and a stored pattern-palette row for the
     * pattern, shade and gradient ids; otherwise it throws IllegalArgumentException. The color
     * index is the first stored index, or 0 when none is stored. A missing pattern record leaves
     * the three enlarge values at 0, and exactly one lip liner setting is placed in the builder.
     */
    static void fillLipLinerParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder, String skuItemId, String shadeId, String gradientId, List<MakeupColor> intensities) {
        final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        final List<TextureData> subItemList = EffectRepository.findTextures(shadeId);
        final PatternPaletteInfo.Properties entity = EffectRepository.getProperties(skuItemId, shadeId);
        final YMKPrimitiveData.Pattern skuItemEntity = EffectRepository.getPattern(skuItemId);

        final SchemaMigrationV23 skuPattern = Iterables.getFirst(EffectRepository.getTemplateItems(skuItemId), null);
        if (skuPattern == null) {
            throw new IllegalArgumentException("[fillLipLinerParameters] pattern is not in database, patternGuid=" + skuItemId);
        }

        final ItemInfoEntry lipLinerColorInfoEntity =
                getPatternPaletteInfo(database, skuItemId, shadeId, gradientId);
        if (lipLinerColorInfoEntity == null) {
            throw new IllegalArgumentException("[fillLipLinerParameters]" +
                    " PatternPaletteInfo is not in database, patternGuid=" + skuItemId +
                    ", paletteGuid=" + shadeId +
                    ", subPaletteGuid=" + gradientId);
        }

        final List<Integer> indexList = lipLinerColorInfoEntity.getColorIndexList();
        int size = indexList.size();
        int colorIndex = size > 0 ? indexList.get(0) : 0;
        final LipLinerPayload.Setting lipLinerSetting =
                new LipLinerPayload.Setting(
                        skuItemId,
                        shadeId,
                        gradientId,
                        colorIndex,
                        skuPattern.getSubType(),
                        intensities);
        builder.setLipLinerType(LipLinerPayload.guidToType(subItemList, TextureData::getGuid))
                .setLipLinerThickness(entity.getLipLinerThickness())
                .setLipLinerSmoothness(entity.getLipLinerSmoothness())
                .setLipLinerWidthEnlarge(skuItemEntity != null ? skuItemEntity.getWidthEnlarge() : 0)
                .setLipLinerUpperEnlarge(skuItemEntity != null ? skuItemEntity.getUpperEnlarge() : 0)
                .setLipLinerLowerEnlarge(skuItemEntity != null ? skuItemEntity.getLowerEnlarge() : 0)
                .setLipLinerSettings(Collections.singletonList(lipLinerSetting))
        ;
    }

    /**
     * Turns set ids into SKU GUIDs by the chosen strategy, then downloads each SKU with the same
     * strategy. flatMapSingle runs the downloads concurrently, so the list follows completion
     * order rather than input order, and the first failed download fails the whole list. Any other
     * strategy throws IllegalArgumentException at once.
     */
    static Single<List<SkuEntity>> downloadSkuSets(
            final List<String> dalveTroIds,
            final DownloadCacheStrategy downloadCacheStrategy,
            final Configuration.ImageSource imageSource,
            final DownloadTaskCancelable task,
            final NetworkTaskManager.Priority priority,
            final boolean getSkuByShadeId) {
        Logger.info(TAG, "[downloadSkuSets] start");

        final Observable<String> skuGuidObservable;
        switch (downloadCacheStrategy) {
            case CACHE_FIRST: {
                Logger.info(TAG, "[downloadSkuSets] CACHE_FIRST");

                // Sets that are already cached are not queried again, and no background refresh is
                // started.
                skuGuidObservable = handleDalveTroCacheFirst(dalveTroIds, false, false, task);
                break;
            }
            case UPDATE_FIRST: {
                Logger.info(TAG, "[downloadSkuSets] UPDATE_FIRST");

                // Always asks the server for every set id, even the cached ones, before resolving
                // SKU GUIDs.
                skuGuidObservable =
                        transformToRelatedSkuGuidObservable(DalveTroManager.queryAndSyncToDB(dalveTroIds, false, task));
                break;
            }
            case CACHE_FIRST_THEN_UPDATE: {
                Logger.info(TAG, "[downloadSkuSets] CACHE_FIRST_THEN_UPDATE");

                // Same as CACHE_FIRST, but cached sets are also refreshed in the background.
                skuGuidObservable = handleDalveTroCacheFirst(dalveTroIds, false, true, task);
                break;
            }
            default:
                throw new IllegalArgumentException("[downloadSkuSets] Unsupported strategy=" + downloadCacheStrategy);
        }
        return skuGuidObservable

                .flatMapSingle(DownloadStringFunction.create(downloadCacheStrategy, imageSource, task, priority))
                .doFinally(ResetAction.getInstance())
                .observeOn(Schedulers.io())
                .toList();
    }

    static void access$6600(SkuEntity sku) throws Exception {
        Logger.info(TAG, "downloadThenUpdateOnNextSdkInit task done, guid=" + sku.getGuid());
    }

    /**
     * Resolves on the io scheduler so the database and network work stay off the caller's thread.
     */
    static Single<List<VtoSetting>> resolveNoSkuGuidSettings(
            List<VtoSetting> settings,
            boolean networkPermitted) {
        return handleNoSkuGuidSettings(settings, networkPermitted, Schedulers.io());
    }

    /**
     * Indexes background metadata by skuGUID for queryMetadataMap; a later duplicate replaces the
     * earlier entry.
     */
    static void access$6700(Map map, Sku metadata) throws Exception {
        map.put(metadata.skuGUID, metadata);
    }

    /**
     * Orders effects by ascending color value: the result is negative when the first effect's
     * value is smaller.
     */
    static int access$6800(YMKPrimitiveData.Effect effect, YMKPrimitiveData.Effect otherEffect) {
        return effect.getColorValue() - otherEffect.getColorValue();
    }

    /**
     * The work is deferred so the database reads happen at subscription time on the given
     * scheduler; a null scheduler leaves it on whichever thread subscribes.
     */
    static Single<List<VtoSetting>> handleNoSkuGuidSettings(List<VtoSetting> settings, boolean networkPermitted, Scheduler scheduler) {
        Logger.info(TAG, "[handleNoSkuGuidSettings] withNetworkQuery=" + networkPermitted);

        final Single fillHandling = Single
                .defer(ListLoadCallable.create(settings, networkPermitted));
        return scheduler != null ? fillHandling.subscribeOn(scheduler) : fillHandling;
    }

    /**
     * Same as applySkuResult, but the Disposable is registered with the LookHandler instead.
     */
    public static void applyLookResult(Disposable disposable) {
        submitLook(TaskResultCallable.create(disposable));
    }

    /**
     * A null listener becomes NO_OP. NO_OP and listeners that are already wrapped are returned
     * unchanged, so progress is never posted to the main thread twice. Any other listener is
     * wrapped so its calls reach the main thread.
     */
    static ProgressListener wrapProgressCallback(ProgressListener progressCallbackWrapper) {
        return progressCallbackWrapper != null
                ? progressCallbackWrapper == ProgressCallbackWrapper.NO_OP
                ? progressCallbackWrapper
                : progressCallbackWrapper instanceof ProgressCallbackWrapper
                ? progressCallbackWrapper
                : new ProgressCallbackWrapper(progressCallbackWrapper)
                : ProgressCallbackWrapper.NO_OP;
    }

    /**
     * Creates the download Future inside fromCallable and then blocks on it without giving way to
     * interrupts. subscribeOn moves both the creation and the blocking wait onto the DOWNLOAD
     * scheduler.
     */
    static SingleSource access$6900(DownloadCacheStrategy strategy, Configuration.ImageSource source,
            DownloadTaskCancelable task, NetworkTaskManager.Priority priority, String skuGuid) throws Exception {
        return Single.fromCallable(DownloadCacheCallable.create(skuGuid, strategy, source, task, priority)).map(future -> com.google.common.util.concurrent.Uninterruptibles.getUninterruptibly((Future) future)).subscribeOn(AppSchedulers.DOWNLOAD);
    }

    /**
     * Same lookup as access$5100 for the SKU metadata map: a missing entry becomes a checked
     * Exception.
     */
    static Sku access$7000(String skuGuid, Map map) throws Exception {
        if (map.isEmpty() || map.get(skuGuid) == null) {
            throw new Exception("get metadata from server failed, guid=" + skuGuid);
        }
        return (Sku) map.get(skuGuid);
    }

    /**
     * Walks the candidates in order and returns the first one whose first template item exists and
     * whose feature type maps to the mode. Candidates without template items are skipped, and an
     * empty list yields absent.
     */
    private static Optional<String> findFirstCompatibleGuid(BeautyMode mode, List<String> patterns) {
        for (String pattern : patterns) {
            SchemaMigrationV23 skuItemInfo;
            skuItemInfo = Iterables.getFirst(EffectRepository.getTemplateItems(pattern), null);
            if (skuItemInfo != null) {
                final BeautyMode brokerMode = BeautyMode.valueOfSkuFeatureType(skuItemInfo.getFeatureType());
                if (mode == brokerMode) {
                    return Optional.of(pattern);
                }
            }
        }
        return Optional.absent();
    }

    /**
     * Checks for cancellation again once the metadata has arrived, since the request may have
     * taken long, and then starts the look download.
     */
    static SingleSource access$7100(DownloadTaskCancelable task, ProgressListener progressCallback, DownloadCacheStrategy strategy,
            Configuration.ImageSource source, MakeupItemMetadata metadata) throws Exception {
        task.throwIfCanceled();
        return downloadLookWithMetadata(metadata, progressCallback, strategy, source, task);
    }

    /**
     * Kept under its name by the Keep annotation so it still resolves after code shrinking. The
     * boolean is passed straight through to CacheCleaner.deleteById.
     */
    @Keep
    public static void cacheCleanerDeleteById(String id, boolean isSku) {
        CacheCleaner.deleteById(id, isSku);
    }

    /** Removes the product's rows (the product and its items) from the database. */
    static void deleteSku(SkuEntity sku) {
        SkuDbHelper.evictSkuByGuid(YMKDatabase.getWritableDatabase2(), sku.getGuid());
    }

    /**
     * Same selection rule as getMatchedDalveTroSupportedPattern: the exact GUID match is
     * preferred, otherwise the first style is used. It fails only when the chosen style has
     * neither color references nor patterns, so a lipstick style may carry no patterns and a
     * jewelry style no colors.
     */
    static DalveTroWearingStyle getMatchedDalveTroWearingStyle(String dalveTroId) {
        final List<DalveTroWearingStyle> supportedPatterns =
                DalveTroQueries.getWearingStyles(DalveTroManager.stripSuffix(dalveTroId));
        if (CollectionUtils.isEmpty(supportedPatterns)) {
            throw new IllegalArgumentException(
                    "[getMatchedDalveTroWearingStyle] supportedPatterns is empty!");
        }

        DalveTroWearingStyle result = supportedPatterns.get(0);
        for (DalveTroWearingStyle pattern : supportedPatterns) {
            if (Objects.equals(pattern.wearingStyleGuid, dalveTroId)) {
                result = pattern;
                break;
            }
        }
        if (CollectionUtils.isEmpty(result.colorReferences) && CollectionUtils.isEmpty(result.patterns)) {
            throw new IllegalArgumentException(
                    "[getMatchedDalveTroWearingStyle] colorReferences and patterns are empty!");
        }
        return result;
    }

    /**
     * Turns a failed metadata query into absent, so access$7900 keeps the cached look rather than
     * failing.
     */
    static Optional access$7200(String lookGuid, Throwable throwable) throws Exception {
        Logger.error(TAG, "[newLookUpdateFirstStrategySingle] Query look metadata failed. lookGuid=" + lookGuid,
                throwable);
        return Optional.absent();
    }

    /**
     * Saves the metadata first, then rereads the SKU. If the row exists it is returned without a
     * download; otherwise the full SKU is downloaded at NORMAL priority without shade-id mapping.
     */
    static SingleSource access$7300(DownloadTaskCancelable task, Configuration.ImageSource source, ProgressListener progressCallback,
            Sku metadata) throws Exception {
        saveSkuMetadata(Collections.singleton(metadata));
        Optional<SkuEntity> sku = DatabaseUpgradeUtil.loadSkuEntity(YMKDatabase.getReadableDatabase2(), metadata.skuGUID);
        if (!sku.isPresent()) {
            return downloadSku(metadata.skuGUID, task, NetworkTaskManager.Priority.NORMAL, source, false, progressCallback);
        }
        return Single.just(sku.get());
    }

    /**
     * Returns the GUID of the first non-null item stored for the SKU, or an empty string when it
     * has none. checkProduct rejects null and SkuEntity.EMPTY first.
     */
    private static String getDefaultPaletteGuid(SkuEntity skuEntity) {
        checkProduct(skuEntity);
        final ImmutableList bestProductGuid =
                FluentIterable.from(SkuItemDao.queryBySkuGuid(YMKDatabase.getReadableDatabase2(), skuEntity.getGuid()))
                        .filter(Predicates.notNull())
                        .transform(skuItem -> access$5300(skuItem))
                        .toList();
        if (!bestProductGuid.isEmpty()) {
            return (String) bestProductGuid.get(0);
        } else {
            return "";
        }
    }

    /**
     * Pairs the SKU GUID with the collected download data so access$8800 can read both once the
     * components are in place.
     */
    static Pair access$7400(String skuGuid, KernelHandler result) throws Exception {
        return new Pair<>(skuGuid, result);
    }

    /**
     * Downloads one component on the DOWNLOAD scheduler and emits the component itself on
     * completion. DownloadListener.EMPTY drops per-component progress, because access$9700 reports
     * progress by counting finished components.
     */
    static SingleSource access$7500(String skuGuid, NetworkTaskManager.Priority priority, DownloadTaskCancelable task,
            KernelHandler.DownloadComponent downloadTask) throws Exception {
        return downloadTask.download(skuGuid, DownloadListener.EMPTY, task).toSingleDefault(downloadTask).subscribeOn(AppSchedulers.DOWNLOAD);
    }

    /**
     * Example: palette "P" and sub-palette "P_1_3" give "1, 3", the comma-separated form that
     * queryByColorIndexes expects. The capacity is only a sizing hint.
     */
    private static String formatSubPaletteIds(String dalveTroId, String paletteId) {
        final String[] split = paletteId.replace(dalveTroId + "_", "").split("_");
        final StringBuilder result = new StringBuilder(split.length * 3);
        for (String id : split) {
            result.append(id).append(", ");
        }
        // Removes the trailing ", ", which is always present because split returns at least one
        // element.
        result.setLength(result.length() - 2);
        return result.toString();
    }

    /**
     * Pairs the cached set records with the list of ids that still need a server query, in the
     * order access$6100 reads them.
     */
    static Pair access$7600(ConcurrentHashMap map, List list) throws Exception {
        return new Pair<>(map.values(), list);
    }

    /**
     * Update-first path for looks. For a cached look, the server metadata is checked: map runs
     * before onErrorReturn, so both a failed query and an empty result (from access$9500) fall
     * back to the cached look. An uncached look is downloaded with UPDATE_FIRST.
     */
    static SingleSource access$7700(String lookGuid, ProgressListener progressCallback, Configuration.ImageSource source,
            DownloadTaskCancelable task) throws Exception {
        Optional<YMKPrimitiveData.Look> look = getLookFromDatabase(lookGuid);
        if (look.isPresent()) {
            Logger.info(TAG, "[newLookUpdateFirstStrategySingle] Look status checking. lookGuid=" + lookGuid);
            return LookHandler.queryMetadata(Collections.singletonList(lookGuid)).map(list -> access$9500(list)).onErrorReturn(throwable -> access$7200(lookGuid, throwable))
                    .flatMap(metadataOptional -> access$7900(lookGuid, progressCallback, source, task, look, metadataOptional));
        }
        Logger.info(TAG, "[newLookUpdateFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLook(lookGuid, progressCallback, DownloadCacheStrategy.UPDATE_FIRST, source, task);
    }

    /**
     * Takes the GUID of the first texture; an empty list throws IndexOutOfBoundsException.
     */
    static String access$7800(List list) throws Exception {
        return ((TextureData) list.get(0)).getGuid();
    }

    /**
     * Turns a setting and its cached SKU into the ids and colors used to apply the effect; it must
     * run off the main thread. setting.productGuid is the SKU GUID and setting.skuGuid is the item
     * GUID. A valid set GUID returns the set's colors at once. Contour modes resolve palette,
     * sub-palette and pattern from stored rows. Other modes check the pattern and palette and fall
     * back to the SKU's defaults when they are not usable. Unresolvable ids throw
     * IllegalArgumentException.
     */
    static ApplySkuInfo generateApplySkuInfo(VtoSetting setting, SkuEntity sku) {
        String dalveTroGuid = setting.dalveTroGuid;
        String skuGuid = setting.productGuid;
        String skuItemGuid = setting.skuGuid;
        BeautyMode settingMode = BeautyMode.valueOfSkuFeatureType(sku.getType());
        String subItemGuid;
        // In pattern-first and sub-palette modes the sub item is the (sub-)palette; in other modes
        // it is the pattern. Sub-palette modes take the pattern as the sub-sub item.
        if (TemplateUtils.isPatternMajor(settingMode) || TemplateUtils.isContourMode(settingMode)) {
            subItemGuid = setting.paletteGuid;
        } else {
            subItemGuid = setting.patternGuid;
        }
        // Derived from the same SKU type, so this is the same mode as above; a sub-sub item is set
        // only in contour modes that are not pattern-first.
        BeautyMode subSettingMode = BeautyMode.valueOfSkuFeatureType(sku.getType());
        String subSubItemGuid;
        if (!TemplateUtils.isPatternMajor(subSettingMode) && TemplateUtils.isContourMode(subSettingMode)) {
            subSubItemGuid = setting.patternGuid;
        } else {
            subSubItemGuid = "";
        }
        // No caller intensities are passed in here, so stored values, palette defaults or the
        // mode's default intensity decide each color's level.
        List intensities = Collections.emptyList();
        ErrorReporter.checkNotMainThread();
        BeautyMode mode = BeautyMode.valueOfSkuFeatureType(sku.getType());
        ItemSubType itemSubType = ItemSubType.findByModeAndKeyword(mode, sku.getItemSubType());
        // A valid set GUID short-circuits the rest: product and item ids are ignored, and the
        // publish-list check at the end is not reached.
        if (DalveTroManager.isValidSkuId(dalveTroGuid)) {
            Logger.info(TAG,
                    "[generateApplySkuInfoForDalveTroInternal] Use sku set. beautyMode=" + mode + ", dalveTroGuid=" + dalveTroGuid);
            List<MakeupColor> colors = getDalveTroColors(mode, dalveTroGuid);
            TemplateWorkarounds.updateColors(colors, intensities, LiveSettingCtrl.getDefaultIntensity(mode));
            return new ApplySkuInfo(sku, mode, dalveTroGuid, colors);
        }
        int defaultIntensity = LiveSettingCtrl.getDefaultIntensity(mode);
        boolean subPaletteMode = TemplateUtils.isContourMode(mode);
        String firstPaletteGuid = "";
        // Contour path. Example: item "P" with no sub ids reads the first stored row of palette P;
        // its color index string "1, 3" gives sub-palette "P_1_3", and the pattern is then looked
        // up from the rows for indexes "1, 3".
        if (subPaletteMode) {
            Logger.info(TAG,
                    "[generateSubPaletteApplySkuInfo] Input sku parameters. Try to find first item. beautyMode=" + mode
                    + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                    + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + subSubItemGuid + ", paletteGuid="
                    + skuItemGuid + ", intensities" + intensities);
            String paletteGuid;
            // Without an item GUID the SKU's first item becomes the palette; a SKU with no items
            // leaves it empty, and the check below then throws.
            if (TextUtils.isEmpty(skuItemGuid)) {
                paletteGuid = getDefaultPaletteGuid(sku);
            } else {
                paletteGuid = skuItemGuid;
            }
            String patternGuid;
            if (!TextUtils.isEmpty(paletteGuid)) {
                List<ItemInfoEntry> paletteInfos;
                if (TextUtils.isEmpty(subItemGuid)) {
                    if (TextUtils.isEmpty(subSubItemGuid)) {
                        paletteInfos = PatternPaletteDao.queryByPalette(YMKDatabase.getReadableDatabase2(), paletteGuid, "1");
                        if (!CollectionUtils.isEmpty(paletteInfos)) {
                            subItemGuid = buildSubPaletteGuid(paletteGuid, paletteInfos.get(0).getPaletteColorIndex());
                        }
                    } else {
                        ItemInfoEntry paletteInfo = (ItemInfoEntry) PatternPaletteDao.find(YMKDatabase.getReadableDatabase2(),
                                paletteGuid, subSubItemGuid).orNull();
                        if (paletteInfo != null) {
                            subItemGuid = buildSubPaletteGuid(paletteGuid, paletteInfo.getPaletteColorIndex());
                        }
                        paletteInfos = null;
                    }
                } else {
                    paletteInfos = null;
                }
                if (TextUtils.isEmpty(subSubItemGuid) && !TextUtils.isEmpty(subItemGuid)) {
                    // paletteInfos is still null when the sub-palette came from the caller or from
                    // a pattern row, so the rows are read again by the sub-palette's color
                    // indexes.
                    if (paletteInfos == null) {
                        String colorIndexes = formatSubPaletteIds(paletteGuid, subItemGuid);
                        paletteInfos = PatternPaletteDao.queryByColorIndexes(YMKDatabase.getReadableDatabase2(), paletteGuid,
                                colorIndexes, "1");
                    }
                    if (!CollectionUtils.isEmpty(paletteInfos)) {
                        patternGuid = paletteInfos.get(0).getPatternGuid();
                    } else {
                        patternGuid = subSubItemGuid;
                    }
                } else {
                    patternGuid = subSubItemGuid;
                }
            } else {
                patternGuid = subSubItemGuid;
            }
            // All three ids are required; an empty one means the stored rows could not resolve the
            // contour item.
            if (TextUtils.isEmpty(paletteGuid) || TextUtils.isEmpty(subItemGuid) || TextUtils.isEmpty(patternGuid)) {
                throw new IllegalArgumentException("[generateSubPaletteApplySkuInfo] Fallback sku parameters. No item can be applied. beautyMode="
                        + mode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                        + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid + ", paletteGuid="
                        + paletteGuid);
            }
            // The arguments follow buildPaletteColors' pattern, palette and sub-palette order.
            List<MakeupColor> colors = buildPaletteColors(patternGuid, paletteGuid, subItemGuid, intensities, defaultIntensity);
            // For contour items the palette is both the product-level id and the final item id,
            // the sub-palette is the final sub item, and the pattern is carried as the extra GUID;
            // the radius intensity is 0.
            return new ApplySkuInfo(sku, mode, skuGuid, paletteGuid, patternGuid, paletteGuid, subItemGuid, patternGuid,
                    colors, 0);
        }
        boolean patternFirst = TemplateUtils.isPatternMajor(mode);
        // The item is the pattern in pattern-first modes and the palette otherwise (the reverse of the final ids below).
        String paletteGuid = patternFirst ? subItemGuid : skuItemGuid;
        String patternGuid = patternFirst ? skuItemGuid : subItemGuid;
        String eyewearPatternGuid;
        // Only 3D eyewear reads its item row; the Optional's get throws when the item is not
        // cached. An empty item pattern GUID leaves eyewearPatternGuid null, so the ordinary
        // pattern GUID is used instead.
        if (itemSubType != ItemSubType.EYEWEAR_3D
                || TextUtils.isEmpty(eyewearPatternGuid = ((SkuItem) SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(),
                skuItemGuid).get()).getPatternGuid())) {
            eyewearPatternGuid = null;
        }
        // A necklace applies the item's general pattern rather than the id from the setting; get
        // throws if the item is not cached.
        if (mode == BeautyMode.NECKLACE) {
            patternGuid = ((SkuItem) SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), skuItemGuid).get())
                    .getPatternGeneralGuid();
        }
        // 3D eyewear is checked with its own item pattern instead of the setting's pattern.
        if (isSkuParamInvalid(mode, eyewearPatternGuid != null ? eyewearPatternGuid : patternGuid, paletteGuid)) {
            Logger.info(TAG,
                    "[generateApplySkuInfo] Invalid sku parameter. Try to find first item. beautyMode=" + mode
                    + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                    + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid + ", paletteGuid="
                    + paletteGuid);
            // Pattern-first fallback: use the SKU's first mode-compatible item as the pattern,
            // then the given sub item or the pattern's first stored palette. Accessories keep
            // whatever palette they already have.
            if (patternFirst) {
                if (TextUtils.isEmpty(patternGuid)) {
                    patternGuid = getDefaultPatternGuid(mode, sku);
                }
                List<String> paletteGuids;
                // Contact lenses query palettes through the list-based lookup, while other
                // pattern-first modes use the single-pattern lookup below.
                if (mode == BeautyMode.EYE_CONTACT) {
                    if (TextUtils.isEmpty(subItemGuid)) {
                        paletteGuids = PatternPaletteDao.queryPaletteGuids(YMKDatabase.getReadableDatabase2(),
                                Collections.singletonList(patternGuid), true);
                        if (!paletteGuids.isEmpty()) {
                            firstPaletteGuid = paletteGuids.get(0);
                        }
                    } else {
                        firstPaletteGuid = subItemGuid;
                    }
                    paletteGuid = firstPaletteGuid;
                } else if (!mode.isAccessory()) {
                    if (TextUtils.isEmpty(subItemGuid)) {
                        paletteGuids = PatternPaletteDao.queryPaletteGuidsForPattern(YMKDatabase.getReadableDatabase2(),
                                patternGuid, true);
                        if (!paletteGuids.isEmpty()) {
                            firstPaletteGuid = paletteGuids.get(0);
                        }
                    } else {
                        firstPaletteGuid = subItemGuid;
                    }
                    paletteGuid = firstPaletteGuid;
                }
            } else {
                // Palette-first fallback: use the SKU's first item as the palette, then the given
                // sub item or the first stored pattern that is compatible with the mode.
                if (TextUtils.isEmpty(paletteGuid)) {
                    paletteGuid = getDefaultPaletteGuid(sku);
                }
                patternGuid = !TextUtils.isEmpty(subItemGuid) ? subItemGuid : getFirstValidPatternGuid(mode, paletteGuid);
            }
            // Second check with the fallback ids; if they still fail, nothing can be applied.
            if (isSkuParamInvalid(mode, patternGuid, paletteGuid)) {
                throw new IllegalArgumentException("[generateApplySkuInfo] Invalid sku parameter. No item can be applied. beautyMode="
                        + mode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                        + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid + ", paletteGuid="
                        + paletteGuid);
            }
        }
        // Final ids swap back to the setting's own roles: the item is the pattern in pattern-first
        // modes and the palette otherwise.
        String finalSkuItemGuid;
        if (patternFirst) {
            finalSkuItemGuid = patternGuid;
        } else {
            finalSkuItemGuid = paletteGuid;
        }
        String finalSubItemGuid;
        if (patternFirst) {
            finalSubItemGuid = paletteGuid;
        } else {
            finalSubItemGuid = patternGuid;
        }
        // Applied after the final ids are fixed, so 3D eyewear changes only the returned pattern
        // GUID, not the final item or sub item.
        if (eyewearPatternGuid != null) {
            patternGuid = eyewearPatternGuid;
        }
        Logger.info(TAG,
                "[generateApplySkuInfo] Usable IDs : beautyMode=" + mode + ", skuGuid=" + skuGuid + ", skuItemGuid="
                + skuItemGuid + ", subItemGuid=" + subItemGuid + ", subSubItemGuid=" + subSubItemGuid
                + ", finalSkuItemGuid=" + finalSkuItemGuid + ", finalSubItemGuid=" + finalSubItemGuid);
        List colors = EffectRepository.getColors(EffectRepository.getPalette(paletteGuid));
        IntensitySetting defaultSetting = new IntensitySetting.Builder().setColorIntensity(defaultIntensity).build();
        // Picks the base color intensity: the first stored intensity, else the first palette
        // color's default level, else -1. Example: no stored intensities and a first color with
        // default level 70 gives 70.
        List<Integer> storedIntensities = PatternPaletteDao.getColorIntensities(patternGuid, paletteGuid);
        int colorIntensity;
        if (!storedIntensities.isEmpty()) {
            colorIntensity = storedIntensities.get(0);
        } else {
            colorIntensity = -1;
        }
        Palette palette = EffectRepository.getPalette(paletteGuid);
        if (colorIntensity == -1) {
            List<MakeupColor> paletteColors = EffectRepository.getColors(palette);
            if (!CollectionUtils.isEmpty(paletteColors)) {
                colorIntensity = paletteColors.get(0).getLevelDefault();
            } else {
                colorIntensity = -1;
            }
        }
        // -1 from the store means no stored value, so the secondary and radius intensities fall
        // back to the defaults of an IntensitySetting built with only the default color intensity.
        int storedSecondaryIntensity = PatternPaletteDao.getSecondaryIntensity(patternGuid, paletteGuid);
        int secondaryIntensity = storedSecondaryIntensity == -1 ? defaultSetting.getSecondaryIntensity() : storedSecondaryIntensity;
        int storedRadiusIntensity = PatternPaletteDao.getRadiusIntensity(patternGuid, paletteGuid);
        int radius = storedRadiusIntensity == -1 ? defaultSetting.getRadiusIntensity() : storedRadiusIntensity;
        IntensitySetting intensitySetting = new IntensitySetting.Builder().setColorIntensity(colorIntensity)
                .setSecondaryIntensity(secondaryIntensity).setRadiusIntensity(radius).build();
        int radiusIntensity = intensitySetting.getRadiusIntensity();
        // Contact lenses whose palette has no colors get one placeholder color, so the intensities
        // still have a color to land on.
        if (mode == BeautyMode.EYE_CONTACT && colors.isEmpty()) {
            colors = Collections.singletonList(new MakeupColor(0));
            TemplateWorkarounds.updateValidIntensitiesOnly(colors, intensitySetting.getColorIntensities());
        }
        TemplateWorkarounds.updateColors(colors, intensitySetting.getColorIntensities(), defaultIntensity);
        TemplateWorkarounds.updateValidIntensitiesOnly(colors, intensities);
        Logger.info(TAG,
                new StringBuilder("[generateApplySkuInfo] Start apply. beautyMode:").append(mode)
                .append(", dalveTroGuid:").append(dalveTroGuid).append(", skuGuid:").append(skuGuid)
                .append(", patternGuid:").append(patternGuid)
                .append(", paletteGuid:").append(paletteGuid).append(", intensity:")
                .append(CollectionUtils.isEmpty(colors) ? "N/A"
                : (Object) Integer.valueOf(((MakeupColor) colors.get(0)).getLevelDefault()))
                .append(",radiusIntensity:").append(radiusIntensity).toString());
        // Even after all ids are resolved, the item GUID must appear in the product's mask SKU
        // GUIDs; otherwise the setting is rejected with IllegalArgumentException.
        if (!SkuHandler.getProductMaskSkuGuids(skuGuid).contains(skuItemGuid)) {
            String message = "The SKU isn't presented in publish list. productGuid=" + skuGuid + ", skuGuid=" + skuItemGuid;
            Logger.warn(TAG, "[generateApplySkuInfoInternal] " + message);
            throw new IllegalArgumentException(message);
        }
        return new ApplySkuInfo(sku, mode, skuGuid, paletteGuid, patternGuid, finalSkuItemGuid, finalSubItemGuid, "",
                colors, radiusIntensity);
    }

    /**
     * Re-downloads only when the server's lastModified is newer than the stored timestamp; the old
     * cache is deleted before the download so stale files cannot mix with new ones. In every other
     * case, including absent metadata, the cached look is returned, and the caller passes this
     * only when the cached look is present.
     */
    static SingleSource access$7900(String lookGuid, ProgressListener progressCallback, Configuration.ImageSource source,
            DownloadTaskCancelable task, Optional look, Optional metadataOptional) throws Exception {
        if (metadataOptional.isPresent()) {
            MakeupItemMetadata metadata = (MakeupItemMetadata) metadataOptional.get();
            if (metadata.getLastModified() > LookHandler.getStoredTimestamp(metadata)) {
                Logger.info(TAG,
                        "[newLookUpdateFirstStrategySingle] Updating outdated look. lookGuid=" + lookGuid);
                CacheCleaner.deleteById(metadata.getGuid(), true);
                return downloadLookWithMetadata(metadata, progressCallback, DownloadCacheStrategy.UPDATE_FIRST, source, task);
            }
        }
        return Single.just((YMKPrimitiveData.Look) look.get());
    }

    /**
     * Builds one color per color reference, in reference order, copying the reference's shine and
     * shimmer onto the palette color; the reference intensities form a parallel list that is then
     * applied with the mode's default as fallback.
     */
    private static List<MakeupColor> getColorsFromDalveTro(BeautyMode mode, String dalveTroId) {
        final DalveTroSupportedPattern skuPaletteReference = getMatchedDalveTroSupportedPattern(dalveTroId);
        ImmutableList.Builder colors = new ImmutableList.Builder<>();
        List<Integer> intensities = new ArrayList<>();
        for (DalveTroSupportedPattern.ColorReference colorRef : skuPaletteReference.colorReferences) {
            MakeupColor color =
                    getPaletteColor(dalveTroId, colorRef.paletteGuid, colorRef.paletteColorIndex);
            color.setShineIntensity(colorRef.shineIntensity);
            color.setShimmerIntensity(colorRef.shimmerIntensity);
            colors.add(color);
            intensities.add(colorRef.colorIntensity);
        }

        return updateColorIntensities(mode, colors.build(), intensities);
    }

    /**
     * Returns the palette color at the index. The index must satisfy 0 <= index < palette size:
     * with 3 colors, index 3 or -1 throws IllegalArgumentException naming the set and the palette.
     */
    private static MakeupColor getPaletteColor(
            String dalveTroId, String productId, int paletteColorIndex) {
        final List colors =
                EffectRepository.getColors(EffectRepository.getPalette(productId));
        if (paletteColorIndex < 0 || paletteColorIndex >= colors.size()) {
            throw new IllegalArgumentException("color index out of bounds" +
                    ", dalveTroGuid=" + dalveTroId +
                    ", paletteGuid=" + productId +
                    ", colors.size()=" + colors.size() +
                    ", paletteColorIndex=" + paletteColorIndex);
        }
        return (MakeupColor) colors.get(paletteColorIndex);
    }

    /**
     * Chain: read the background id set, fetch the SKU's metadata (by shade id, as a background or
     * as a regular SKU), gather it into a list, download all the files it lists, then insert into
     * the database and build the SkuEntity. Progress goes through a main-thread wrapper.
     */
    private static Single<SkuEntity> downloadSkuByProtocol(
            final String skuId,
            DownloadTaskCancelable task,
            NetworkTaskManager.Priority priority,
            Configuration.ImageSource imageSource,
            boolean forShadeId,
            ProgressListener progressCallbackWrapper) {

        Logger.info(TAG, "[downloadSkuByProtocolMethod] id=" + skuId);
        final ProgressListener wrappedProgressCallback =
                wrapProgressCallback(progressCallbackWrapper);
        final Single<SkuEntity> getSkuSingle = SkuHandler.getBackgroundIds()

                .flatMapObservable(LookApplyFunction.create(wrappedProgressCallback, forShadeId, skuId))

                .toList()

                .flatMap(list -> access$8200(skuId, imageSource, priority, task, wrappedProgressCallback, (List) list))

                .map(result -> access$8800(forShadeId, skuId, result));
        return getSkuSingle;
    }

    /**
     * Checks for cancellation, then returns the first entry whose GUID matches and whose status is
     * not 1, after validateLookMetadata. With no match, LookNotFoundException is thrown.
     */
    static MakeupItemMetadata access$8100(DownloadTaskCancelable task, String lookGuid, Iterable iterable) throws Exception {
        task.throwIfCanceled();
        for (MakeupItemMetadata metadata : (Iterable<MakeupItemMetadata>) iterable) {
            if (metadata.getStatusCode() != 1 && metadata.getGuid().equals(lookGuid)) { // status 1: removed (not found)
                return validateLookMetadata(metadata);
            }
        }
        throw new LookNotFoundException("No guid matched!");
    }

    /**
     * If the server returned metadata, its first skuGUID replaces the requested id, which can
     * differ when the lookup was by shade id. When nothing needs downloading the collected data is
     * returned at once. Otherwise every component downloads concurrently, and each completion
     * raises progress to finished/total: 2 of 4 done reports 0.5.
     */
    static SingleSource access$8200(String skuGuid, Configuration.ImageSource source, NetworkTaskManager.Priority priority,
            DownloadTaskCancelable task, ProgressListener progressCallback, List list) throws Exception {
        Logger.info(TAG, "[downloadSkuByProtocolMethod] metadataList.size=" + list.size());
        if (!list.isEmpty()) {
            skuGuid = ((Sku) list.get(0)).skuGUID;
        }
        KernelHandler result = KernelHandler.collectData(list, source);
        if (result.components.isEmpty()) {
            return Single.just(result);
        }
        double total = result.components.size();
        final String resolvedGuid = skuGuid;
        return Observable.fromIterable(result.components).flatMapSingle(downloadTask -> access$7500(resolvedGuid, priority, task, (KernelHandler.DownloadComponent) downloadTask)).collectInto(new AtomicInteger(0), TagProgressConsumer.create(progressCallback, total))
                .map(LoadTemplateFunction.create(skuGuid, result));
    }

    /**
     * Starts the cache-first-then-update query for the cached sets on the io scheduler and returns
     * the subscription so submitSku can keep it; a fresh ArrayList is passed so the query does not
     * iterate the caller's collection.
     */
    static Disposable access$8300(Collection collection) throws Exception {
        return SkuErrorHandler.queryCacheFirstThenUpdate(new ArrayList<>(collection)).subscribeOn(Schedulers.io()).doFinally(SimpleAction.getInstance()).subscribe(RefreshRunnable.get(), ThrowableConsumer.getInstance());
    }

    /**
     * Status 1 throws LookNotFoundException, status 2 throws LookNotSupportedException, and an
     * empty download URL throws LookNotFoundException whatever the status; otherwise the same
     * metadata is returned.
     */
    public static MakeupItemMetadata validateLookMetadata(MakeupItemMetadata metadata) {
        if (metadata.getStatusCode() == 1) {
            throw new LookNotFoundException("lookGuid=" + metadata.getGuid());
        }
        if (metadata.getStatusCode() == 2) {
            throw new LookNotSupportedException("lookGuid=" + metadata.getGuid());
        }
        if (TextUtils.isEmpty(metadata.getDownloadUrl())) {
            throw new LookNotFoundException("Empty URI. lookGuid=" + metadata.getGuid() + ", statusCode=" + metadata.getStatusCode());
        }
        return metadata;
    }

    /**
     * Keeps only the requested ids with no local record, keeping input order, then combines them
     * with the local map through LookMapFunction.
     */
    static SingleSource access$8400(List list, ConcurrentHashMap map) throws Exception {
        return Observable.fromIterable(list).filter(key -> access$4900(map, (String) key)).toList().map(LookMapFunction.create(map));
    }

    /**
     * Returns its argument unchanged, so an existing Disposable can fill the callable's slot.
     */
    static Disposable access$8500(Disposable disposable) throws Exception {
        return disposable;
    }

    /**
     * Must run off the main thread. A stripped set GUID that is a valid id resolves to the set's
     * SKU. Otherwise the product GUID must be non-empty, not "N/A" in any letter case, and cached
     * locally; each failure throws SkuNotFoundException.
     */
    static SkuEntity querySkuForSetting(VtoSetting setting) {
        ErrorReporter.checkNotMainThread();
        String dalveTroGuid = DalveTroManager.stripSuffix(setting.dalveTroGuid);
        if (DalveTroManager.isValidSkuId(dalveTroGuid)) {
            return DalveTroManager.findSkuByDalveTroId(dalveTroGuid);
        }
        String productGuid = setting.productGuid;
        if (TextUtils.isEmpty(productGuid) || "N/A".equalsIgnoreCase(productGuid)) {
            throw new SkuNotFoundException("Can't find sku=" + productGuid);
        }
        Optional<SkuEntity> sku = DatabaseUpgradeUtil.loadSkuEntity(YMKDatabase.getReadableDatabase2(), productGuid);
        if (!sku.isPresent()) {
            throw new SkuNotFoundException("Can't find sku=" + productGuid);
        }
        return sku.get();
    }

    /**
     * Picks the metadata query by how the SKU was fetched: by shade id through a map, as a
     * background when its type is BACKGROUND, or as a regular SKU. A missing entry fails the
     * Single with a checked Exception.
     */
    static SingleSource access$8600(boolean byShadeId, SkuEntity sku) throws Exception {
        Single metadataSingle;
        if (byShadeId) {
            String skuGuid = sku.getGuid();
            metadataSingle = querySkuMetadata(Collections.singleton(skuGuid), 0).collectInto(new ConcurrentHashMap<>(), (map, metadata) -> access$11200(map, metadata))
                    .map(map -> access$5100(skuGuid, map));
        } else {
            metadataSingle = sku.getType().equals(FeatureType.BACKGROUND.toString())
                    ? queryBackgroundMetadataSingle(sku.getGuid())
                    : querySkuMetadataSingle(sku.getGuid());
        }
        return metadataSingle;
    }

    static void access$8700() throws Exception {
        Logger.info(TAG, "[downloadSkuSets] queryForCacheFirstThenUpdate done");
    }

    /**
     * Inserts the downloaded data, then reads back the Sku for the GUID from the pair. When
     * downloading by shade id, it must run off the main thread and requires both the shade id and
     * the metadata; it records a mapping from SKU, product and first item GUID (or an empty
     * string) to the shade id.
     */
    static SkuEntity access$8800(boolean byShadeId, String shadeId, Object result) throws Exception {
        Pair pair = (Pair) result;
        Logger.info(TAG, "[downloadSkuByProtocolMethod] insertToDb id=" + (String) pair.first);
        ((KernelHandler) pair.second).insertToDb();
        Sku metadata = ((KernelHandler) pair.second).getSku((String) pair.first);
        if (byShadeId) {
            ErrorReporter.checkNotMainThread();
            if (TextUtils.isEmpty(shadeId) || metadata == null) {
                throw new SkuAndShadeIdMappingFailedException("shadeId and skuMetadata can not be empty");
            }
            List<MappingEntry> mappings = new ArrayList<>();
            String itemGuid = CollectionUtils.isEmpty(metadata.items) ? "" : metadata.items.get(0).itemGUID;
            mappings.add(new MappingEntry(metadata.type, metadata.skuGUID, metadata.productId, itemGuid, shadeId));
            SkuAndShadeIdMapping.getInstance().insertAll(mappings);
        }
        return new SkuEntity(metadata);
    }

    /**
     * Starts a background download that applies on the next SDK init. Success and failure are only
     * logged or handled by SkuRefreshConsumer, and the subscription is returned so it can be
     * disposed.
     */
    static Disposable access$8900(SkuEntity sku, Configuration.ImageSource source, DownloadTaskCancelable task) throws Exception {
        return SkuErrorHandler.downloadThenUpdateOnNextSdkInit(sku, source, task).ignoreElement().subscribe(() -> access$6600(sku), SkuRefreshConsumer.create(sku));
    }

    /**
     * Persists the look metadata once its download has succeeded, so later update checks compare
     * against it.
     */
    static void access$9000(MakeupDataSource metadata) throws Exception {
        LookHandler.saveMetadata((MakeupItemMetadata) metadata);
    }

    /**
     * Converts a background response into a BACKGROUND-type Sku with the same GUID and
     * lastModified. The payload is stored as its Gson JSON form, and a null background throws
     * NullPointerException with the message below.
     */
    static Sku access$9100(GetBackgroundsResponse.Background background) {
        Objects.requireNonNull(background, "The background data should not be null");
        Sku.Builder builder = new Sku.Builder(background.guid);
        builder.type = FeatureType.BACKGROUND.toString();
        builder.lastModified = background.lastModified;
        return builder.setBackgroundInfo(new BackgroundInfo.Builder().setGuid(background.guid)
                .setPayload(GsonHolder.gson.toJson(background.payload)).build()).build();
    }

    /**
     * Reads the pattern-palette row for a sub-palette. Example: palette "P" and sub-palette
     * "P_1_3" give "1_3", which becomes "1, 3" for the query. "-1" means no indexes and queries
     * with an empty string, empty tokens are dropped, and a token that fails to parse is logged
     * and yields null.
     */
    private static ItemInfoEntry getPatternPaletteInfo(SQLiteDatabase database, String patternGuid, String paletteGuid,
            String subPaletteGuid) {
        String indexes = subPaletteGuid.replace(paletteGuid + "_", "");
        String validIndexes = !"-1".equals(indexes.trim()) ? indexes : "";
        String colorIndexes;
        try {
            colorIndexes = FluentIterable.from(validIndexes.split("_")).filter(token -> !TextUtils.isEmpty(token)).transform(value -> access$9800(value)).join(Joiner.on(", "));
        } catch (Throwable throwable) {
            Logger.error(TAG, "[getPatternPaletteInfo] failed.", throwable);
            return null;
        }
        return PatternPaletteDao.get(database, paletteGuid, patternGuid, colorIndexes);
    }

    /**
     * Indexes SKU metadata by skuGUID for queryMetadataByGuids.
     */
    static void access$9200(Map map, Sku metadata) throws Exception {
        map.put(metadata.skuGUID, metadata);
    }

    /**
     * Background variant of access$5100: a missing entry fails the Single with a checked
     * Exception.
     */
    static Sku access$9300(String skuGuid, Map map) throws Exception {
        if (map.isEmpty() || map.get(skuGuid) == null) {
            throw new Exception("get background metadata from server failed, guid=" + skuGuid);
        }
        return (Sku) map.get(skuGuid);
    }

    static void access$9400() throws Exception {
        Logger.info(TAG, "[transformToRelatedSkuGuidObservable] end");
    }

    /**
     * Takes the first metadata entry; an empty list throws here, and in access$7700 that error is
     * caught by onErrorReturn.
     */
    static Optional access$9500(List list) throws Exception {
        return Optional.of((MakeupItemMetadata) list.get(0));
    }

    /**
     * Exposes a color's default level as its intensity for the hair dye payload.
     */
    static Integer access$9600(MakeupColor color) {
        return color.getLevelDefault();
    }

    /**
     * Adds one finished component and reports the fraction done; total is a double, so 1 of 3
     * reports about 0.333 instead of 0.
     */
    static void access$9700(ProgressListener progressCallback, double total, AtomicInteger counter) throws Exception {
        progressCallback.onProgress(counter.incrementAndGet() / total);
    }

    /**
     * Trims before parsing, so "1, 3" split on "_" or "," still parses " 3".
     */
    static Integer access$9800(String value) {
        return ContourUtils.parseInt(value.trim());
    }

    static Integer access$9900(DalveTroSupportedPattern.ColorReference colorReference) {
        return colorReference.shineIntensity;
    }

    /**
     * Hops to the main thread before calling the listener, since progress comes from download
     * threads.
     */
    static void access$10000(ProgressListener progressCallback, Pair2.ProgressPair progress) throws Exception {
        AppRuntime.postToMain(() -> access$6500(progressCallback, progress));
    }

    static Iterable access$10100(Collection collection) throws Exception {
        return collection;
    }

    static String access$10200(SkuItem skuItem) {
        return skuItem.getItemGuid();
    }

    /**
     * Same as getColorsFromDalveTro but without shine and shimmer. A style that has patterns but
     * no color references returns an empty list.
     */
    private static List<MakeupColor> getColorsFromWearingStyle(BeautyMode mode, String dalveTroId) {
        final DalveTroWearingStyle skuPaletteReference = getMatchedDalveTroWearingStyle(dalveTroId);
        ImmutableList.Builder colors = new ImmutableList.Builder<>();
        List<Integer> intensities = new ArrayList<>();
        for (DalveTroWearingStyle.ColorReference colorRef : skuPaletteReference.colorReferences) {
            colors.add(getPaletteColor(dalveTroId, colorRef.paletteGuid, colorRef.paletteColorIndex));
            intensities.add(colorRef.colorIntensity);
        }

        return updateColorIntensities(mode, colors.build(), intensities);
    }

    /**
     * Each texture overwrites the same builder fields, so the last texture wins; an empty list
     * leaves the builder untouched.
     */
    static void fillBlushParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder, String blushProductId) {
        final List<TextureData> items =
                EffectRepository.findTextures(blushProductId);
        for (TextureData item : items) {
            final TextureData.ShimmerInfo shimmerInfo = item.getShimmerInfo();
            builder.setBlushTextureType(BlushPayload.textureIdToType(item.getGuid()))
                    .setBlushShimmerDensity(shimmerInfo.getDensity())
                    .setBlushGlowIntensity(shimmerInfo.getGlowIntensity())
                    .setBlushShimmerColor(shimmerInfo.getColor());
        }
    }

    static String access$10300(DalveTroEntity dalveTroItem) {
        return dalveTroItem.getItemGuid();
    }

    /**
     * A stored value of -1000 (-1 for definition) is treated as unset and replaced by the value of
     * the pattern's first mask record. A pattern with no mask records throws
     * IndexOutOfBoundsException.
     */
    static void fillBrowParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder, String patternId, String style) {
        final PatternPaletteInfo.Properties patternInfo = PatternPaletteDao.queryProperties(YMKDatabase.getReadableDatabase2(), patternId, style);
        final MaskRecord placeholder = EffectRepository.getPatternMasks(patternId).get(0);
        builder.setBrowPositionX(patternInfo.getBrowPositionX() != -1000 ? patternInfo.getBrowPositionX() : placeholder.getBrowPositionX())
                .setBrowPositionY(patternInfo.getBrowPositionY() != -1000 ? patternInfo.getBrowPositionY() : placeholder.getBrowPositionY())
                .setBrowThickness(patternInfo.getBrowThickness() != -1000 ? patternInfo.getBrowThickness() : placeholder.getBrowThickness())
                .setBrowCurvature(patternInfo.getBrowCurvature() != -1000 ? patternInfo.getBrowCurvature() : placeholder.getBrowCurvature())
                .setBrowDefinition(patternInfo.getBrowDefinition() != -1 ? patternInfo.getBrowDefinition() : placeholder.getBrowDefinition())
                .setBrowHeadLocation(patternInfo.getBrowHeadLocation() != -1000 ? patternInfo.getBrowHeadLocation() : placeholder.getBrowHeadLocation())
                .setBrowTailLocation(patternInfo.getBrowTailLocation() != -1000 ? patternInfo.getBrowTailLocation() : placeholder.getBrowTailLocation());
    }

    static Disposable access$10400(Disposable disposable) throws Exception {
        return disposable;
    }

    static String access$10500(DalveTroResponse.SkuItemInfo skuInfo) throws Exception {
        return skuInfo.skuGuid;
    }

    /**
     * Sets the highlight and contour settings for a face contour item. Intensity i is written to
     * the color at colorIndexList[i], and pairs whose index is out of range are skipped with a
     * warning. The pattern's sub type decides which settings are rebuilt from the given ids, and
     * the other setting stays as taken from liveSettingCtrl, or null when contour is disabled or
     * off.
     */
    static void fillFaceContourParameters(
            ApplyEffectCtrl.PayloadCreatorParameters.Builder builder,
            String dalveTroId,
            String skuId,
            String patternId,
            String paletteId,
            String gradientId,
            List<MakeupColor> colorList,
            ItemSubType itemSubType,
            boolean disableContour,
            List<Integer> intensityList,
            LiveSettingCtrl liveSettingCtrl) {
        Logger.info(TAG, "[fillFaceContourParameters]" +
                " skuGuid=" + skuId +
                " patternGuid=" + patternId +
                " paletteGuid" + paletteId +
                " subPaletteGuid=" + gradientId +
                " itemSubType=" + itemSubType.getLabel() +
                " colorSize=" + colorList.size());

        if (CollectionUtils.isEmpty(colorList)) {
            throw new IllegalArgumentException("[fillFaceContourParameters] color is empty");
        }
        final SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        final SchemaMigrationV23 pattern = Iterables.getFirst(EffectRepository.getTemplateItems(patternId), null);
        if (pattern == null) {
            throw new IllegalArgumentException("[fillFaceContourParameters] pattern is not in database, guid=" + patternId);
        }
        final ItemInfoEntry patternColorAlphaInfo =
                getPatternPaletteInfo(database, patternId, paletteId, gradientId);

        final List<Integer> colorList1 = patternColorAlphaInfo != null ? patternColorAlphaInfo.getColorIndexList() : Collections.emptyList();
        final boolean withHighlight = ContourUtils.Part.HIGHLIGHT.isIncludedIn(pattern.getSubType());
        final boolean withContour = ContourUtils.Part.CONTOUR.isIncludedIn(pattern.getSubType());
        // Without stored color indexes, derive them from the pattern
        List<Integer> colorIndexList = colorList1;
        // Without stored indexes, a highlight-and-contour pattern gets [0, 1], a contour-only
        // pattern [0], and a highlight-only pattern [0].
        if (colorIndexList.isEmpty()) {
            Logger.info(TAG, "[fillFaceContourParameters] colorIndexList is empty");
            colorIndexList = new LinkedList<>();
            if (withHighlight) {
                colorIndexList.add(colorIndexList.size());
            }
            if (withContour) {
                colorIndexList.add(colorIndexList.size());
            }
        }
        Logger.info(TAG, "[fillFaceContourParameters]" +
                " colors.size()=" + colorList.size() +
                ", intensities.size()=" + intensityList.size() +
                ", colorIndexList=" + colorIndexList);
        for (int i = 0; i < colorIndexList.size(); ++i) {
            final int colorIndex = colorIndexList.get(i);
            if (colorIndex < 0 || colorIndex >= colorList.size() || i >= intensityList.size()) {
                Logger.warn(TAG, "[fillFaceContourParameters]" +
                        " colorIndex=" + colorIndex +
                        ", colors.size()=" + colorList.size() +
                        ", intensityIndex=" + i +
                        ", intensities.size()=" + intensityList.size());
                continue;
            }
            colorList.get(colorIndex).setIntensity(intensityList.get(i));
        }

        Logger.info(TAG, "[fillFaceContourParameters] pattern" +
                " withHighlight=" + withHighlight +
                " withContour=" + withContour);

        // These live settings survive only for the part the pattern does not provide, for example
        // the contour setting when the pattern has only a highlight.
        final boolean withContourEffect = !disableContour &&
                liveSettingCtrl.isEnabled(BeautyMode.FACE_CONTOUR);
        FaceContourPayload.Setting highlightSetting =
                withContourEffect ? FaceContourSettingHelper.getHighlightSetting(liveSettingCtrl) : null;
        FaceContourPayload.Setting contourSetting =
                withContourEffect ? FaceContourSettingHelper.getContourSetting(liveSettingCtrl) : null;
        // Case 1: Pattern has highlight & contour
        if (colorIndexList.size() >= 2 && withHighlight && withContour) {
            highlightSetting = new FaceContourPayload.Setting(
                    dalveTroId,
                    skuId,
                    patternId,
                    paletteId,
                    gradientId,
                    colorList,
                    itemSubType,
                    0,
                    colorIndexList.get(0));
            contourSetting = new FaceContourPayload.Setting(
                    dalveTroId,
                    skuId,
                    patternId,
                    paletteId,
                    gradientId,
                    colorList,
                    itemSubType,
                    1,
                    colorIndexList.get(1));
        }
        // Case 2: Pattern only has highlight
        else if (withHighlight) {
            highlightSetting = new FaceContourPayload.Setting(
                    dalveTroId,
                    skuId,
                    patternId,
                    paletteId,
                    gradientId,
                    colorList,
                    itemSubType,
                    0,
                    colorIndexList.get(0));
        }
        // Case 3: Pattern only has contour
        else if (withContour) {
            contourSetting = new FaceContourPayload.Setting(
                    dalveTroId,
                    skuId,
                    patternId,
                    paletteId,
                    gradientId,
                    colorList,
                    itemSubType,
                    0,
                    colorIndexList.get(0));
        } else {
            // The sub type has neither part, so there is nothing to apply.
            throw new IllegalArgumentException("[fillFaceContourParameters]" +
                    " itemSubType=" + itemSubType.getLabel() +
                    " is not supported");
        }
        builder.setHighlightSetting(highlightSetting)
                .setContourSetting(contourSetting);
    }

    static void access$10600() throws Exception {
        Logger.info(TAG, "[downloadSkuSets] queryForCacheFirstThenUpdate disposed");
    }

    /**
     * Uses the SKU's item GUIDs as pattern candidates and returns the first one whose template
     * maps to the mode, or an empty string.
     */
    private static String getDefaultPatternGuid(BeautyMode mode, SkuEntity skuShadeEntity) {
        checkProduct(skuShadeEntity);
        final List<String> bestPatternGuids =
                FluentIterable.from(SkuItemDao.queryBySkuGuid(YMKDatabase.getReadableDatabase2(), skuShadeEntity.getGuid()))
                        .filter(Predicates.notNull())
                        .transform(skuItem -> access$10200(skuItem))
                        .toList();

        return (String) findFirstCompatibleGuid(mode, bestPatternGuids).or("");
    }

    /**
     * Without a set (empty, or exactly "N/A"), it uses one palette, the productGuid, with the
     * first color's intensity and shine, and the item's pattern type; ombre values are set only
     * for one-color ombre, from the stored row or empty defaults. With a set, palettes and shine
     * come from the set's color references and intensities from colorList, so both lists must be
     * in the same order. Lists.transform gives lazy views.
     */
    static void fillHairDyeParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder,
                                      String dalveTroGuid,
                                      String itemGuid,
                                      String productGuid,
                                      List<MakeupColor> colorList) {
        if (CollectionUtils.isEmpty(colorList)) {
            throw new IllegalArgumentException("[fillHairDyeParameters] color is empty!");
        }
        if (TextUtils.isEmpty(dalveTroGuid) || "N/A".equals(dalveTroGuid)) {
            final int mainColorIntensity = colorList.get(0).getLevelDefault();
            final int mainShineIntensity = colorList.get(0).getShineIntensity();
            final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(itemGuid);
            YMKPrimitiveData.HairDyePatternType patternType = YMKPrimitiveData.HairDyePatternType.NONE;
            Optional<ItemInfoEntry> patternColorAlphaInfo = Optional.absent();
            if (pattern != null) {
                patternType = pattern.getHairDyePatternType();
                builder.setHairDyePatternType(patternType);
                patternColorAlphaInfo = PatternPaletteDao.find(YMKDatabase.getReadableDatabase2(), productGuid, itemGuid);
            }
            if (patternType == YMKPrimitiveData.HairDyePatternType.ONE_COLOR_OMBRE) {
                final PatternPaletteInfo.Properties editRange =
                        patternColorAlphaInfo.isPresent() ? patternColorAlphaInfo.get().getProperties() : PatternPaletteInfo.EMPTY_PROPERTIES;
                builder.setOmbreRange(editRange.getOmbreRange());
                builder.setOmbreLineOffset(editRange.getOmbreLineOffset());
                builder.setColoringSection(editRange.getColoringSection());
            }
            builder.setPalettes(Collections.singletonList(productGuid))
                    .setColorIntensities(Collections.singletonList(mainColorIntensity))
                    .setShineIntensities(Collections.singletonList(mainShineIntensity));
        } else {
            final DalveTroSupportedPattern skuPaletteReference =
                    getMatchedDalveTroSupportedPattern(dalveTroGuid);

            final float defaultRange = skuPaletteReference.ombreRange;
            final float defaultLineOffset = skuPaletteReference.ombreLineOffset;
            builder.setPalettes(Lists.transform(skuPaletteReference.colorReferences, colorReference -> access$5500(colorReference)))
                    .setColorIntensities(Lists.transform(colorList, color -> access$9600(color)))
                    .setShineIntensities(Lists.transform(skuPaletteReference.colorReferences, colorReference -> access$9900(colorReference)))
                    .setOmbreRange(defaultRange)
                    .setOmbreLineOffset(defaultLineOffset);
        }
    }

    /**
     * Rejects both null and the shared SkuEntity.EMPTY marker with IllegalArgumentException.
     */
    private static void checkProduct(final SkuEntity skuEntity) {
        if (skuEntity == null || skuEntity == SkuEntity.EMPTY) {
            throw new IllegalArgumentException("Invalid product");
        }
    }

    /**
     * Example: palette "P" and index 2 give "P_2".
     */
    private static String formatSinglePaletteId(String paletteGuid, int paletteColorIndex) {
        return buildPaletteGuid(paletteGuid, Collections.singletonList(paletteColorIndex));
    }

    /**
     * Only the first color's glow and smooth values are used; an empty list throws
     * IllegalArgumentException.
     */
    static void fillFoundationParameters(ApplyEffectCtrl.PayloadCreatorParameters.Builder builder, List<MakeupColor> colorList) {
        if (CollectionUtils.isEmpty(colorList)) {
            throw new IllegalArgumentException("[fillFoundationParameters] color is empty!");
        }
        builder.setGlowIntensity(colorList.get(0).getGlowIntensity())
                .setSmoothIntensity(colorList.get(0).getSkinSmoothIntensity());
    }

    static Integer access$10700(String value) {
        return Integer.parseInt(value.trim());
    }

    /**
     * Joins the indexes with underscores after the GUID: "P" and [1, 3] give "P_1_3", and an empty
     * list gives "P_". The initial capacity is only a sizing hint.
     */
    private static String buildPaletteGuid(String guid, List<Integer> indices) {
        final StringBuilder builder = new StringBuilder(indices.size() << 1);
        for (Integer index : indices) {
            builder.append(index).append("_");
        }
        if (!indices.isEmpty()) {
            builder.setLength(builder.length() - 1);
        }
        return guid + "_" + builder;
    }

    static void access$10800(SkuEntity sku) throws Exception {
        Logger.warn(TAG, "downloadThenUpdateOnNextSdkInit failed, guid=" + sku.getGuid());
    }

    /**
     * Strips the suffix from each id on the io scheduler, then splits the ids into cached records
     * and ids still missing.
     */
    private static Single<Pair<Collection<DalveTroRecord>, List<String>>>
    queryRelatedSkuSets(final List<String> dalveTroIds) {
        return Observable.fromIterable(dalveTroIds)
                .subscribeOn(Schedulers.io())
                .map(dalveTroId -> DalveTroManager.stripSuffix(dalveTroId))
                .toList()
                .flatMap(list -> access$6200(list));
    }

    /**
     * Collections2.transform is a lazy view, so each Sku is rebuilt every time the result is
     * iterated.
     */
    static Collection access$10900(RequestTask.ResponseWrapper result) throws Exception {
        return Collections2.transform(((GetBackgroundsResponse) result.getResult()).getBackgrounds(), background -> access$9100(background));
    }

    /**
     * Only logs the failure; the background query has no other error handling.
     */
    static void access$11000(Throwable throwable) throws Exception {
        Logger.error(TAG, "[downloadSkuSets] queryForCacheFirstThenUpdate failed", throwable);
    }

    static void access$11100() throws Exception {
        Logger.info(TAG, "[downloadSkuSets] end");
    }

    /**
     * Must run off the main thread. The first entry always carries only the set GUID. Then, for
     * the first group whose GUID equals the full, unstripped set GUID, one entry is added per
     * referenced entity with its product and item GUIDs. Without a matching group only the set
     * entry is returned, and unsupported modes throw UnsupportedOperationException.
     */
    static List<ProductId> getProductIdsForEffect(final EffectId effectId) {
        ErrorReporter.checkNotMainThread();

        final ImmutableList.Builder result = ImmutableList.builder();
        result.add(new ProductId(EffectId.builder(effectId.type).setDalveTroGuid(effectId.dalveTroGuid).build()));

        if (DalveTroManager.isEyeOrHair(effectId.type.beautyMode)) {
            for (Pair<String, List<Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference>>> guidAndColorsAndEaches
                    : DalveTroQueries.getSupportedPatternReferences(DalveTroManager.stripSuffix(effectId.dalveTroGuid))) {
                if (!Objects.equals(effectId.dalveTroGuid, guidAndColorsAndEaches.first)) {
                    continue;
                }
                for (Pair<DalveTroEntity, DalveTroSupportedPattern.ColorReference> dalveTroColorReference : guidAndColorsAndEaches.second) {
                    final DalveTroEntity group = dalveTroColorReference.first;
                    result.add(new ProductId(EffectId.builder(effectId.type)
                            .setProductGuid(group.getSkuId())
                            .setSkuGuid(group.getItemGuid())
                            .build()));
                }
                break;
            }
        } else if (DalveTroManager.isLipStick(effectId.type.beautyMode)) {
            for (Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference>>> guidAndColorsAndEaches
                    : DalveTroQueries.getWearingStyleColorReferences(DalveTroManager.stripSuffix(effectId.dalveTroGuid))) {
                if (!Objects.equals(effectId.dalveTroGuid, guidAndColorsAndEaches.first)) {
                    continue;
                }
                for (Pair<DalveTroEntity, DalveTroWearingStyle.ColorReference> dalveTroColorReference : guidAndColorsAndEaches.second) {
                    final DalveTroEntity group = dalveTroColorReference.first;
                    result.add(new ProductId(EffectId.builder(effectId.type)
                            .setProductGuid(group.getSkuId())
                            .setSkuGuid(group.getItemGuid())
                            .build()));
                }
                break;
            }
        } else if (DalveTroManager.isJewelryMode(effectId.type.beautyMode)) {
            for (Pair<String, List<Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference>>> guidAndColorsAndEaches
                    : DalveTroQueries.getWearingStylePatternReferences(DalveTroManager.stripSuffix(effectId.dalveTroGuid))) {
                if (!Objects.equals(effectId.dalveTroGuid, guidAndColorsAndEaches.first)) {
                    continue;
                }
                for (Pair<DalveTroEntity, DalveTroWearingStyle.PatternReference> dalveTroColorReference : guidAndColorsAndEaches.second) {
                    final DalveTroEntity group = dalveTroColorReference.first;
                    result.add(new ProductId(EffectId.builder(effectId.type)
                            .setProductGuid(group.getSkuId())
                            .setSkuGuid(group.getItemGuid())
                            .build()));
                }
                break;
            }
        } else {
            throw new UnsupportedOperationException("unsupported SKU set type " + effectId.type.beautyMode.getFeatureType().toString());
        }
        return result.build();
    }

    static void access$11200(Map map, Sku metadata) throws Exception {
        map.put(metadata.skuGUID, metadata);
    }

    /**
     * No trim, so a token with spaces fails to parse; extractPaletteColorIndexes relies on that
     * failure to return an empty list.
     */
    static Integer access$11300(String value) {
        return Integer.parseInt(value);
    }

    /**
     * Builds one layer per pattern reference of the set's wearing style. References whose item is
     * not cached are skipped; rings and bracelets get layers, watches are built as bracelets, and
     * other effect types add nothing. The first pattern of the item's general pattern is used, and
     * a missing one throws IndexOutOfBoundsException.
     */
    public static List<BitmapLayer> getPerfectEffectItems(final PerfectEffect perfectEffect,
                                                              final String dalveTroId) {
        final List<BitmapLayer> items = new ArrayList<>();
        for (DalveTroWearingStyle.PatternReference skuInDalveTro : getDalveTroPatterns(dalveTroId)) {
            final String productGuid = skuInDalveTro.skuGuid;
            final String itemGuid = skuInDalveTro.itemGuid;
            final Optional skuEntityOp =
                    SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), itemGuid);
            if (skuEntityOp.isPresent()) {
                final SkuItem yPlusMetadata = (SkuItem) skuEntityOp.get();
                final PatternInfo shadowEffect =
                        TemplateQuery.queryPatterns(yPlusMetadata.getPatternGeneralGuid()).get(0);
                BitmapLayer.Builder effectBuilder = null;
                if (PerfectEffect.RING == perfectEffect) {
                    effectBuilder = BitmapLayer.builder(perfectEffect, productGuid, itemGuid)
                            .setDalveTroGuid(dalveTroId)
                            .withFilePath(shadowEffect.getModelPath())
                            .setObjectDistanceRatioBack(skuInDalveTro.objectDistanceRatioBack)
                            .setObjectDistanceRatioPalm(skuInDalveTro.objectDistanceRatioPalm)
                            .withIntensities(shadowEffect.getIntensities())
                            .setRingPosition(RingPosition.of(skuInDalveTro.position));
                } else if (PerfectEffect.BRACELET == perfectEffect
                        || PerfectEffect.WATCH == perfectEffect) {
                    effectBuilder = BitmapLayer.builder(PerfectEffect.BRACELET, productGuid, itemGuid)
                            .setDalveTroGuid(dalveTroId)
                            .setModelPath(shadowEffect.getModelPath())
                            .setObjectDistanceRatio(skuInDalveTro.objectDistanceRatio)
                            .setPlacement(shadowEffect.getPlacement());
                }
                if (effectBuilder != null) {
                    items.add(effectBuilder.build());
                }
            }
        }
        return items;
    }

    /**
     * Indexes set records by GUID for access$6200; a duplicate GUID keeps the later record.
     */
    static void access$11400(Map map, DalveTroRecord dalveTro) throws Exception {
        map.put(dalveTro.getGuid(), dalveTro);
    }

    /**
     * Throws like getMatchedDalveTroWearingStyle when the set has no usable style; a style with
     * colors only returns its pattern list as it is.
     */
    private static List<DalveTroWearingStyle.PatternReference> getDalveTroPatterns(String dalveTroId) {
        return getMatchedDalveTroWearingStyle(dalveTroId).patterns;
    }

    /**
     * Builds one eye shadow or liner setting per color reference. The session id is the SKU id of
     * the set item whose item GUID equals the reference's palette GUID, and the returned ids line
     * up with the settings. Each palette is loaded once per call through the cache. An
     * out-of-range color index falls back to 0. Intensity i comes from the caller's list if long
     * enough, else from the reference: with caller list [80] and references A (40) and B (60), A
     * gets 80 and B gets 60.
     */
    static List<String> fillEyeShadowLinerParameters(
            ApplyEffectCtrl.PayloadCreatorParameters.Builder builder,
            String dalveTroId,
            List<Integer> colorIntensityList) {
        List<String> sessionIds = new ArrayList<>();
        List<EyeShadowLinerPayload.Setting> settings = new ArrayList<>();
        Map<String, Palette> paletteCache = new HashMap<>();
        // Maps.uniqueIndex throws IllegalArgumentException if two set items share an item GUID.
        Map<String, DalveTroEntity> colorIndexCache =
                Maps.uniqueIndex(
                        DalveTroQueries.getItems(DalveTroManager.stripSuffix(dalveTroId)),
                        dalveTroItem -> access$10300(dalveTroItem));

        final String patternGuid;

        final DalveTroSupportedPattern dalveTroSupportedPattern =
                getMatchedDalveTroSupportedPattern(dalveTroId);
        patternGuid = dalveTroSupportedPattern.patternGuid;

        for (int index = 0; index < dalveTroSupportedPattern.colorReferences.size(); ++index) {
            final DalveTroSupportedPattern.ColorReference currentColor = dalveTroSupportedPattern.colorReferences.get(index);
            final String paletteGuid = currentColor.paletteGuid;
            final DalveTroEntity firstColor = colorIndexCache.get(paletteGuid);
            final String sessionId = firstColor.getSkuId();
            sessionIds.add(sessionId);

            Palette palette;
            if (paletteCache.containsKey(paletteGuid)) {
                palette = paletteCache.get(paletteGuid);
            } else {
                palette = EffectRepository.getPalette(currentColor.paletteGuid);
                paletteCache.put(paletteGuid, palette);
            }

            List<MakeupColor> colorList = EffectRepository.getColors(palette);
            final int curColorIndex = currentColor.paletteColorIndex >= 0 && currentColor.paletteColorIndex < colorList.size() ?
                    currentColor.paletteColorIndex : 0;
            final List<MakeupColor> newColorList = new ArrayList<>(colorList.size());
            for (int i = 0; i < colorList.size(); ++i) {
                final MakeupColor rawColor = colorList.get(i);
                // A new MakeupColor is built from each palette color, and only that new one is
                // changed below.
                final MakeupColor newColor = new MakeupColor(rawColor);
                newColorList.add(newColor);
                if (i == curColorIndex) {
                    final int colorIntensity = index < colorIntensityList.size() ?
                            colorIntensityList.get(index) : currentColor.colorIntensity;
                    newColor.setIntensity(colorIntensity);
                    newColor.setShimmerIntensity(currentColor.shimmerIntensity);
                }
            }

            EyeShadowLinerPayload.Setting setting = new EyeShadowLinerPayload.Setting(
                    patternGuid,
                    paletteGuid,
                    // Special key for sku set
                    buildPaletteGuid(paletteGuid, Collections.singletonList(curColorIndex)),
                    curColorIndex,
                    index,
                    newColorList);
            settings.add(setting);
        }

        builder.setEyeShadowLinerSettings(settings);
        return sessionIds;
    }

    /**
     * Records one server answer from SKU item GUID to product GUID in the shared map; a repeated
     * key replaces the earlier value.
     */
    static void access$11500(Map map, GetProductGuidsResponse.Item item)
            throws Exception {
        String skuGuid = item.getSkuGuid();
        String productGuid = item.getProductGuid();
        map.put(skuGuid, productGuid);
    }

    /**
     * Returns the cached look only when the repository's look id equals the requested one; an
     * empty id or a mismatched look yields absent.
     */
    static Optional<YMKPrimitiveData.Look> getLookFromDatabase(String lookId) {
        YMKPrimitiveData.Look look;
        if (!TextUtils.isEmpty(lookId)) {
            final YMKPrimitiveData.Look tmp =
                    EffectRepository.getLook(lookId);
            look = tmp != null && lookId.equals(tmp.getLookId()) ? tmp : null;
        } else {
            look = null;
        }
        return Optional.fromNullable(look);
    }

    /**
     * Holds the ids, colors and radius intensity resolved for one SKU application. The two package
     * constructors cover the plain-product case, with an empty set GUID, and the set case, with
     * every id empty and radius 0.
     */
    public static class ApplySkuInfo {
        private final List<EffectListener> listeners = Collections.synchronizedList(new ArrayList<>());

        private final BeautyMode mode;
        private final String dalveTroGuid;
        private final String productGuid;
        private final String paletteGuid;
        private final String patternGuid;
        private final String finalSkuItemGuid;
        private final String finalSubItemGuid;

        private final String extraGuid;
        private final List<MakeupColor> colors;

        private final int radiusIntensity;

        private final SkuEntity sku;

        private ApplySkuInfo(SkuEntity sku,
                             BeautyMode mode,
                             String dalveTroGuid,
                             String productGuid,
                             String paletteGuid,
                             String patternGuid,
                             String finalSkuItemGuid,
                             String finalSubItemGuid,
                             String extraGuid,
                             List<MakeupColor> colors,
                             int radiusIntensity) {
            this.sku = sku;
            this.mode = mode;
            this.dalveTroGuid = dalveTroGuid;
            this.productGuid = productGuid;
            this.paletteGuid = paletteGuid;
            this.patternGuid = patternGuid;
            this.finalSkuItemGuid = finalSkuItemGuid;
            this.finalSubItemGuid = finalSubItemGuid;
            this.extraGuid = extraGuid;
            this.colors = colors;
            this.radiusIntensity = radiusIntensity;
        }

        ApplySkuInfo(SkuEntity sku,
                     BeautyMode mode,
                     String productGuid,
                     String paletteGuid,
                     String patternGuid,
                     String finalSkuItemGuid,
                     String finalSubItemGuid,
                     String extraGuid,
                     List<MakeupColor> colors,
                     int radiusIntensity) {
            this(
                    sku, mode, "",
                    productGuid, paletteGuid,
                    patternGuid, finalSkuItemGuid, finalSubItemGuid, extraGuid, colors, radiusIntensity);
        }

        ApplySkuInfo(SkuEntity sku, BeautyMode mode,
                     String dalveTroGuid,
                     List<MakeupColor> colors) {
            this(
                    sku, mode, dalveTroGuid,
                    "", "", "",
                    "", "", "",
                    colors, 0);
        }

        public final BeautyMode getMode() {
            return mode;
        }

        public final String getDalveTroGuid() {
            return dalveTroGuid;
        }

        public final String getPaletteGuid() {
            return paletteGuid;
        }

        public final String getPatternGuid() {
            return patternGuid;
        }

        public final String getFinalSkuItemGuid() {
            return finalSkuItemGuid;
        }

        public final String getFinalSubItemGuid() {
            return finalSubItemGuid;
        }

        public final List<MakeupColor> getColors() {
            return colors;
        }

        public final String getProductGuid() {
            return productGuid;
        }

        public final int getRadiusIntensity() {
            return radiusIntensity;
        }
    }

    /**
     * Sends every progress value to the main thread through a posted runnable that calls the
     * delegate; wrapProgressCallback makes sure a listener is wrapped at most once.
     */
    static final class ProgressCallbackWrapper implements ProgressListener {
        /**
         * Shared no-op listener; wrapProgressCallback returns it as it is.
         */
        static final ProgressListener NO_OP = ProgressListenerImpl.getInstance();
        final ProgressListener delegate;

        ProgressCallbackWrapper(ProgressListener delegate) {
            this.delegate = delegate;
        }

        static void noOp() {
        }

        static void access$4700(ProgressCallbackWrapper wrapper, double progress) {
            wrapper.delegate.onProgress(progress);
        }

        @Override
        public final void onProgress(final double progress) {
            AppRuntime.postToMain(ProgressRunnable.create(this, progress));
        }
    }

    /**
     * Cache-first-then-update for looks: a cached look is returned at once while its update runs
     * in the background. Progress is tracked in LookUpdateRecords as DOWNLOADING and then
     * DOWNLOADED, and updateDownloadedLook replaces the cached look from a DOWNLOADED record
     * later.
     */
    static final class LookCacheFirstThenUpdateStrategy {
        private static final String TAG = "LookCacheFirstThenUpdateStrategy";

        /**
         * Takes the first metadata entry of the response; an empty list throws
         * IndexOutOfBoundsException.
         */
        static MakeupItemMetadata access$4700(List list) throws Exception {
            return (MakeupItemMetadata) list.get(0);
        }

        /**
         * Deferred so the cache and update-record checks run when the Single is subscribed.
         */
        static Single<YMKPrimitiveData.Look> newSingle(
                String newLookGuid,
                Configuration.ImageSource imageSource,
                ProgressListener progressCallbackWrapper,
                DownloadTaskCancelable task) {
            return Single.defer(
                    SkuDownloadCallable.create(newLookGuid, imageSource, task, progressCallbackWrapper));
        }

        /**
         * For a cached look, the update-record check runs inside a transaction. TRUE means an
         * update is already recorded, and the cached look is returned alone. FALSE starts a
         * background update task through submitLook, and the cached look is still returned. An
         * uncached look is downloaded directly.
         */
        static SingleSource access$4800(String lookGuid, Configuration.ImageSource source, DownloadTaskCancelable task,
                ProgressListener progressCallback) throws Exception {
            Optional<YMKPrimitiveData.Look> look = ApplyEffectUtility.getLookFromDatabase(lookGuid);
            if (look.isPresent()) {
                Logger.info(TAG, "[newSingle] Look status checking. lookGuid=" + lookGuid);
                if ((Boolean) Transactions.runInTransaction(LookUpdateRecords.getDatabase(), StringCallable.create(lookGuid))) {
                    return Single.just(look.get());
                }
                ApplyEffectUtility.submitLook(LookCacheImageLoadCallable.create(lookGuid, source, task));
                return Single.just(look.get());
            }
            Logger.info(TAG, "[newSingle] Start downloading. lookGuid=" + lookGuid);
            return ApplyEffectUtility.downloadLook(lookGuid, progressCallback, DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE,
                    source, task);
        }

        /**
         * A newer server timestamp records a DOWNLOADING row with the metadata JSON and starts a
         * LOW priority download that emits the metadata when it completes. Otherwise the look is
         * up to date and its update record is deleted.
         */
        static SingleSource access$4900(String lookGuid, Configuration.ImageSource source, DownloadTaskCancelable task,
                MakeupItemMetadata metadata) throws Exception {
            if (metadata.getLastModified() > LookHandler.getStoredTimestamp(metadata)) {
                addUpdateRecord(lookGuid, metadata);
                Logger.info(TAG, "[startLookUpdateTask] Updating outdated look. lookGuid=" + lookGuid);
                return MakeupDownloads.DownloadBuilder.forLook(metadata)
                        .setCacheStrategy(DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE)
                        .setImageSource(source).setInternalOptions(task).setPriority(NetworkTaskManager.Priority.LOW).start()
                        .observe().map(result -> metadata);
            }
            Logger.info(TAG, "Look is up-to-date. lookGuid=" + lookGuid);
            LookUpdateRecords.delete(lookGuid);
            return Single.just(metadata);
        }

        /**
         * Requests the look's metadata, runs the update through LookSourceLoader, and subscribes
         * with consumers that log and update the record; the returned Disposable is kept by
         * submitLook.
         */
        static Disposable access$5000(String lookGuid, Configuration.ImageSource source, DownloadTaskCancelable task)
                throws Exception {
            return new MakeupItemMetadataRequest(Collections.singletonList(lookGuid), true).createObservable().map(list -> access$4700(list))
                    .flatMap(LookSourceLoader.of(lookGuid, source, task)).subscribe(LoaderCleanupConsumer.create(lookGuid), LoaderErrorConsumer.create(lookGuid));
        }

        /**
         * Marks the record DOWNLOADED, which signals that the look can be replaced from the stored
         * metadata.
         */
        static void access$5100(String lookGuid) throws Exception {
            Logger.info(TAG, "[startLookUpdateTask] Look updated. lookGuid=" + lookGuid);
            LookUpdateRecords.setState(lookGuid, LookUpdateRecords.State.DOWNLOADED);
        }

        /**
         * Inserts a DOWNLOADING record. Without metadata the JSON is an empty string, which new
         * JSONObject rejects, so updateDownloadedLook would delete such a record instead of
         * applying it.
         */
        static void addUpdateRecord(String lookId, MakeupItemMetadata metadata) {
            LookUpdateRecords.insert(new LookUpdateRecords.Record(
                    lookId,
                    LookUpdateRecords.Type.LOOK,
                    metadata != null ? metadata.getMetadataJson().toString() : "",
                    LookUpdateRecords.State.DOWNLOADING));
        }

        /**
         * On failure the record is deleted, so the next access can start a fresh update.
         */
        static void access$5200(String lookGuid, Throwable throwable) throws Exception {
            Logger.error(TAG, "[startLookUpdateTask] Update look failed. lookGuid=" + lookGuid, throwable);
            LookUpdateRecords.delete(lookGuid);
        }

        /**
         * Applies a finished update in this order: parse the stored JSON, delete the old look,
         * block until the new download completes, save the new timestamp, and update the makeup
         * item row. A parse failure deletes the record and returns. The finally block deletes the
         * record on success and on failure alike, so each record is processed once. The blocking
         * wait means this must run on a worker thread.
         */
        static void updateDownloadedLook(LookUpdateRecords.Record row, Configuration.ImageSource imageSource) {
            final MakeupItemMetadata makeupItemMetadata;
            try {
                makeupItemMetadata = new MakeupItemMetadata(
                        new JSONObject(row.metadataJson));
            } catch (JSONException | ParseException parseException) {
                Logger.error(TAG, "[updateDownloadedLook] Parse JSON failed. row=" + row,
                        parseException);

                LookUpdateRecords.delete(row.guid);
                return;
            }
            Logger.info(TAG, "[updateDownloadedLook] MakeupItemMetadata parsed.");
            try {
                CacheCleaner.deleteById(row.guid, true);
                Logger.info(TAG, "[updateDownloadedLook] Old look deleted.");

                com.google.common.util.concurrent.Uninterruptibles.getUninterruptibly(MakeupDownloads.DownloadBuilder.forLook(makeupItemMetadata)
                        .setImageSource(imageSource)
                        .start()
                        .observe().toFuture());
                Logger.info(TAG, "[updateDownloadedLook] Look updated.");
                LookHandler.saveMetadata(makeupItemMetadata);
                Logger.info(TAG, "[updateDownloadedLook] Modified date updated.");
                MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), makeupItemMetadata.getType(), makeupItemMetadata);
                Logger.info(TAG, "[updateDownloadedLook] MakeupItemMetadata updated.");
            } catch (Throwable throwable) {
                Logger.error(TAG, "[updateDownloadedLook] updateDownloadedLook failed.", throwable);
            } finally {
                LookUpdateRecords.delete(row.guid);
                Logger.info(TAG, "[updateDownloadedLook] Record deleted.");
            }
        }

        /**
         * Returns TRUE when an update record already exists. Otherwise it inserts a placeholder
         * DOWNLOADING record and returns FALSE, so when run inside the transaction in access$4800
         * the check and the insert happen together.
         */
        static Boolean access$5300(String lookGuid) throws Exception {
            Optional record = LookUpdateRecords.find(lookGuid);
            if (record.isPresent()) {
                Logger.info(TAG,
                        "Look is updating or updated. lookGuid=" + lookGuid + ", state="
                        + ((LookUpdateRecords.Record) record.get()).state);
                return Boolean.TRUE;
            }
            addUpdateRecord(lookGuid, null);
            return Boolean.FALSE;
        }
    }
}
