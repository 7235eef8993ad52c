package dalvetro;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import db.CursorHelper;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.makeup.net.DalveTroContentRequest;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.SkuItemInfo;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse.DalveTroInfo;
import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateComponent;
import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateComponent.ComponentType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.DalveTroTemplates;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import sku.manager.SkuQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads SKU set data and syncs it into local templates. querySkuSetsAndInsert fetches the full
 * ID list, then hands it to queryAndSyncToDB. queryAndSyncToDB requests the IDs in batches and
 * passes every returned DalveTroInfo to DalveTroResponseHandler. That handler splits the entries
 * into jewelry and other beauty modes and queues ID-system downloads, adding extra ones per
 * jewelry SKU through queryDalveTroItems. Once all downloads finish, it calls
 * DalveTroTemplates.sync. The remaining static helpers classify BeautyMode values, parse GUID
 * suffixes and clear the SKU set tables.
 */
public final class DalveTroManager {
    /**
     * The mapper and end-action classes log under the same literal, not through this constant.
     */
    private static final String TAG = "DalveTroUnit";
    /**
     * Matches a GUID ending in "_sp_" plus at least two digits, and group 1 is everything before
     * it. For example, "necklace_sp_03" gives "necklace", while "necklace_sp_3" does not match.
     * The greedy prefix means "a_sp_12_sp_34" gives "a_sp_12".
     */
    private static final Pattern spSuffixPattern = Pattern.compile("^(.*)_sp_\\d{2,}$");
    private static final Pattern wsSuffixPattern = Pattern.compile("^(.*)_ws_\\d{2,}$");

    /**
     * Returns the text after "_lk_" only when splitting yields exactly two tokens. For example,
     * "ring_lk_band" gives "band". "a_lk_b_lk_c" (three tokens) and "ring_lk_" (split drops the
     * trailing empty token, leaving one) are logged and give "". A GUID without the separator also
     * gives "".
     */
    public static String getLinkedPart(String guid) {
        if (isLinked(guid)) {
            String[] tokens = guid.split("_lk_");
            if (tokens.length == 2) {
                return tokens[1];
            } else {
                Logger2.info(TAG, "Unexpected tokens from : " + guid);
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * DalveTroResponseHandler uses this to route RING, BRACELET, WATCH and JEWELRY entries to the
     * per-SKU pattern lookup instead of the direct item download.
     */
    static boolean isJewelry(BeautyMode beautyMode) {
        switch (beautyMode) {
            case RING:
            case BRACELET:
            case WATCH:
            case JEWELRY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Public entry to the package-private isJewelry check, with the same four modes.
     */
    public static boolean isJewelryMode(BeautyMode beautyMode) {
        return isJewelry(beautyMode);
    }

    public static boolean isEyeOrHair(BeautyMode mode) {
        switch (mode) {
            case EYE_SHADOW:
            case EYE_LINES:
            case HAIR_DYE:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLipStick(BeautyMode mode) {
        switch (mode) {
            case LIP_STICK:
                return true;
            default:
                return false;
        }
    }

    /**
     * A plain substring test, so a GUID that merely contains "_lk_" anywhere counts as linked.
     */
    public static boolean isLinked(String guid) {
        return guid.contains("_lk_");
    }

    /**
     * ignoreElement discards the synced list, so callers see only completion or the error. Every
     * ID from the server is synced with triggerDelete true. doFinally logs the end on success,
     * error or disposal.
     */
    public static Completable querySkuSetsAndInsert(DownloadTaskCancelable downloadTaskCancelable) {
        Logger2.info(TAG, "[queryDalveTroListAndInsertToDB] start");
        return fetchDalveTroIdList()
                .flatMap(QueryAndSyncMapper.create(downloadTaskCancelable))
                .ignoreElement()
                .doFinally(QueryEndAction.getInstance());
    }

    /**
     * The ID list is handed on together with the value 30, and each resulting chunk is turned into
     * its own SKU set request by DalveTroListMapper.
     */
    public static Observable<DalveTroResponse> fetchSkuSetsInBatches(List<String> ids) {
        // Each chunk holds up to 30 consecutive IDs, and the last may be shorter: 65 IDs give 30,
        // 30 and 5. Because flatMap merges the requests, responses from different chunks may
        // arrive in any order. An empty list emits no chunks and completes at once.
        return Observable.fromIterable(Lists.partition(ids, 30)).flatMap(DalveTroListMapper.getInstance());
    }

    /**
     * Emits the IDs in the order the content response lists them. doFinally logs the end however
     * the Single terminates.
     */
    public static Single<List<String>> fetchDalveTroIdList() {
        Logger2.info(TAG, "[getDalveTroIDListFromServer] start");
        return new DalveTroContentRequest().createObservable()
                .map(DalveTroIdExtractor.getInstance())
                .doFinally(GetIdsEndAction.getInstance());
    }

    // Loads the SKUs of the given jewelry items and pairs each SKU GUID with its pattern GUIDs.
    static Single<List<Pair<String, Multimap<BeautyMode, String>>>> queryDalveTroItems(Multimap<BeautyMode, SkuItemInfo> jewelryItems) {
        // Only the first entry seen for a given SKU GUID contributes its item GUID. Later entries
        // with the same SKU GUID are skipped.
        final Set<String> dupDalveTro = new HashSet<>();
        final Set<String> jewelryGuids = new HashSet<>();
        for (BeautyMode beautyMode : jewelryItems.keySet()) {
            for (SkuItemInfo skuItemInfo : jewelryItems.get(beautyMode)) {
                if (!dupDalveTro.contains(skuItemInfo.skuGuid)) {
                    dupDalveTro.add(skuItemInfo.skuGuid);
                    jewelryGuids.add(skuItemInfo.itemGuid);
                }
            }
        }
        // The lookup bypasses the cache and does not retry, so a failed request fails the whole
        // sync.
        final SkuQuery.Options options = new SkuQuery.Options.Builder().setPriority(NetworkTaskManager.Priority.NORMAL)
                .setUseCache(false)
                .setForceRefresh(false)
                .setRetry(false)
                .build();
        // If the query result has no value, IterableExtractor gives an empty iterable and the
        // Single emits an empty list. Otherwise each Sku becomes a pair of its GUID and the
        // pattern GUIDs whose item GUID is in jewelryGuids.
        return SkuQuery.query(dupDalveTro, 0, options)
                .flattenAsObservable(IterableExtractor.getInstance())
                .map(DalveTroMetadataMapper.create(jewelryGuids))
                .toList();
    }

    /**
     * Fails with RuntimeException when any requested ID is absent from the responses. See
     * DalveTroResponseHandler.
     */
    public static Single<List<DalveTroInfo>> queryAndSyncToDB(final List<String> queryIds, final boolean triggerDelete, final DownloadTaskCancelable target) {
        Logger2.info(TAG, "[queryAndSyncToDB] start::dalveTroIds=" + queryIds + ", removeOtherIds=" + triggerDelete);
        // concatMapIterable flattens each response's DalveTroInfo list, and toList gathers all of
        // them before the handler runs. The handler can therefore check the complete set of
        // returned IDs at once.
        return fetchSkuSetsInBatches(queryIds)
                .concatMapIterable(ResponseListExtractor.getInstance())
                .toList()
                .flatMap(DalveTroResponseHandler.create(queryIds, target, triggerDelete))
                .doFinally(SyncEndAction.getInstance());
    }

    //********************************
    // METHODS: CLEAR
    //********************************

    public static void evictAll(SQLiteDatabase db) {
        Logger2.info(TAG, "[evictAll] start");
        CursorHelper.runInTransaction(db, DeleteAllTask.create(db));
        Logger2.info(TAG, "[evictAll] end");
    }

    //********************************
    // METHODS: OTHERS
    //********************************

    public static boolean isValidSkuId(String skuId) {
        // Rejects null, the empty string and the literal "N/A". For example, "N/A" gives false and
        // "12" gives true.
        return !TextUtils.isEmpty(skuId) && !"N/A".equals(skuId);
    }

    /**
     * Throws IllegalArgumentException when the template store has no entry for the ID. Otherwise
     * it builds a SkuEntity keyed by the stored SKU id under the SKU_SET_SKU_ID column, carrying
     * the entry's own ID and item GUID.
     */
    public static SkuEntity findSkuByDalveTroId(String dalveTroId) {
        Optional<DalveTroEntity> dalveTroEntityRH = DalveTroTemplates.findDalveTroById(dalveTroId);
        if (!dalveTroEntityRH.isPresent()) {
            throw new IllegalArgumentException("Can't find dalveTro, id=" + dalveTroId);
        }
        DalveTroEntity dalveTro = dalveTroEntityRH.get();
        String dalveTroSkuId = dalveTro.getSkuId();
        return SkuEntity
                .builder()
                .column("SKU_SET_SKU_ID")
                .value(dalveTroSkuId)
                .setDalveTroId(dalveTro.getDalveTroId())
                .setItemGuid(dalveTro.getItemGuid())
                .build();
    }

    static List<TemplateComponent> buildTemplateItems(Multimap<BeautyMode, String> itemGuidsMap) {
        List<TemplateComponent> templateList = new ArrayList<>();
        // Deduplicates pattern IDs across all beauty modes, so a pattern listed under two modes
        // produces one component, tagged with whichever mode is iterated first. An empty map gives
        // an empty list.
        final Set<String> patternIds = new HashSet<>();
        for (BeautyMode beautyMode : itemGuidsMap.keySet()) {
            for (String patternId : itemGuidsMap.get(beautyMode)) {
                if (!patternIds.contains(patternId)) {
                    patternIds.add(patternId);
                    templateList.add(new TemplateComponent(
                            patternId,
                            ComponentType.ID_SYSTEM,
                            beautyMode,
                            PaletteSourceType.DOWNLOAD));
                }
            }
        }
        return templateList;
    }

    /**
     * Tries the "_sp_" pattern, then "_ws_", then a single "_lk_" split, and returns at the first
     * rule that applies. For example: "ring_ws_12" gives "ring"; "ring_lk_band" gives "ring";
     * "a_lk_b_sp_01" gives "a_lk_b", because the "_sp_" rule wins first. "a_lk_b_lk_c" is logged
     * and returned unchanged.
     */
    public static String stripSuffix(String itemGuid) {
        Matcher matcher = spSuffixPattern.matcher(itemGuid);
        if (matcher.matches()) {
            return matcher.group(1);
        } else {
            matcher = wsSuffixPattern.matcher(itemGuid);
            if (matcher.matches()) {
                return matcher.group(1);
            } else {
                if (itemGuid.contains("_lk_")) {
                    String[] tokens = itemGuid.split("_lk_");
                    if (tokens.length == 2) {
                        itemGuid = tokens[0];
                    } else {
                        Logger2.info(TAG, "Unexpected tokens from : " + itemGuid);
                    }
                }
                return itemGuid;
            }
        }
    }
}
