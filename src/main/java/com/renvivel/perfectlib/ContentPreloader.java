/*
 * Copies bundled makeup content into local storage and the database, reading from a "preload"
 * folder under the base path when that directory exists, or otherwise from a folder inside the app
 * assets. preloadAll chains six sections in a fixed order: ID system components, fun stickers,
 * SKUs, SKU sets, looks and mapping tables. A failing item is reported through
 * issueListener.putFailure and then skipped, and most sections also absorb their own errors so
 * that later sections still run. Earlier sections add installed ids to downloadedComponentIds and
 * later SKU and look checks read that set, so the section order matters.
 */
package com.renvivel.perfectlib;

import dao.ReferenceElementDao;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.exceptions.FunStickerNotSupportedException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.FunStickerTemplate;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import com.renvivel.perfectlib.ph.template.DalveTroTemplates;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;
import com.renvivel.perfectlib.ph.template.TemplateVersion;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import app.idsystem.MakeupDownloads;
import makeup.template.ItemTemplate;
import app.io.IoUtils;
import app.network.Keys;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import app.prefs.StreamCopier;
import app.runtime.AppRuntime;
import assets.AssetOpener;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.Closeables;
import color.ValueParser;
import dao.IdSystemInfoDao;
import db.CursorHelper;
import download.ArchiveExtractor;
import mapping.MappingResult;
import paths.CachePaths;
import paths.PathConfig;
import storage.Dirs;
import feature.FeatureType;

/**
 * Preloads bundled content (built-in ID system components, fun stickers, SKUs, SKU sets, looks and mapping tables)
 * either from the external "preload" test folder, if it exists, or from the assets folder.
 */
@Keep
final class ContentPreloader {

    /**
     * True when the preload test directory exists. listBuiltInComponents, readText, downloadFile,
     * copyComponentFile and preloadMappingTable use it to choose java.io.File access over asset
     * access.
     */
    final boolean useExternalFolder;
    /**
     * Unlike the other folder fields, this path has no trailing slash, so callers wrap it in
     * ensureTrailingSlash before appending an id.
     */
    final String builtInFolder;
    /**
     * Includes the quality subfolder and a trailing slash. For example, SD quality gives a path
     * ending in "FunSticker/SD/", so "metadata.json" can be appended directly.
     */
    final String funStickerFolder;
    /**
     * Ends with a slash, so file names such as "SKU_info.json" and "metadata.json" are appended by
     * plain concatenation.
     */
    final String skuFolder;
    final String dalveTroFolder;
    final String lookFolder;
    final String mappingFolder;
    /**
     * Receives one putFailure call per failing content id. Each call carries a
     * ContentIssueException, or a more specific exception for unsupported fun stickers and looks.
     */
    final PerfectLib.InitialCallbackHolder issueListener;
    /**
     * Holds the ids of components known to be available: ID system components, fun stickers, nail
     * and eye contact patterns, and reference elements. SKU pattern checks and
     * isDownloadComponentsIntact read this set instead of the database. The ConcurrentHashMap
     * backing lets additions and lookups happen from several threads without extra locking.
     */
    final Set<String> downloadedComponentIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final String tutorialFolder;
    /**
     * Only FILE makes getRoomFolder copy and unzip the SKU room image zip. The value is also
     * passed on to KernelHandler.collectDataWithRoom.
     */
    final Configuration.ImageSource imageSource;

    /**
     * Chooses the content root once. If <base path>preload/ is a directory it is used and
     * rootFolder is ignored. Otherwise rootFolder must point into the assets, or an
     * UnsupportedOperationException is thrown. All later methods branch on useExternalFolder
     * instead of checking the directory again.
     */
    @Keep
    ContentPreloader(Path rootFolder, PerfectLib.InitialCallbackHolder onIssue,
                     Configuration.ImageSource imageSource, Configuration.FunStickerQuality funStickerQuality){
        final String preloadRootFolder = PathConfig.getBasePath() + "preload/";
        final File folder = new File(preloadRootFolder);
        String prefixFolder;
        if (folder.isDirectory()) {
            Logger2.info("ContentPreloader", "preload test folder exist! use this folder to preload content");
            useExternalFolder = true;
            builtInFolder = preloadRootFolder + "Built-in";
            funStickerFolder = preloadRootFolder + "FunSticker/" + (funStickerQuality == Configuration.FunStickerQuality.SD ? "SD" : "HD") + "/";
            skuFolder = preloadRootFolder + "SKU/";
            dalveTroFolder = preloadRootFolder + "SKU_SET/";
            lookFolder = preloadRootFolder + "LOOK/";
            mappingFolder = preloadRootFolder + "MAPPING/";
            tutorialFolder = preloadRootFolder + "TUTORIAL/";
        } else {
            // A non-asset rootFolder is rejected. The only file-system source this class supports
            // is the preload test folder.
            if (!rootFolder.isAssets) {
                throw new UnsupportedOperationException("External path isn't supported.");
            }
            Logger2.info("ContentPreloader", "use assets folder to preload content");
            useExternalFolder = false;
            prefixFolder = IoUtils.ensureTrailingSlash(rootFolder.path);
            builtInFolder = prefixFolder + "Built-in";
            funStickerFolder = prefixFolder + "FunSticker/" + (funStickerQuality == Configuration.FunStickerQuality.SD ? "SD" : "HD") + "/";
            skuFolder = prefixFolder + "SKU/";
            dalveTroFolder = prefixFolder + "SKU_SET/";
            lookFolder = prefixFolder + "LOOK/";
            mappingFolder = prefixFolder + "MAPPING/";
            tutorialFolder = prefixFolder + "TUTORIAL/";
        }
        issueListener = onIssue;
        this.imageSource = imageSource;
    }

    //*********************************************** preload contents ***********************************************//

    @Keep
    io.reactivex.Completable preload() {
        // The resource is the System.nanoTime() start value, taken before the chain is built. The
        // disposer receives that value when the completable terminates; logTotalTime takes exactly
        // such a Long and logs the elapsed milliseconds.
        return io.reactivex.Completable
                .using(System::nanoTime, PreloadContinueFunction.of(this), PreloadLongConsumer.get());
    }

    /**
     * The six sections are joined with andThen, so each one starts only after the previous one has
     * completed. Because of this ordering, components installed by the ID system and fun sticker
     * sections are already in downloadedComponentIds when SKUs check their patterns. The first
     * five sections end in onErrorResumeNext, which turns a section-wide error into completion.
     * The mapping section has no section-level handler; per-type errors are absorbed inside
     * preloadMappingTable. The final list of (type, skus) pairs goes to
     * ProductMappingUtility.MAPPING_COLLECTOR.
     */
    static io.reactivex.CompletableSource preloadAll(ContentPreloader preloader) throws Exception {
        return io.reactivex.Observable.fromCallable(() -> listBuiltInComponents(preloader)).flatMapIterable(Arrays::asList).map((io.reactivex.functions.Function<String, String>) ContentIdMapper.instance())
                .filter(ContentStringFilter.getInstance()::test).filter(PreloadStringPredicate.create(preloader)::test)
                .flatMapSingle(id -> preloadIdSystemComponent(preloader, id))
                .toList().ignoreElement().onErrorResumeNext(ContentPreloader::onIdSystemContentError).doOnComplete(ContentPreloadAction.getInstance())
                .andThen(io.reactivex.Observable.fromCallable(() -> loadFunStickerTemplates(preloader)).flatMapIterable(io.reactivex.internal.functions.Functions.identity()).filter(ContentPreloaderFilter.getInstance()::test)
                        .filter(PreloadResultPredicate.create(preloader)::test)
                        .flatMapSingle(PreloadResultFunction.create(preloader)).toList()
                        .ignoreElement().onErrorResumeNext(ContentPreloader::onFunStickerContentError).doOnComplete(ContentPreloadTask.getInstance()))
                .andThen(io.reactivex.Observable.defer(() -> loadSkuMetadata(preloader)).flatMapSingle((io.reactivex.functions.Function<Sku, io.reactivex.SingleSource<Sku>>) PreloadFunction.create(preloader)).toList()
                        .doOnSuccess(ContentPreloadConsumer2.getInstance()).ignoreElement().onErrorResumeNext(ContentPreloader::onSkuError)
                        .doOnComplete(ContentPreloadRunnable2.getInstance()))
                .andThen(io.reactivex.Completable.defer(() -> loadDalveTroInfo(preloader)).onErrorResumeNext(ContentPreloader::onDalveTroError)
                        .doOnComplete(ContentPreloadRunnable3.instance()))
                .andThen(io.reactivex.Single.fromCallable(() -> loadLookMetadata(preloader)).flatMapObservable((io.reactivex.functions.Function<Map<String, MakeupMetadata>, io.reactivex.ObservableSource<MakeupMetadata>>) ContentPreloadFunction2.create(preloader))
                        .flatMapSingle((io.reactivex.functions.Function<MakeupMetadata, io.reactivex.SingleSource<MakeupMetadata>>) PreloadSourceFunction.of(preloader)).toList().doOnSuccess(PreloadListConsumer.getInstance()).ignoreElement()
                        .onErrorResumeNext(ContentPreloader::onLookError).doOnComplete(PreloadCompleteAction.getInstance()))
                .andThen(io.reactivex.Observable.fromArray(FeatureType.values()).filter(ContentPreloadPredicate.getInstance()::test).map(type -> type.toString())
                        .flatMap(type -> preloadMappingTable(preloader, type)).toList().doOnSuccess(ProductMappingUtility.MAPPING_COLLECTOR).ignoreElement());
    }

    /**
     * TextUtils.isEmpty treats null the same as "", so both null and empty ids are rejected.
     */
    static boolean isValidFolder(String id) throws Exception {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Keeps only the last path segment. For example, "Built-in/abc" becomes "abc".
     */
    static String toContentId(String path) throws Exception {
        return new File(path).getName();
    }

    /**
     * Converts nanoseconds to milliseconds with integer division, which truncates. For example,
     * 2,500,000,000 ns is logged as 2500 ms.
     */
    static void logTotalTime(Long startTime) throws Exception {
        Logger2.info("ContentPreloader", "preload total time=" + (System.nanoTime() - startTime) / 1000000L + " ms");
    }

    //********************************************** ID system contents **********************************************//

    static String[] listBuiltInComponents(ContentPreloader preloader) throws Exception {
        // Each entry name is one component folder; installBuiltInComponent later looks for
        // content.zip inside it.
        String[] names;
        if (preloader.useExternalFolder) {
            names = new File(preloader.builtInFolder).list();
        } else {
            names = AppRuntime.getContext().getAssets().list(preloader.builtInFolder);
        }
        // File.list returns null when the path is not a directory or cannot be read.
        // requireNonNull turns that into an exception that names the path, and
        // onIdSystemContentError logs it and skips the whole ID section.
        Objects.requireNonNull(names, "asset folder is invalid, path=" + preloader.builtInFolder);
        return names;
    }

    /**
     * Returns true only when EffectRepository has neither a look nor a pattern with this id, so
     * the component still needs installing.
     */
    static boolean isIdSystemComponentNotInDatabase(ContentPreloader preloader, String id) throws Exception {
        SQLiteDatabase database = YMKDatabase.getReadableDatabase2();
        if (EffectRepository.getLook(id) == null && EffectRepository.getPattern(id) == null) {
            return true;
        }
        // An id already in the database is still added to the shared set, because later SKU and
        // look checks consult only downloadedComponentIds.
        preloader.downloadedComponentIds.add(id);
        Logger2.info("ContentPreloader", "[preloadIdSystemContent] pass already in database component, id=" + id);
        return false;
    }

    /**
     * Runs the install lazily in a Single. The error function, built with the same preloader and
     * id, replaces a failure with a value. One broken component therefore never fails the
     * section's toList.
     */
    static io.reactivex.SingleSource preloadIdSystemComponent(ContentPreloader preloader, String id) throws Exception {
        return io.reactivex.Single.fromCallable(PreloadCallable2.create(preloader, id))
                .onErrorResumeNext(PreloadErrorFunction2.create(preloader, id));
    }

    /**
     * The zip path is <builtInFolder>/<id>/content.zip. For example, id "abc" reads
     * ".../Built-in/abc/content.zip". The instance installComponent extracts it, parses it and
     * records the id.
     */
    static String installBuiltInComponent(ContentPreloader preloader, String id) throws Exception {
        return preloader.installComponent(id, IoUtils.ensureTrailingSlash(preloader.builtInFolder)
                + IoUtils.ensureTrailingSlash(id) + "content.zip");
    }

    /**
     * Reports the cause wrapped in a ContentIssueException, then emits the id so the stream
     * continues as if the component had succeeded.
     */
    static io.reactivex.SingleSource onIdSystemComponentFailed(ContentPreloader preloader, String id, Throwable e) throws Exception {
        Logger2.errorWithCause("ContentPreloader", "preload ID system content failed, id=" + id, e);
        preloader.issueListener.putFailure(id, new ContentIssueException(e));
        return io.reactivex.Single.fromCallable(() -> id);
    }

    /**
     * Completes instead of propagating, so the fun sticker section and every later section still
     * run after an ID section error.
     */
    static io.reactivex.CompletableSource onIdSystemContentError(Throwable e) throws Exception {
        Logger2.errorWithCause("ContentPreloader", "preload ID system content error", e);
        return io.reactivex.Completable.complete();
    }

    static void logIdSystemContentDone() throws Exception {
        Logger2.info("ContentPreloader", "[preloadIdSystemContent] done");
    }

    //*********************************************** fun sticker contents ********************************************//

    static Collection<FunStickerInfo.TemplateEntry> loadFunStickerTemplates(ContentPreloader preloader) throws Exception {
        // In external mode, a missing metadata.json makes readText throw FileNotFoundException.
        // onFunStickerContentError logs that case as a single line.
        String metadataFilePath = preloader.funStickerFolder + "metadata.json";
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] read metadataFilePath=" + metadataFilePath);
        String metadataJson = preloader.readText(metadataFilePath);
        // If the JSON has no "templates" array, Gson keeps the field's empty-list initializer, so
        // the size logged below is 0 and nothing is preloaded.
        Collection<FunStickerInfo.TemplateEntry> templates = json.GsonHolder.gson.fromJson(metadataJson, FunStickerInfo.class).templates;
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] parse templates, size=" + templates.size());
        return templates;
    }

    /**
     * Entries without a guid are dropped, because the guid names both the folder and the database
     * record.
     */
    static boolean hasGuid(FunStickerInfo.TemplateEntry entry) throws Exception {
        return !TextUtils.isEmpty(entry.guid);
    }

    /**
     * Same role as the ID system check, but the lookup is by guid through IdSystemInfoDao. A guid
     * already stored is added to the shared set and filtered out.
     */
    static boolean isFunStickerNotInDatabase(ContentPreloader preloader, FunStickerInfo.TemplateEntry entry)
            throws Exception {
        String guid = entry.guid;
        if (!IdSystemInfoDao.findByGuid(YMKDatabase.getReadableDatabase2(), guid).isPresent()) {
            return true;
        }
        preloader.downloadedComponentIds.add(guid);
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] pass already in database component, id=" + guid);
        return false;
    }

    static io.reactivex.SingleSource preloadFunStickerComponent(ContentPreloader preloader, FunStickerInfo.TemplateEntry entry)
            throws Exception {
        String guid = entry.guid;
        // The target folder is resolved before the Single is built so that the error function gets
        // the same File and can delete a partial extraction.
        File file = FunStickerPaths.getTemplateFolder(guid);
        return io.reactivex.Single.fromCallable(ContentPreloadCallable.create(preloader, guid, entry, file))
                .onErrorResumeNext(ContentPreloadErrorFunction2.create(preloader, file, guid));
    }

    /**
     * The order of steps is deliberate. The template is extracted, parsed and version-checked
     * first, the database record is inserted only after that, and the guid joins the shared set
     * last. A template that fails at any step therefore has no record and is not counted as
     * available.
     */
    static String preloadFunSticker(ContentPreloader preloader, String guid, FunStickerInfo.TemplateEntry entry,
                                    File file) throws Exception {
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] copy component id=" + guid);
        // downloadURL is treated as a file name relative to <funStickerFolder>/<guid>/, not as a
        // network address.
        preloader.downloadFile(IoUtils.ensureTrailingSlash(preloader.funStickerFolder)
                + IoUtils.ensureTrailingSlash(guid) + entry.downloadURL, file);
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] validate version id=" + guid);
        FunStickerTemplate template = TemplateUtils.parseFunStickerTemplate(guid, false);
        // An unsupported version is thrown as FunStickerNotSupportedException. onFunStickerFailed
        // reports that type as it is, without wrapping it.
        if (!template.isSupportedVersion()) {
            throw new FunStickerNotSupportedException("SDK supports version 5 but template \"" + guid
                    + "\" is version " + template.getVersion());
        }
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] insert component id=" + guid);
        SQLiteDatabase database = YMKDatabase.getWritableDatabase2();
        // The insert runs inside a transaction on the writable database, so a failing insert
        // leaves no partial row.
        CursorHelper.runInTransaction(database, DatabasePreloadRunnable.create(database, guid));
        preloader.downloadedComponentIds.add(guid);
        return guid;
    }

    /**
     * Stores the guid as a TemplateRecord through IdSystemInfoDao. isFunStickerNotInDatabase looks
     * guids up through that same DAO on later runs.
     */
    static void preloadDatabase(SQLiteDatabase database, String guid) {
        IdSystemInfoDao.insert(database, new TemplateRecord(guid));
    }

    static io.reactivex.SingleSource onFunStickerFailed(ContentPreloader preloader, File file, String guid, Throwable e)
            throws Exception {
        // The extracted folder is removed before reporting, so a failed template leaves no files
        // behind for the next run to see.
        StreamCopier.deleteFile(file);
        Logger2.errorWithCause("ContentPreloader", "preload fun sticker content failed, id=" + guid, e);
        if (e instanceof FunStickerNotSupportedException) {
            preloader.issueListener.putFailure(guid, e);
        } else {
            preloader.issueListener.putFailure(guid, new ContentIssueException(e));
        }
        return io.reactivex.Single.fromCallable(() -> guid);
    }

    static io.reactivex.CompletableSource onFunStickerContentError(Throwable e) throws Exception {
        // A missing file is logged as one line without a stack trace; any other error is logged
        // with its cause. In both cases the section completes so the SKU section still runs.
        if (e instanceof FileNotFoundException) {
            Logger2.error("ContentPreloader", "preload fun sticker content error." + e);
        } else {
            Logger2.errorWithCause("ContentPreloader", "preload fun sticker content error", e);
        }
        return io.reactivex.Completable.complete();
    }

    static void logFunStickerContentDone() throws Exception {
        Logger2.info("ContentPreloader", "[preloadFunStickerContent] done");
    }

    //*************************************************** SKU contents ************************************************//

    static io.reactivex.ObservableSource<Sku> loadSkuMetadata(ContentPreloader preloader) throws Exception {
        // The SKU section needs two files: SKU_info.json carries the version data for each guid,
        // and metadata.json carries the full SKU definitions. Both must list the same guids.
        String versionFilePath = preloader.skuFolder + "SKU_info.json";
        Logger2.info("ContentPreloader", "[preloadSku] read versionFilePath=" + versionFilePath);
        String versionJson = preloader.readText(versionFilePath);
        SkuInfo2 skuInfo = json.GsonHolder.gson.fromJson(versionJson, SkuInfo2.class);
        Logger2.info("ContentPreloader", "[preloadSku] check versions, size=" + skuInfo.skus.size());

        String metadataFilePath = preloader.skuFolder + "metadata.json";
        Logger2.info("ContentPreloader", "[preloadSku] read metadataFilePath=" + metadataFilePath);
        String metadataJson = preloader.readText(metadataFilePath);
        SkuListResult parser = new SkuListResult(metadataJson);
        Collection<Sku> skus = parser.getSkus();
        // The mapped strings from metadata.json are compared below against each SKU_info.json
        // guid, to find entries that are defined in only one file.
        List<String> skuIds = com.google.common.collect.FluentIterable.from(skus).transform((com.google.common.base.Function<Sku, String>) ContentPreloadMapper.getInstance()).toList();

        // Entries are keyed by guid. If a guid appears twice in SKU_info.json, the later entry
        // replaces the earlier one.
        Map<String, SkuInfo2.SkuEntry> entries = new HashMap<>();
        for (SkuInfo2.SkuEntry entry : skuInfo.skus) {
            entries.put(entry.guid, entry);
            // A guid found only in SKU_info.json is reported; nothing else is done with it, since
            // there is no metadata to preload.
            if (!skuIds.contains(entry.guid)) {
                String message = "sku id=" + entry.guid
                        + " only define in file SKU_info.json, also has to define in metadata.json!";
                Logger2.error("ContentPreloader", "[preloadSku] " + message);
                preloader.issueListener.putFailure(entry.guid, new ContentIssueException(message));
            }
        }

        List<Sku> validSkus = new ArrayList<>();
        for (Sku sku : skus) {
            SkuInfo2.SkuEntry entry = entries.get(sku.skuGUID);
            // A SKU found only in metadata.json is reported and skipped, because there are no
            // version numbers to check it against.
            if (entry == null) {
                String message = "sku id=" + sku.skuGUID
                        + " only define in file metadata.json, also has to define in SKU_info.json correctly!";
                Logger2.error("ContentPreloader", "[preloadSku] " + message);
                preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                continue;
            }
            // A SKU is kept when makeupVer lies in [1, versionFor(type)] and skuFormatVer lies in
            // [1, 4]. For example, if versionFor returns "3.0", makeupVer 2.5 passes and 3.5
            // fails, and skuFormatVer 4.0 passes while 4.1 fails. SKUs that fail this check are
            // dropped without a putFailure call; the log line below shows only the counts. A
            // non-numeric version string makes parseFloat throw, which ends the section through
            // onSkuError.
            if (Float.compare(entry.makeupVer, 1.0F) >= 0
                    && Float.compare(Float.parseFloat(FeatureType.versionFor(sku.type)), entry.makeupVer) >= 0
                    && Float.compare(entry.skuFormatVer, 1.0F) >= 0 && Float.compare(4.0F, entry.skuFormatVer) >= 0) {
                validSkus.add(sku);
            }
        }
        Logger2.info("ContentPreloader", "[preloadSku] preload metadata size=" + parser.getSkus().size()
                + ", after version filter size=" + validSkus.size());
        // ImmutableList.copyOf rejects null elements and takes a snapshot of the list, which the
        // SKU chain then iterates.
        return io.reactivex.Observable.fromIterable(ImmutableList.copyOf(validSkus));
    }

    /**
     * Returns the guid of the given SKU.
     */
    static String access$7900(Sku sku) {
        return sku.skuGUID;
    }

    /**
     * Builds a per-SKU Single whose error function, created with the same preloader and SKU,
     * replaces a failure with a value, so one bad SKU does not fail the section's toList.
     */
    static io.reactivex.SingleSource<Sku> preloadSku(ContentPreloader preloader, Sku sku) throws Exception {
        Logger2.info("ContentPreloader", "[preloadSku] preload the new SKU, id=" + sku.skuGUID);
        return io.reactivex.Single.fromCallable(ContentPreloadCallable4.create(preloader, sku)).onErrorResumeNext(PreloadErrorFunction.create(preloader, sku));
    }

    /**
     * Builds a KernelHandler for the SKU and then branches by category: eyewear,
     * ring/bracelet/watch/necklace, earrings, and everything else. Each branch either inserts the
     * SKU via insertToDb or reports a failure and stops. The SKU itself is returned on every path,
     * so the caller's list always contains it. Pattern presence is checked against
     * downloadedComponentIds, which the earlier sections filled.
     */
    static Sku preloadSkuByProtocolMethod(ContentPreloader preloader, Sku sku) throws Exception {
        Logger2.info("ContentPreloader", "[preloadSkuByProtocolMethod] sku id=" + sku.skuGUID);
        // This is null unless imageSource is FILE and the room image zip was found and unzipped.
        String roomFolder = preloader.getRoomFolder(sku);
        KernelHandler.ImageFileHandler copier = PreloaderCallback.create(preloader);
        KernelHandler databaseHelper = KernelHandler.collectDataWithRoom(Collections.singleton(sku), preloader.imageSource,
                roomFolder, copier);
        // The unzipped room images are deleted as soon as collectDataWithRoom returns; nothing
        // after this line reads that folder.
        if (roomFolder != null) {
            StreamCopier.deleteFile(new File(roomFolder));
        }
        if (ValueParser.toCategory(sku.type) == FeatureType.EYE_WEAR) {
            // An eyewear SKU without a subtype is logged and returned. It is not inserted, and no
            // putFailure is sent.
            if (TextUtils.isEmpty(sku.subType)) {
                Logger2.error("ContentPreloader", "Skip empty sub type for eyewear SKU.");
                return sku;
            }
            // Cube eyewear needs its content zip with pattern images. The zip is unzipped, loaded
            // into the handler, and the unzipped folder is deleted before the insert below.
            if (ItemSubType.EYEWEAR_CUBE.getLabel().equals(sku.subType)) {
                File file = preloader.unzipContent(sku, true, false);
                KernelHandler.loadEyewearTemplate(sku, databaseHelper, file);
                StreamCopier.deleteFile(file);
            } else {
                // A subtype other than cube or 3D is logged and returned without an insert or a
                // failure report.
                if (!ItemSubType.EYEWEAR_3D.getLabel().equals(sku.subType)) {
                    Logger2.error("ContentPreloader", "Skip unknown sub type '" + sku.subType + "' for eyewear SKU.");
                    return sku;
                }
                // 3D eyewear requires every pattern guid of every item to be already available.
                // The first pattern with an empty or missing guid reports the SKU and stops, so
                // later patterns are not checked.
                for (Sku.SkuItem item : sku.items) {
                    for (ItemTemplate pattern : item.info.itemContent.patterns) {
                        if (TextUtils.isEmpty(pattern.attr_patternGuid)) {
                            String message = "No pattern GUID can be found in SKU '" + item.itemGUID + "'";
                            Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                            preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                            return sku;
                        }
                        if (!preloader.downloadedComponentIds.contains(pattern.attr_patternGuid)) {
                            String message = "preload sku failed, lack of pattern=" + pattern.attr_patternGuid
                                    + ", id=" + sku.skuGUID;
                            Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                            preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                            return sku;
                        }
                    }
                }
            }
            // Reached only by cube eyewear, or by 3D eyewear whose patterns are all present.
            databaseHelper.insertToDb();
            return sku;
        }
        // Accessories use the same per-pattern check as 3D eyewear, but a pattern missing from the
        // set gets one reload attempt from the SKU's content zip before the SKU fails.
        if (ImmutableSet.of(FeatureType.RING, FeatureType.BRACELET, FeatureType.WATCH, FeatureType.NECKLACE)
                .contains(ValueParser.toCategory(sku.type))) {
            for (Sku.SkuItem item : sku.items) {
                for (ItemTemplate pattern : item.info.itemContent.patterns) {
                    if (TextUtils.isEmpty(pattern.attr_patternGuid)) {
                        String message = "No pattern GUID can be found in SKU '" + item.itemGUID + "'";
                        Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                        preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                        return sku;
                    }
                    if (!preloader.downloadedComponentIds.contains(pattern.attr_patternGuid)) {
                        String message = "preload sku failed, lack of pattern=" + pattern.attr_patternGuid + ", id="
                                + sku.skuGUID;
                        Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                        // This file is used only in the log line that follows.
                        File file = new File(IoUtils.ensureTrailingSlash(preloader.skuFolder) + sku.content_zip);
                        new File("");
                        Logger2.info("ContentPreloader", "try to reload " + file.getAbsolutePath());
                        // Extracts <skuFolder>/<content_zip> as the component with this pattern
                        // guid. On success the instance installComponent adds the guid to the set,
                        // so the check below passes and the loop moves on. An IOException here
                        // escapes to the per-SKU error function.
                        preloader.reloadComponent(pattern.attr_patternGuid, sku.content_zip);
                        if (preloader.downloadedComponentIds.contains(pattern.attr_patternGuid)) {
                            Logger2.info("ContentPreloader", "Content zip of " + pattern.attr_patternGuid + "reloaded.");
                            continue;
                        }
                        preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                        return sku;
                    }
                }
            }
            databaseHelper.insertToDb();
            return sku;
        }
        // Earrings read their pattern guids from item.info.pattern as plain strings, instead of
        // from itemContent.patterns. The empty-guid check and the reload attempt are otherwise the
        // same as for accessories.
        if (ValueParser.toCategory(sku.type) == FeatureType.EARRINGS) {
            for (Sku.SkuItem item : sku.items) {
                for (String patternGuid : item.info.pattern) {
                    if (TextUtils.isEmpty(patternGuid)) {
                        String message = "No pattern GUID can be found in SKU '" + item.itemGUID + "'";
                        Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                        preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                        return sku;
                    }
                    if (!preloader.downloadedComponentIds.contains(patternGuid)) {
                        String message = "preload sku failed, lack of pattern=" + patternGuid + ", id=" + sku.skuGUID;
                        Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
                        Logger2.info("ContentPreloader", "try to reload "
                                + new File(IoUtils.ensureTrailingSlash(preloader.skuFolder) + sku.content_zip)
                                .getAbsolutePath());
                        preloader.reloadComponent(patternGuid, sku.content_zip);
                        if (preloader.downloadedComponentIds.contains(patternGuid)) {
                            Logger2.info("ContentPreloader", "Content zip of " + patternGuid + " reloaded.");
                            continue;
                        }
                        preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
                        return sku;
                    }
                }
            }
            databaseHelper.insertToDb();
            return sku;
        }
        // Nail and eye contact SKUs unzip their content first and add their pattern guids to the
        // shared set, so the integrity check below can pass for them. Other categories go straight
        // to that check.
        if (ValueParser.toCategory(sku.type) == FeatureType.NAIL) {
            preloader.preloadNailSku(sku, databaseHelper);
        } else if (ValueParser.toCategory(sku.type) == FeatureType.EYE_CONTACT) {
            preloader.preloadEyeContactSku(sku, databaseHelper);
        }
        // The filtered component ids of the handler must all be present in downloadedComponentIds.
        // isDownloadComponentsIntact logs every missing id, not only the first, before the SKU is
        // reported.
        if (preloader.isDownloadComponentsIntact(com.google.common.collect.FluentIterable.from(databaseHelper.components)
                .filter((com.google.common.base.Predicate<KernelHandler.DownloadComponent>) ContentPreloadFilter.create()).transform((com.google.common.base.Function<KernelHandler.DownloadComponent, String>) ContentPreloadFunction.instance()).toList())) {
            databaseHelper.insertToDb();
        } else {
            String message = "preload sku failed, lack of download component, id=" + sku.skuGUID;
            Logger2.error("ContentPreloader", "[preloadSkuByProtocolMethod] " + message);
            preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(message));
        }
        return sku;
    }

    /**
     * Copies a file from skuFolder to localPath. An IOException is rethrown unchecked through
     * ExceptionWrapper.propagate.
     */
    static void installComponent(ContentPreloader preloader, String fileName, String localPath) {
        try {
            preloader.copyComponentFile(preloader.skuFolder, fileName, localPath);
        } catch (IOException e) {
            throw ExceptionWrapper.propagate(e);
        }
    }

    /**
     * Matches components of type IDC or IDC_FILES; all other types return false.
     */
    static boolean isIdcItem(KernelHandler.DownloadComponent item) {
        return item.getType() == KernelHandler.ComponentType.IDC
                || item.getType() == KernelHandler.ComponentType.IDC_FILES;
    }

    static String getDownloadItemId(KernelHandler.DownloadComponent item) {
        return item.getId();
    }

    /**
     * Reports the failure, then emits the same SKU so the section's toList still completes.
     */
    static io.reactivex.SingleSource onSkuFailed(ContentPreloader preloader, Sku sku, Throwable e) throws Exception {
        Logger2.errorWithCause("ContentPreloader", "[preloadSku] failed, id=" + sku.skuGUID, e);
        preloader.issueListener.putFailure(sku.skuGUID, new ContentIssueException(e));
        return io.reactivex.Single.just(sku);
    }

    /**
     * The count includes SKUs that failed, because both onSkuFailed and the early returns in
     * preloadSkuByProtocolMethod still emit their SKU.
     */
    static void logSkuSuccess(List list) throws Exception {
        Logger2.info("ContentPreloader", "[preloadSku] success, preloaded size=" + list.size());
    }

    static io.reactivex.CompletableSource onSkuError(Throwable e) throws Exception {
        // Same split as the other section handlers: a missing file is logged as one line, and
        // anything else is logged with its cause. The section then completes so the SKU set
        // section still runs.
        if (e instanceof FileNotFoundException) {
            Logger2.error("ContentPreloader",
                    "[preloadSku] error, please check json files format and void empty(null) item." + e);
        } else {
            Logger2.errorWithCause("ContentPreloader",
                    "[preloadSku] error, please check json files format and void empty(null) item", e);
        }
        return io.reactivex.Completable.complete();
    }

    static void logSkuComplete() throws Exception {
        Logger2.info("ContentPreloader", "[preloadSku] complete");
    }

    //************************************************* look contents *************************************************//

    static Map<String, MakeupMetadata> loadLookMetadata(ContentPreloader preloader) throws Exception {
        // Looks follow the SKU pattern: LOOK_info.json supplies the makeupVer for each guid, and
        // metadata.json supplies the full metadata. Only entries that pass the version check are
        // returned.
        String versionFilePath = preloader.lookFolder + "LOOK_info.json";
        Logger2.info("ContentPreloader", "[preloadLook] read versionFilePath=" + versionFilePath);
        String versionJson = preloader.readText(versionFilePath);
        LookInfo lookInfo = json.GsonHolder.gson.fromJson(versionJson, LookInfo.class);
        Logger2.info("ContentPreloader", "[preloadLook] check versions, size=" + lookInfo.looks.size());
        String metadataFilePath = preloader.lookFolder + "metadata.json";
        Logger2.info("ContentPreloader", "[preloadLook] read metadataFilePath=" + metadataFilePath);
        String metadataJson = preloader.readText(metadataFilePath);
        List<MakeupMetadata> metadataList = new LookMetadataParser(metadataJson).parse();
        // Builds a guid-to-makeupVer map synchronously through blockingGet. putLookVersion has the
        // matching shape and uses put, so for a duplicate guid the later entry wins.
        Map<String, Float> versions = (Map<String, Float>) io.reactivex.Observable.fromIterable(lookInfo.looks)
                .collect(HashMap::new, ContentPreloadBiConsumer.instance()).blockingGet();
        HashMap<String, MakeupMetadata> validMetadata = new HashMap<>();
        for (MakeupMetadata metadata : metadataList) {
            String guid = metadata.getGuid();
            Float version = versions.get(metadata.getGuid());
            // Metadata without a LOOK_info.json entry is reported and left out of the result.
            if (version == null) {
                String message = guid + " is only defined in metadata.json, also has to be defined in LOOK_info.json!";
                Logger2.error("ContentPreloader", "[preloadLook] " + message);
                preloader.issueListener.putFailure(guid, new ContentIssueException(message));
                continue;
            }
            float supportedVersion;
            // The type comparison ignores case. "NailLook" is capped at 15.0; "Look", "Earrings"
            // and "EyeWear" are capped at TemplateVersion.VERSION. Any other type is skipped
            // silently, with no failure report.
            if ("NailLook".equalsIgnoreCase(metadata.getType())) {
                supportedVersion = 15.0F;
            } else {
                if (!"Look".equalsIgnoreCase(metadata.getType()) && !"Earrings".equalsIgnoreCase(metadata.getType())
                        && !"EyeWear".equalsIgnoreCase(metadata.getType())) {
                    continue;
                }
                supportedVersion = TemplateVersion.VERSION;
            }
            preloader.putValidMetadata(validMetadata, metadata, version, supportedVersion);
        }
        return validMetadata;
    }

    /**
     * Stores the entry's makeupVer under its guid, replacing any earlier value for that guid.
     */
    static void putLookVersion(HashMap<String, Float> map, LookInfo.LookEntry entry) throws Exception {
        map.put(entry.guid, entry.makeupVer);
    }

    /**
     * Accepts metadata when 1 <= version <= supportedVersion. For example, with supportedVersion
     * 15, a version of 14.5 is accepted, while 0.5 or 16 is reported as LookNotSupportedException
     * and left out of the map.
     */
    void putValidMetadata(Map<String, MakeupMetadata> map, MakeupMetadata metadata, Float version,
                          Float supportedVersion) {
        String guid = metadata.getGuid();
        if (Float.compare(version, 1.0F) >= 0 && Float.compare(supportedVersion, version) >= 0) {
            map.put(guid, metadata);
            return;
        }
        String message = guid + " makeupVer is " + version + ", it's out of version, current is " + supportedVersion;
        Logger2.error("ContentPreloader", "[putValidMetadata] " + message);
        issueListener.putFailure(guid, new LookNotSupportedException(message));
    }

    /**
     * Splits the validated metadata into reference elements (every type except Look and NailLook)
     * and looks. It emits the elements that still need preloading, with all reference elements
     * placed before all looks.
     */
    static io.reactivex.ObservableSource<MakeupMetadata> filterLooksToPreload(ContentPreloader preloader, Map<String, MakeupMetadata> map) throws Exception {
        List<MakeupMetadata> referenceElements = new ArrayList<>();
        List<MakeupMetadata> looks = new ArrayList<>();
        for (MakeupMetadata metadata : map.values()) {
            if (!"Look".equalsIgnoreCase(metadata.getType()) && !"NailLook".equalsIgnoreCase(metadata.getType())) {
                // A reference element's guid is added to the shared set whether or not it is
                // already stored. Elements that are already in the database stay in the set,
                // because releaseLookId runs only for elements that are downloaded.
                preloader.downloadedComponentIds.add(metadata.getGuid());
                if (ReferenceElementDao.get(YMKDatabase.getReadableDatabase2(), metadata.getGuid()) == null) {
                    referenceElements.add(metadata);
                    continue;
                }
                Logger2.info("ContentPreloader",
                        "[preloadLook] pass already in database reference_element, id=" + metadata.getGuid());
            } else {
                // References are checked against the validated map, not the database. A reference
                // element rejected by the version filter therefore also fails every look that uses
                // it.
                if (!isReferenceElementIdIntegrity(metadata.getReferences(), map)) {
                    String message = "preload failed, lack of reference_element, id=" + metadata.getGuid();
                    Logger2.error("ContentPreloader", message);
                    preloader.issueListener.putFailure(metadata.getGuid(), new ContentIssueException(message));
                    continue;
                }
                // A look is preloaded only when its lastModified value is strictly newer than the
                // stored timestamp; an equal or older value counts as already in the database.
                if (metadata.getLastModified() > LookHandler.getStoredTimestamp(metadata.getItemMetadata())) {
                    // The look's existing cached data is cleared before it is queued, so the new
                    // content replaces the old content.
                    CacheCleaner.deleteById(metadata.getGuid(), true);
                    looks.add(metadata);
                    continue;
                }
                Logger2.info("ContentPreloader", "[preloadLook] pass already in database look, id=" + metadata.getGuid());
            }
        }
        Logger2.info("ContentPreloader", "[preloadLook] preload referenceElementList.size()=" + referenceElements.size()
                + ", lookList.size()=" + looks.size());
        Collection<MakeupMetadata> all = new ArrayList<>(referenceElements);
        all.addAll(looks);
        return io.reactivex.Observable.fromIterable(all);
    }

    /**
     * Single.defer delays the file copy and the download until subscription. The mapping step then
     * runs on the downloaded file, and the error function replaces any failure with a value so the
     * section's toList completes.
     */
    static io.reactivex.SingleSource<MakeupMetadata> preloadLook(ContentPreloader preloader, MakeupMetadata metadata) throws Exception {
        return io.reactivex.Single.defer(PreloadCallable.create(preloader, metadata)).map(FilePreloadFunction.create(metadata))
                .onErrorResumeNext(ContentPreloadErrorFunction.create(preloader, metadata));
    }

    /**
     * Copies the look zip from <lookFolder>/<guid>/ into the look folder, then runs the zip
     * download with the guid as cache key and the shared id set. releaseLookId runs afterwards
     * however the download ends.
     */
    static io.reactivex.SingleSource<File> preloadLookContent(ContentPreloader preloader, MakeupMetadata metadata) throws Exception {
        Logger2.info("ContentPreloader", "[preloadLook] id=" + metadata.getGuid());
        // Directory parts are removed, so "dir/look.zip" gives "look.zip". copyComponentFile does
        // nothing for an empty name.
        String fileName = getFileName(metadata.getContentZip());
        String localPath = Dirs.getLookFolder(metadata.getGuid()) + "/" + fileName;
        preloader.copyComponentFile(preloader.lookFolder + metadata.getGuid() + "/", fileName, localPath);
        File file = new File(localPath);
        return MakeupDownloads.DownloadBuilder.forZip(metadata.getItemMetadata(), file)
                .setCacheKey(Keys.StringKey.of(metadata.getGuid()))
                .setFunStickerIds(preloader.downloadedComponentIds).start().observe()
                .map(PreloadMapper.create(metadata, file))
                .doFinally(() -> releaseLookId(preloader, metadata));
    }

    /**
     * Updates the item metadata row for its type, then passes the file through unchanged to the
     * next step.
     */
    static File saveLookMetadata(MakeupMetadata metadata, File file) throws Exception {
        MakeupItemMetadata item = metadata.getItemMetadata();
        MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), item.getType(), item);
        return file;
    }

    /**
     * Only the exact type "Look" (case ignored) keeps its guid. For a downloaded reference element
     * this undoes the add made in filterLooksToPreload. For a NailLook, whose guid was never
     * added, the remove changes nothing.
     */
    static void releaseLookId(ContentPreloader preloader, MakeupMetadata metadata) throws Exception {
        if (!"Look".equalsIgnoreCase(metadata.getType())) {
            preloader.downloadedComponentIds.remove(metadata.getGuid());
        }
    }

    /**
     * Deletes the copied zip after its download, then saves the item metadata through LookHandler.
     */
    static MakeupMetadata onLookDownloaded(MakeupMetadata metadata, File file) throws Exception {
        StreamCopier.deleteFile(file);
        LookHandler.saveMetadata(metadata.getItemMetadata());
        return metadata;
    }

    /**
     * Reports the failure, then emits the metadata so the section's toList still completes.
     */
    static io.reactivex.SingleSource onLookFailed(ContentPreloader preloader, MakeupMetadata metadata, Throwable e) throws Exception {
        Logger2.errorWithCause("ContentPreloader", "[preloadLook] failed, id=" + metadata.getGuid(), e);
        preloader.issueListener.putFailure(metadata.getGuid(), new ContentIssueException(e));
        return io.reactivex.Single.just(metadata);
    }

    /**
     * The count includes failed looks, since onLookFailed also emits its metadata.
     */
    static void logLookSuccess(List list) throws Exception {
        Logger2.info("ContentPreloader", "[preloadLook] success, preloaded size=" + list.size());
    }

    static io.reactivex.CompletableSource onLookError(Throwable e) throws Exception {
        // A missing file is logged as one line, and anything else is logged with its cause. The
        // section then completes so the mapping section still runs.
        if (e instanceof FileNotFoundException) {
            Logger2.error("ContentPreloader",
                    "[preloadLook] error, please check json files format and void empty(null) item." + e);
        } else {
            Logger2.errorWithCause("ContentPreloader",
                    "[preloadLook] error, please check json files format and void empty(null) item", e);
        }
        return io.reactivex.Completable.complete();
    }

    static void logLookComplete() throws Exception {
        Logger2.info("ContentPreloader", "[preloadLook] complete");
    }

    //*********************************************** mapping tables ************************************************//

    static boolean isDefinedFeatureType(FeatureType type) throws Exception {
        // Every FeatureType except UNDEFINED passes.
        return type != FeatureType.UNDEFINED;
    }

    /**
     * Looks for <mappingFolder><type>.json. A missing file, or a path that is not a file, yields
     * an empty observable rather than an error, so only the types that have a mapping file produce
     * a pair. The reader is created later, inside the Single, and per-type errors are handled by
     * the error function built with the same type.
     */
    static io.reactivex.ObservableSource preloadMappingTable(ContentPreloader preloader, String type) throws Exception {
        Callable<Reader> readerSupplier;
        if (preloader.useExternalFolder) {
            // File(parent, child) inserts the separator, so this works whether or not
            // mappingFolder ends with one.
            File file = new File(preloader.mappingFolder, type + ".json");
            if (!file.exists()) {
                Logger2.info("ContentPreloader", "Feature type \"" + type + "\" isn't existed.");
                return io.reactivex.Observable.empty();
            }
            if (!file.isFile()) {
                Logger2.info("ContentPreloader", "Mapping file isn't a file. path=" + file);
                return io.reactivex.Observable.empty();
            }
            readerSupplier = PreloadFileCallable.create(file);
        } else {
            String assetPath = preloader.mappingFolder + type + ".json";
            InputStream stream = null;
            try {
                // Opening the asset here only probes whether it exists. Any Throwable counts as
                // missing, and the stream is closed at once; openAssetReader opens it again for
                // the actual read.
                stream = AssetOpener.open(AppRuntime.getContext(), assetPath);
            } catch (Throwable e) {
                Logger2.info("ContentPreloader", "Mapping file isn't existed or isn't a file. path=" + assetPath);
                return io.reactivex.Observable.empty();
            } finally {
                // closeQuietly accepts null, which covers the case where open threw before a
                // stream was assigned.
                Closeables.closeQuietly(stream);
            }
            readerSupplier = () -> openAssetReader(assetPath);
        }
        return io.reactivex.Single.fromCallable(PreloadCallable3.create(readerSupplier, type)).toObservable().onErrorResumeNext(PreloadErrorHandler.create(type));
    }

    /**
     * Returns a BufferedReader that owns the FileReader, so closing the returned reader closes
     * both. If construction fails, the partly opened reader is closed and the error is rethrown
     * unchecked.
     */
    static Reader openFileReader(File file) throws Exception {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            return new BufferedReader(reader);
        } catch (Throwable e) {
            Closeables.closeQuietly(reader);
            throw ExceptionWrapper.propagate(e);
        }
    }

    /**
     * InputStreamReader uses the platform default charset, which is UTF-8 on Android. On failure
     * the stream is closed and the error is rethrown unchecked.
     */
    static Reader openAssetReader(String assetPath) throws Exception {
        InputStream stream = null;
        try {
            stream = AssetOpener.open(AppRuntime.getContext(), assetPath);
            return new BufferedReader(new InputStreamReader(stream));
        } catch (Throwable e) {
            Closeables.closeQuietly(stream);
            throw ExceptionWrapper.propagate(e);
        }
    }

    /**
     * try-with-resources closes the reader even when Gson throws. The result pairs the feature
     * type name with the SKUs parsed from the mapping file.
     */
    static Pair loadMappingTable(Callable<Reader> readerSupplier, String type) throws Exception {
        MappingResult mappingTable;
        try (Reader reader = readerSupplier.call()) {
            mappingTable = json.GsonHolder.gson.fromJson(reader, MappingResult.class);
        }
        Logger2.info("ContentPreloader", "Feature type \"" + type + "\" mapping file preloaded.");
        return Pair.create(type, mappingTable.getSkus());
    }

    /**
     * Returning empty means a bad mapping file drops only its own type; the other types still
     * reach the collector.
     */
    static io.reactivex.ObservableSource onMappingTableError(String type, Throwable e) throws Exception {
        Logger2.errorWithCause("ContentPreloader", "Preload mapping table failed. type=" + type, e);
        return io.reactivex.Observable.empty();
    }

    //************************************************ component files ***********************************************//

    void downloadFile(String fromPath, File toFile) throws IOException {
        // fromPath names a zip archive and toFile is the folder its entries are extracted into.
        if (useExternalFolder) {
            ArchiveExtractor.extract(new File(fromPath), toFile);
        } else {
            // The asset is copied to a file first: the extractor reads zip files.
            File zip = File.createTempFile("preload", ".zip", AppRuntime.getContext().getCacheDir());
            copyAssetFile(fromPath, zip.getPath());
            ArchiveExtractor.extract(zip, toFile);
            StreamCopier.deleteFile(zip);
        }
    }

    /**
     * An empty source name returns silently without copying. For this reason getRoomFolder and
     * unzipContent both check whether the destination exists afterwards. Parent folders are
     * created first. An asset copy failure surfaces unchecked from copyAssetFile, while an
     * external copy throws IOException from StreamCopier.
     */
    void copyComponentFile(String baseFolder, String fromFilename, String toFile) throws IOException {
        if(TextUtils.isEmpty(fromFilename)){
            return;
        }
        File file = new File(toFile);
        file.getParentFile().mkdirs();
        if (useExternalFolder) {
            StreamCopier.copy(new File(baseFolder, fromFilename), new File(toFile));
        } else {
            copyAssetFile(IoUtils.ensureTrailingSlash(baseFolder) + fromFilename, toFile);
        }
    }

    /**
     * Checks every id without stopping at the first miss, so all missing ids are logged. An empty
     * iterable yields true.
     */
    boolean isDownloadComponentsIntact(Iterable<String> downloadIds) {
        Logger2.info("ContentPreloader", "[isDownloadComponentsIntact] check component available");
        boolean intact = true;
        for (String id : downloadIds) {
            if (!downloadedComponentIds.contains(id)) {
                Logger2.error("ContentPreloader", "[isDownloadComponentsIntact] lack of component id=" + id);
                intact = false;
            }
        }
        return intact;
    }

    /**
     * Works like isDownloadComponentsIntact but checks against the validated metadata map. A look
     * with no references always passes.
     */
    static boolean isReferenceElementIdIntegrity(Iterable<MakeupMetadata.Reference> references,
                                                 Map<String, MakeupMetadata> allMakeupElements) {
        boolean intact = true;
        for (MakeupMetadata.Reference reference : references) {
            if (!allMakeupElements.containsKey(reference.elementGuid)) {
                Logger2.error("ContentPreloader",
                        "[isReferenceElementIdIntegrity] lack of element id=" + reference.elementGuid);
                intact = false;
            }
        }
        return intact;
    }

    /**
     * Only FILE image sources get a room folder. The room zip is copied from <skuFolder>/<guid>/
     * to its download path and unzipped, and the unzip folder is returned. Any failure, including
     * checkState throwing when unzip returns false, is logged and gives null, so the SKU is still
     * preloaded without room images.
     */
    String getRoomFolder(Sku sku) {
        if (imageSource != Configuration.ImageSource.FILE) {
            return null;
        }
        try {
            String database = IoUtils.ensureTrailingSlash(skuFolder) + IoUtils.ensureTrailingSlash(sku.skuGUID),
                    mZipFilePath = getFileName(sku.sku_images_room_zip),
                    localZipPath = DownloadFolders.getPath(SkuFileNames.of(sku, SkuFileNames.Type.IMAGE_ZIP));
            copyComponentFile(database, mZipFilePath, localZipPath);
            // An empty room zip name skips the copy, so no file exists here and the method returns
            // null.
            if (new File(localZipPath).exists()) {
                SkuResult.FileHandler fileHandler = new SkuResult.ImageZipHandler(sku, true);
                Preconditions.checkState(fileHandler.unzip());
                fileHandler.markUnzipped(true);
                return fileHandler.getUnzipFolder();
            }
        } catch (Throwable e) {
            Logger2.info("ContentPreloader", "[getRoomFolder] failed. id=" + sku.skuGUID);
        }
        return null;
    }

    /**
     * Reads SKU_SET_info.json, checks the version of every entry, confirms that every listed id
     * also appears in metadata.json, and then returns the sync of all sets from metadata.json.
     */
    static io.reactivex.CompletableSource loadDalveTroInfo(ContentPreloader loader) throws Exception {
        //read SKU_SET
        final String versionFilePath = loader.dalveTroFolder + "SKU_SET_info.json";
        Logger2.info("ContentPreloader", "[preloadDalveTro] read versionFilePath=" + versionFilePath);
        String versionJson = loader.readText(versionFilePath);

        DalveTroInfo dalveTroInfo = json.GsonHolder.gson.fromJson(versionJson, ContentPreloader.DalveTroInfo.class);

        List<String> dalveTroList = new ArrayList<>();
        for (DalveTroInfo.DalveTroEntry entry : dalveTroInfo.skuSets) {
            dalveTroList.add(entry.guid);
            // The accepted range is 1 to 5 inclusive: 5.0 passes, while 5.1 or 0.9 does not. A
            // single out-of-range entry completes the whole section without syncing any set,
            // including valid ones.
            boolean versionNotMatch = Float.compare(entry.makeupVer, 1.0F) < 0
                    || Float.compare(5f, entry.makeupVer) < 0;
            if (versionNotMatch) {
                Logger2.info("ContentPreloader", "Version of dalveTroID : " + entry.guid + " is not supported.");
                return io.reactivex.Completable.complete();
            }
        }

        //read metadata
        final String metadataFilePath = loader.dalveTroFolder + "metadata.json";
        Logger2.info("ContentPreloader", "[preloadDalveTro] read metadataFilePath=" + metadataFilePath);
        String metadataJson = loader.readText(metadataFilePath);

        // This copy is consumed by the removals below, leaving dalveTroList unchanged. Ids present
        // in metadata.json but not in the info file are ignored, since remove then has nothing to
        // drop.
        Collection<String> dalveTroIds = new ArrayList<>(dalveTroList);
        DalveTroResponse metadata = json.GsonHolder.gson.fromJson(metadataJson, DalveTroResponse.class);
        for (DalveTroResponse.DalveTroInfo dalveTro : metadata.getDalveTroInfos()) {
            Logger2.info("ContentPreloader", "[queryAndSyncToDB] getDalveTroList::dalveTroId=" + dalveTro.dalveTroId);
            // Every id listed in the info file must appear in metadata.json. Any leftover id fails
            // the section through onDalveTroError.
            dalveTroIds.remove(dalveTro.dalveTroId);
        }

        if (!dalveTroIds.isEmpty()) {
            Logger2.error("ContentPreloader", "[queryAndSyncToDB] Can't get these SKU sets=" + dalveTroIds);
            throw new RuntimeException("Can't get these SKU sets=" + dalveTroIds);
        }

        // The returned completable becomes part of the chain, so a sync error also ends in
        // onDalveTroError.
        return DalveTroTemplates.sync(metadata.getDalveTroInfos(), true);
    }

    static io.reactivex.CompletableSource onDalveTroError(Throwable e) throws Exception {
        // A missing file is logged as one line, and anything else is logged with its cause. The
        // section then completes so the look section still runs.
        if (e instanceof FileNotFoundException) {
            Logger2.error("ContentPreloader",
                    "[preloadDalveTro] error, please check json files format and void empty(null) item." + e);
        } else {
            Logger2.errorWithCause("ContentPreloader",
                    "[preloadDalveTro] error, please check json files format and void empty(null) item", e);
        }
        return io.reactivex.Completable.complete();
    }

    static void logDalveTroComplete() throws Exception {
        Logger2.info("ContentPreloader", "[preloadDalveTro] complete");
    }

    /**
     * The content zip is required here (patternFolderOptional is false), so a missing zip throws.
     * The template is loaded, each pattern's attr_guid (not attr_patternGuid) is added to the
     * shared set, and the unzipped folder is then deleted. nullToEmpty lets items without patterns
     * pass.
     */
    void preloadEyeContactSku(Sku sku, KernelHandler databaseHelper) throws IOException {
        final File patternFolder = unzipContent(sku, true, false);
        KernelHandler.loadEyeContactTemplate(sku, databaseHelper, patternFolder);
        for (Sku.SkuItem item : sku.items) {
            for (ItemTemplate eyeContact : CollectionUtils.nullToEmpty(item.info.itemContent.patterns)) {
                downloadedComponentIds.add(eyeContact.attr_guid);
            }
        }
        StreamCopier.deleteFile(patternFolder);
    }

    void reloadComponent(String componentID, final String componentFileName) throws IOException {
        Logger2.info("ContentPreloader", "reloading ");
        String fromPath = IoUtils.ensureTrailingSlash(skuFolder) + componentFileName;
        installComponent(componentID, fromPath);
    }

    /**
     * Copies <skuFolder>/<guid>/<content zip name> to the content zip download path, unzips it,
     * and returns the unzip folder. An empty content_zip name skips the copy and then fails the
     * exists check with IllegalStateException, even when patternFolderOptional is true.
     */
    File unzipContent(Sku item, boolean hasPatternImage, boolean patternFolderOptional) throws IOException {
        // This local variable hides the skuFolder field and already includes the SKU guid folder.
        String skuFolder = IoUtils.ensureTrailingSlash(this.skuFolder) + IoUtils.ensureTrailingSlash(item.skuGUID),
                mZipFilePath = getFileName(item.content_zip),
                localZipPath = DownloadFolders.getPath(SkuFileNames.of(item, SkuFileNames.Type.CONTENT_ZIP));

        try{
            copyComponentFile(skuFolder, mZipFilePath, localZipPath);
        }catch (FileNotFoundException | RuntimeException e){
            // A missing zip (thrown as is, or wrapped unchecked by the asset copy) is tolerated
            // only when the caller marks the pattern folder as optional, in which case null is
            // returned. Otherwise the exception is rethrown.
            if(patternFolderOptional && (e instanceof FileNotFoundException || e.getCause() instanceof FileNotFoundException)){
                Logger2.error("ContentPreloader", "content zip is not in asset folder. SKU guid=" + item.skuGUID);
                return null;
            }
            throw e;
        }

        // Reached when the copy was skipped or produced nothing; a missing zip at this point is
        // always an error.
        if(!new File(localZipPath).exists()){
            throw new IllegalStateException("No content ZIP. SKU guid=" + item.skuGUID);
        }
        SkuResult.FileHandler fileHandler = new SkuResult.ContentZipHandler(item, hasPatternImage);
        // checkState turns a false unzip result into an IllegalStateException.
        Preconditions.checkState(fileHandler.unzip());
        fileHandler.markUnzipped(true);

        File unzipFolder = new File(fileHandler.getUnzipFolder());
        // The unzip can report success without the folder existing, so its presence is checked
        // separately.
        if(!unzipFolder.exists()){
            throw new IllegalStateException("Content ZIP file unzip failed. SKU guid=" + item.skuGUID);
        }
        return unzipFolder;
    }

    /**
     * A missing content zip is tolerated here (patternFolderOptional is true). In that case no ids
     * are added and the caller's integrity check decides the SKU's outcome. Otherwise the template
     * is parsed with the SKU palette source, the handler's effects are overridden, and each item
     * guid is added to the shared set.
     */
    void preloadNailSku(Sku sku, KernelHandler databaseHelper)
            throws IOException {
        File patternFolder = unzipContent(sku, false, true);
        if(patternFolder == null){
            return;
        }
        EffectRepository.TemplateResult template = EffectRepository.parse(
                IoUtils.ensureTrailingSlash(patternFolder.getAbsolutePath()),
                "makeup_template.xml", PaletteSourceType.SKU, null, sku);
        KernelHandler.overrideEffects(sku, databaseHelper, template);

        boolean anyNailSubtype = false;
        for (SchemaMigrationV23 element : template.getData().items) {
            downloadedComponentIds.add(element.getGuid());
            anyNailSubtype = true;
        }

        // The unzipped folder is deleted only when the template has no items; when items exist,
        // the folder is kept.
        if (!anyNailSubtype) {
            StreamCopier.deleteFile(patternFolder);
        }
    }

    /**
     * Extracts the zip into <IDC folder>/<componentID>, parses makeup_template.xml with the
     * DOWNLOAD palette source, and saves the result in a single transaction. The id is added to
     * the set only after all of this succeeds, so a parse or save failure leaves dependent SKUs
     * failing their pattern checks.
     */
    String installComponent(String componentID, String fileFolder) throws IOException {
        Logger2.info("ContentPreloader", "[preloadIdSystemContent] copy component id=" + componentID);
        final File componentFolder = new File(CachePaths.getIdcFolder(), componentID);
        downloadFile(fileFolder, componentFolder);

        Logger2.info("ContentPreloader", "[preloadIdSystemContent] unzip from " + fileFolder);
        Logger2.info("ContentPreloader", "[preloadIdSystemContent] to " + componentFolder);

        Logger2.info("ContentPreloader", "[preloadIdSystemContent] parse and insert component id=" + componentID);

        final EffectRepository.TemplateResult template = EffectRepository.parse(
                IoUtils.ensureTrailingSlash(componentFolder.getAbsolutePath()),
                "makeup_template.xml",
                PaletteSourceType.DOWNLOAD, null, null
        );
        // Both the save and the record insert run in one transaction, so a failure leaves neither
        // of them behind.
        CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), ContentPreloadRunnable.create(template, componentID));

        downloadedComponentIds.add(componentID);
        return componentID;
    }

    /**
     * Saves the parsed template and then records the component id as a TemplateRecord.
     * ContentPreloadRunnable is created with these same two arguments.
     */
    static void preloadTemplate(EffectRepository.TemplateResult template, String componentID) {
        EffectRepository.saveResult(template);
        IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), new TemplateRecord(componentID));
    }

    //*********************************************** utility functions ***********************************************//

    private static void copyAssetFile(String fromFilename, String toPath) {
        // try-with-resources closes both streams. Any Throwable is logged and rethrown unchecked;
        // unzipContent checks both the exception and its cause for FileNotFoundException to cover
        // failures from this path.
        try (InputStream ips = AssetOpener.open(AppRuntime.getContext(), fromFilename);
             FileOutputStream ops = new FileOutputStream(toPath)) {
            StreamCopier.copy(ips, ops);
        } catch (Throwable e) {
            Logger2.errorWithCause("ContentPreloader",
                    "Copy asset files failed, file=" + fromFilename,
                    e);
            throw ExceptionWrapper.propagate(e);
        }
    }

    /**
     * In external mode, a missing file makes the FileInputStream constructor throw
     * FileNotFoundException, which each section's error handler logs as a single line.
     */
    String readText(String versionFilePath) throws IOException {
        InputStream in = useExternalFolder
                ? new FileInputStream(versionFilePath)
                : AssetOpener.open(AppRuntime.getContext(), versionFilePath);
        return StreamCopier.readAsString(in);
    }

    /**
     * Null or empty input gives "". Otherwise the text after the last "/" is returned, so
     * "dir/a.zip" gives "a.zip", and "a.zip" stays "a.zip" because lastIndexOf returns -1 and -1 +
     * 1 = 0.
     */
    static String getFileName(String filename){
        if(TextUtils.isEmpty(filename)){
            return "";
        }else{
            return filename.substring(filename.lastIndexOf("/") + 1);
        }
    }

    //***************************************** json constants ***********************************************//

    @Gsonlizable
    static final class FunStickerInfo {

        /**
         * Falls back to an empty list when the JSON has no "templates" key, so the fun sticker
         * section preloads nothing instead of throwing.
         */
        final List<TemplateEntry> templates = Collections.emptyList();

        @Gsonlizable
        static final class TemplateEntry {
            /**
             * hasGuid drops entries where this is empty.
             */
            final String guid;
            /**
             * This is a file name inside <funStickerFolder>/<guid>/, not a network address.
             */
            final String downloadURL;

            /**
             * Gson calls this constructor, so any fields missing from the JSON keep these
             * defaults.
             */
            TemplateEntry() {
                guid = "";
                downloadURL = "";
            }
        }
    }

    @Gsonlizable
    static final class SkuInfo2 {
        /**
         * If the "skus" key is missing this stays null, and the size() call in loadSkuMetadata
         * throws, which ends the section through onSkuError.
         */
        List<SkuEntry> skus;

        @Gsonlizable
        static final class SkuEntry {
            String guid;
            /**
             * A missing value stays 0, which fails the lower bound of 1 in the SKU version filter,
             * so the SKU is dropped.
             */
            float makeupVer;
            /**
             * Must lie between 1 and 4 inclusive. A missing value is 0 and fails the check.
             */
            float skuFormatVer;
        }
    }

    @Gsonlizable
    static final class LookInfo {
        /**
         * A missing "looks" key leaves this null, and loadLookMetadata then throws, ending the
         * section through onLookError.
         */
        List<LookEntry> looks;

        @Gsonlizable
        static final class LookEntry {
            String guid;
            /**
             * A missing value is stored as 0, so putValidMetadata rejects the look with
             * LookNotSupportedException.
             */
            float makeupVer;
        }
    }

    @Gsonlizable
    static final class DalveTroInfo {
        /**
         * Matches the "skuSets" key in SKU_SET_info.json.
         */
        List<DalveTroEntry> skuSets;

        @Gsonlizable
        static final class DalveTroEntry {
            String guid;
            /**
             * A missing value is 0, which lies outside 1 to 5 and ends the SKU set section without
             * syncing.
             */
            float makeupVer;
        }
    }

}
