/*
 * Loads ID-system templates (patterns, textures, palettes) for a list of ids and records them
 * locally. getIdSystemData2 sends the ids to the server in batches, passes the responses to
 * IdSystemDataLoader and then IdSystemDataMaker, and yields the TemplateRecords with the built
 * TemplateResult. fetchIdSystemIds and downloadIdSystemSingle then write results to the database
 * on one dedicated insert thread. The download*Images methods fetch the image files of one
 * palette, pattern or texture into the cache root. The remaining helpers add ID-system components
 * to an EffectRepository.TemplateData unless the guid is empty, already present or excluded.
 */
package app.idsystem;

import android.text.TextUtils;
import android.util.Pair;

import cache.CacheDirs;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import dao.IdSystemInfoDao;
import db.CursorHelper;
import beauty.util.TemplateUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;
import makeup.template.ThumbnailTemplate;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdSystemDataHelper {
    /**
     * Shared by every entry point: getAndIncrement gives each call a distinct number, printed as
     * the "[#n]" prefix so log lines of concurrent requests can be told apart.
     */
    final static AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Modes listed here never get an ID-system component from putIdSystemItem, and
     * IdSystemDataMaker skips zip downloads for requests whose beauty mode is listed.
     */
    final static List<BeautyMode> eyeContactModes = ImmutableList.of(BeautyMode.EYE_CONTACT);
    /**
     * Unbounded, so submitted insert work is queued rather than rejected while the single worker
     * is busy.
     */
    private final static BlockingQueue<Runnable> insertQueue = new LinkedBlockingQueue<>();
    /**
     * One core and one maximum thread means database inserts scheduled here run one at a time in
     * submission order; the one-minute keep-alive applies to the core thread as well because of
     * the static block below.
     */
    private final static ThreadPoolExecutor insertExecutor = new ThreadPoolExecutor(1, 1,
            1, TimeUnit.MINUTES, insertQueue, new ThreadFactoryBuilder().setNameFormat("IdSystemDataHelperInsertDBThread").setPriority(Thread.MAX_PRIORITY).build());
    /**
     * Rx wrapper over insertExecutor; fetchIdSystemIds and downloadIdSystemSingle observeOn it
     * just before their database writes.
     */
    private static final Scheduler insertScheduler = Schedulers.from(insertExecutor);

    static {
        // Lets the only worker thread exit after a minute idle; the executor starts a new one when
        // the next task is queued.
        insertExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Registers guid as an ID_SYSTEM component keyed by guid, with the mode derived from
     * altFeatureSKU; empty guids and SKUs whose feature type maps to EYE_CONTACT are dropped
     * without a trace.
     */
    private static void putIdSystemItem(final EffectRepository.TemplateData effectRepositoryData, final String guid, final String altFeatureSKU,
                                        final PaletteSourceType paletteType) {
        if (TextUtils.isEmpty(guid) || eyeContactModes.contains(BeautyMode.valueOfSkuFeatureType(altFeatureSKU))) {
            return;
        }
        effectRepositoryData.idSystemComponents.put(guid, new EffectRepository.TemplateComponent(guid, EffectRepository.TemplateComponent.ComponentType.ID_SYSTEM,
                TemplateUtils.keyToMode(altFeatureSKU), paletteType));
    }

    public static List<String> filterDownloadedIds(final List<String> guidList, final String categoryGuid, final int requestId) {
        List<String> onlineIds = new ArrayList<>();
        Collection<TemplateRecord> downloadedIdSystemInfos = new ArrayList<>();
        for (String guid : guidList) {
            // A record is only queued when the id is already in the database and a category is
            // given; fetchIdSystemIds passes an empty category, so nothing is recorded on that
            // path.
            if (IdSystemInfoDao.exists(YMKDatabase.getReadableDatabase2(), guid) && !TextUtils.isEmpty(categoryGuid)) {
                downloadedIdSystemInfos.add(new TemplateRecord(guid, categoryGuid, 0));
            }
            onlineIds.add(guid);
        }
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] Filter out downloaded IDs; ids.size()=" + guidList.size()
                + ", onlineIds.size()=" + onlineIds.size());
        // The recorded ids are written as TemplateRecords with 0 as the third value, through
        // CollectionInsertTask run inside CursorHelper.runInTransaction, before the list is
        // returned.
        CursorHelper.runInTransaction(YMKDatabase.getReadableDatabase2(), CollectionInsertTask.create(downloadedIdSystemInfos));
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] Insert downloaded IDs completed. downloadedIdSystemInfos.size()="
                + downloadedIdSystemInfos.size());
        return onlineIds;
    }

    public static Maybe<Pair<List<TemplateRecord>, EffectRepository.TemplateResult>>
    getIdSystemData2(final List<String> ids, final String categoryGuid, final BeautyMode beautyModeKey, final PaletteSourceType type,
                     final float intensity, final NetworkTaskManager.Priority priority, final DownloadTaskCancelable downloadManager) {
        final String sku = TemplateUtils.modeToKey(beautyModeKey);
        // Counter is taken once here and passed to every later stage so all log lines of this load
        // share one "[#n]".
        final int requestId = requestCounter.getAndIncrement();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getIdSystemData(); ids.size()=" + ids.size());
        final List<String> onlineIds = IdSystemDataHelper.filterDownloadedIds(ids, categoryGuid, requestId);
        // An empty list ends the load at once as an empty Maybe, with no network request made.
        if (onlineIds.isEmpty()) {
            return Maybe.empty();
        }
        // Ids go out in batches of 30; the batch results are gathered into one list, resolved by
        // IdSystemDataLoader, then IdSystemDataMaker builds the records and TemplateResult. Note
        // the maker gets the full ids list, not onlineIds, so every requested id receives a
        // record.
        return Observable.fromIterable(Lists.partition(onlineIds, 30))
                .flatMap(IdGroupBuilderMapper.create(requestId, priority))
                .toList()
                .flatMap(new IdSystemDataLoader(requestId, ids, priority, downloadManager))
                .flatMap(new IdSystemDataMaker(downloadManager, requestId, ids, categoryGuid, beautyModeKey, type, sku, intensity))
                .toMaybe();
    }

    static Observable<Map<String, ImageDownloadTarget>> downloadPaletteImages(final PaletteData palette,
                                                                               final NetworkTaskManager.Priority priority,
                                                                               final DownloadTaskCancelable downloadManager) {
        final int requestId = requestCounter.getAndIncrement();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #downloadPaletteImages(); begin");
        // Builds the download targets of the palette under the cache root; the palette's own guid
        // is passed on as the category of each download.
        final Map<String, ImageDownloadTarget> components = ImageDownloadTarget.buildPaletteTargets(palette, CacheDirs.rootDir());
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #downloadPaletteImages(); component count=" + components.size());
        return downloadComponents(palette.attr_guid, components, priority, downloadManager, requestId);
    }

    static Observable<Map<String, ImageDownloadTarget>> downloadPatternImages(final ItemTemplate pattern,
                                                                               final NetworkTaskManager.Priority priority,
                                                                               final DownloadTaskCancelable downloadManager) {
        final int requestId = requestCounter.getAndIncrement();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #downloadPatternImages(); begin");
        final Map<String, ImageDownloadTarget> components = ImageDownloadTarget.buildPatternTargets(pattern, CacheDirs.rootDir());
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getDownloadComponents(); component count=" + components.size());
        return downloadComponents(pattern.attr_guid, components, priority, downloadManager, requestId);
    }

    static Observable<Map<String, ImageDownloadTarget>> downloadTextureImages(final ThumbnailTemplate texture,
                                                                               final NetworkTaskManager.Priority priority,
                                                                               final DownloadTaskCancelable downloadManager) {
        final int requestId = requestCounter.getAndIncrement();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #downloadTextureImages(); begin");
        final Map<String, ImageDownloadTarget> components = ImageDownloadTarget.buildTextureTargets(texture, CacheDirs.rootDir());
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getDownloadComponents(); component count=" + components.size());
        return downloadComponents(texture.attr_guid, components, priority, downloadManager, requestId);
    }

    /**
     * Starts one download per target, waits for all of them through toList, then emits the target
     * map itself once; an empty map emits an empty map, and any failed download fails the whole
     * observable.
     */
    static Observable<Map<String, ImageDownloadTarget>> downloadComponents(final String categoryGuid,
                                                                             final Map<String, ImageDownloadTarget> downloadTemplateComponents,
                                                                             final NetworkTaskManager.Priority priority,
                                                                             final DownloadTaskCancelable downloadManager,
                                                                             final int requestId) {
        return Observable.fromIterable(downloadTemplateComponents.values())
                .flatMapSingle(IdSystemDownloadMapper.create(downloadManager, categoryGuid, priority, requestId))
                .toList()
                .map(DownloadMapLogger.create(requestId, downloadTemplateComponents))
                .toObservable();
    }

    /**
     * Emits categoryGuid once every id has been loaded and written to the database. The empty
     * category given to getIdSystemData2 means records are built without a category, and toSingle
     * turns an empty Maybe (no ids to load) into a NoSuchElementException error.
     */
    public static Single<String> fetchIdSystemIds(final DownloadTaskCancelable downloadManager,
                                                        final String categoryGuid,
                                                        final List<String> guidList) {
        // The insert step runs on the single insert thread; results are then handed to
        // Schedulers.io() so subscribers never run on that thread.
        return getIdSystemData2(guidList, "", TemplateUtils.keyToMode(categoryGuid), PaletteSourceType.SKU, EffectRepository.DEFAULT_INTENSITY,
                NetworkTaskManager.Priority.LOW, downloadManager)
                .toSingle()
                .observeOn(insertScheduler)
                .flatMap(ResultInsertMapper.create(categoryGuid))
                .observeOn(Schedulers.io());
    }

    public static Single<List<Pair<TemplateRecord, EffectRepository.TemplateResult>>>
    downloadIdSystemSingle(final Collection<EffectRepository.TemplateComponent> components,
                           final String categoryGuid,
                           final NetworkTaskManager.Priority priority,
                           final DownloadTaskCancelable downloadManager) {
        // Fresh request id only for logging this batch of component downloads.
        final int requestId = requestCounter.getAndIncrement();
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] #getDownloadIDSystemSingle(); downloadComponentMap.size()=" + components.size());
        // Non-ID_SYSTEM components are dropped; components whose Maybe completes empty add nothing
        // to the list. The collected pairs are written one by one on the insert thread, and the
        // same list is emitted.
        return Observable.fromIterable(components)
                .filter(IdSystemTypeFilter.getInstance())
                .flatMapMaybe(MaybeDownloadMapper.create(requestId, categoryGuid, priority, downloadManager))
                .toList()
                .observeOn(IdSystemDataHelper.insertScheduler)
                .map(InsertListMapper.create(requestId));
    }

    /**
     * Same outcome as containsItem followed by putIdSystemItem: empty guids and guids already in
     * items are left alone, so calling it twice for one guid adds at most one component.
     */
    public static void addItemIfAbsent(final EffectRepository.TemplateData effectRepositoryData,
                                       final String guid,
                                       final String altFeatureSKU,
                                       final PaletteSourceType paletteType) {
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        SchemaMigrationV23 item = null;
        for (SchemaMigrationV23 ele : effectRepositoryData.items) {
            if (ele.getGuid().equals(guid)) {
                item = ele;
                break;
            }
        }
        if (item != null) {
            return;
        }
        putIdSystemItem(effectRepositoryData, guid, altFeatureSKU, paletteType);
    }

    public static boolean containsItem(EffectRepository.TemplateData effectRepositoryData, String guid) {
        return findItem(effectRepositoryData, guid) != null;
    }

    /**
     * Empty or null guids report false without touching the database.
     */
    public static boolean isDownloaded(final String guid) {
        return !TextUtils.isEmpty(guid) && IdSystemInfoDao.exists(YMKDatabase.getWritableDatabase2(), guid);
    }

    /**
     * Linear scan of items returning the first element whose guid equals the argument, or null
     * when none does.
     */
    private static SchemaMigrationV23 findItem(EffectRepository.TemplateData effectRepositoryData, String guid) {
        for (SchemaMigrationV23 ele : effectRepositoryData.items) {
            if (ele.getGuid().equals(guid)) {
                return ele;
            }
        }
        return null;
    }

    /**
     * Cached files are named by guid directly under the cache root.
     */
    public static File getCacheFile(String guid) {
        return new File(CacheDirs.rootDir(), guid);
    }

    /**
     * Unlike addItemIfAbsent, also skips guids whose palette PaletteData.isAvailable reports for
     * this palette type.
     */
    public static void addItemIfNeeded(final EffectRepository.TemplateData effectRepositoryData,
                                       final String guid,
                                       final String altFeatureSKU,
                                       final PaletteSourceType paletteType) {
        if (PaletteData.isAvailable(guid, paletteType) || containsItem(effectRepositoryData, guid)) {
            return;
        }
        putIdSystemItem(effectRepositoryData, guid, altFeatureSKU, paletteType);
    }

    /**
     * File.length returns 0 when the file does not exist, so a missing cache file reads as size 0.
     */
    public static long getZipFileSize(String guid) {
        final File file = getCacheFile(guid);
        return file.length();
    }
}
