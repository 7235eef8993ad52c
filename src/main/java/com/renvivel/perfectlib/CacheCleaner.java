/*
 * Frees cached downloaded content (looks, SKUs and tutorials) by removing its database rows and
 * cached files, for named records, for a whole usage type, or until the total cache size fits a
 * megabyte limit. Each usage record gets a RecordCleaner. Its database step strips the record's id
 * and folder path from shared templates, patterns, masks, textures, reference elements and image
 * rows, and collects entries left with no references. Its file step then deletes the record's
 * folder and the collected files and adds their sizes to deletedSize. deleteRecords runs the
 * database work for a batch in one transaction before any file is deleted. Long steps call
 * checkCancelled, which aborts by throwing.
 */
package com.renvivel.perfectlib;

import dao.IdSystemInfoDao;
import dao.ReferenceElementDao;
import db.CursorHelper;
import imagecache.CachedImage;
import imagecache.CachedImageDao;
import app.idsystem.IdSystemDataHelper;
import paths.CachePaths;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.ErrorReporter;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import app.prefs.StreamCopier;

import beauty.util.JsonListUtils;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import digest.MessageDigestStore;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfoDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import maskdata.MaskRecordEntry;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.MaskRecord;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;
import com.renvivel.perfectlib.ph.template.ReferenceElementInfo;
import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ph.template.TextureDao;
import com.renvivel.perfectlib.ph.template.ThumbnailEntry;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

import idusage.IdUsageStore;
import idusage.IdUsageStore.IdUsageRecord;
import idusage.IdUsageStore.IdUsageType;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

@Keep
final class CacheCleaner {
    private CacheCleaner() {
    }

    /**
     * Records which look and SKU types have appeared among the records being deleted. When built
     * with true, it clears the matching in-memory cache the first time each type appears, so a
     * batch of ten makeup looks clears the look data once, not ten times.
     */
    private static class RecordTypeTracker {
        private final boolean recordType;
        private boolean hasMakeupLook = false;
        private boolean hasNailLook = false;
        private boolean hasJewelryLook = false;
        private boolean hasSku = false;

        private boolean makeupHandled = false;
        private boolean nailHandled = false;
        private boolean jewelryHandled = false;
        private boolean skuHandled = false;

        RecordTypeTracker(boolean recordType) {
            this.recordType = recordType;
        }

        /**
         * TUTORIAL and any other type set no flag, so they never trigger a cache clear.
         */
        final void track(IdUsageRecord record) {
            switch (record.getType()) {
                case MAKEUP_LOOK:
                    hasMakeupLook = true;
                    break;
                case NAIL_LOOK:
                    hasNailLook = true;
                    break;
                case JEWELRY_LOOK:
                    hasJewelryLook = true;
                    break;
                case SKU:
                    hasSku = true;
                    break;
            }
            // With recordType false the flags are still set, but no cache is cleared.
            if (recordType) {
                // Each cached status is cleared at most once per tracker
                if (hasSku && !skuHandled) {
                    MessageDigestStore.clear();
                    skuHandled = true;
                }
                if (hasMakeupLook && !makeupHandled) {
                    LookHandler.clearAllData();
                    makeupHandled = true;
                }
                if (hasNailLook && !nailHandled) {
                    NailLookHandler.resetCache();
                    nailHandled = true;
                }
                if (hasJewelryLook && !jewelryHandled) {
                    JewelryLookHandler.access$5300();
                    jewelryHandled = true;
                }
            }
        }
    }

    /**
     * Builds one cleaner per record, runs the database work for all of them in one transaction,
     * then deletes files cleaner by cleaner and returns the total bytes freed. The file lists each
     * cleaner deletes are filled by updateReferencesInDb and deleteDbEntries, so file deletion
     * must come after the transaction. An unsupported record type throws from createCleaner before
     * any transaction starts.
     */
    static long deleteRecords(Iterable<IdUsageRecord> records, boolean recordType) {
        final List<RecordCleaner> all = new ArrayList<>();
        for (IdUsageRecord runOnFileThread : records) {
            all.add(RecordCleaner.createCleaner(runOnFileThread));
        }
        CursorHelper.runInTransaction(getWritableDb(), CacheCleanRunner.create(recordType, all));

        long size = 0L;
        for (RecordCleaner recordCleaner : all) {
            Logger2.info("CacheCleaner", "delete row folder=" + recordCleaner.record);
            recordCleaner.delete();
            // A cleaner that freed nothing adds 0. An empty input list returns 0.
            size += recordCleaner.deletedSize;
        }
        return size;
    }

    /**
     * Rewrites every template row with its size taken from the zip file on disk. The id,
     * referenced ids and update time are kept as they were.
     */
    static void refreshTemplateSizes() {
        for (TemplateRecord idSystemInfo : IdSystemInfoDao.queryAll(getWritableDb())) {
            final long zipFileSize = IdSystemDataHelper.getZipFileSize(idSystemInfo.getId());
            IdSystemInfoDao.update(getWritableDb(),
                    new TemplateRecord(idSystemInfo.getId(), idSystemInfo.getReferencedIds(), zipFileSize, idSystemInfo.getUpdateTime()));
        }
    }

    /**
     * Passes true, so the in-memory caches for the deleted types are cleared as well.
     */
    static void deleteByType(IdUsageType type) {
        List list = IdUsageStore.queryByType(getWritableDb(), type);
        Logger2.info("CacheCleaner", "[deleteByType] type=" + type + ", size=" + list.size());
        deleteRecords(list, true);
        Logger2.info("CacheCleaner", "[deleteByType] end");
    }

    /**
     * The Throwable is never thrown. It only carries the caller's stack into the debug log. Two
     * runnables are merged, the first built from the same cancel future, marker and limit that
     * runCleanUp takes. The merged Completable finishes when both finish and fails if either
     * fails. Nothing runs until subscription, and then the work runs on the io scheduler.
     */
    @Keep
    static Completable cleanUp(int maxCacheSizeMb, Future<Object> cancelable) {
        final Throwable cleanUpTaskHolder = new Throwable();
        Logger2.debug("CacheCleaner", "cleanUp", cleanUpTaskHolder);
        Completable single = Completable.fromRunnable(CancelFutureRunnable.create(cancelable, cleanUpTaskHolder, maxCacheSizeMb));
        Completable merge = single.mergeWith(Completable.fromRunnable(CancelTaskRunnable.create(cancelable)));
        Completable subscribeOn = merge.subscribeOn(Schedulers.io());
        return subscribeOn;
    }

    /**
     * Loads every file path still recorded in the image table, then lists the download directory
     * with a filter built from that set and the future, and deletes each file the filter accepts.
     * listFiles returns null when the directory is missing or cannot be read, so that case deletes
     * nothing.
     */
    static void deleteNotReferredImages(Future future) {
        ErrorReporter.check();
        Set<String> referredPaths = CachedImageDao.INSTANCE.getAllFilePaths(getWritableDb());
        checkCancelled(future);
        File[] files = new File(CachePaths.getDownloadImageDirectory())
                .listFiles(CacheFileFilter.create(future, referredPaths));
        if (files != null) {
            for (File file : files) {
                // Checked before each file, so a cancel stops the loop part way and leaves later
                // files in place.
                checkCancelled(future);
                Logger2.info("CacheCleaner", "[deleteNotReferredImages] Delete file path=" + file.getAbsolutePath());
                StreamCopier.deleteFile(file);
            }
        }
    }

    /**
     * Converts the limit to bytes after widening to long, so 100 MB becomes 104857600 and large
     * values such as 4096 MB do not overflow int. It refreshes template sizes, sums the usage,
     * template and SKU/look image tables, and deletes records only while that sum exceeds the
     * limit.
     */
    static void runCleanUp(Future future, Throwable cleanUpTaskHolder, int maxCacheSizeMb) {
        checkCancelled(future);
        Logger2.debug("CacheCleaner", "cleanUp::start search", cleanUpTaskHolder);
        // megabytes to bytes
        long maxCacheSize = (long) maxCacheSizeMb << 20;
        // Template sizes are recomputed from the zip files before totals are summed, so
        // IdSystemInfoDao.getTotalSize reflects what is on disk.
        CursorHelper.runInTransaction(getWritableDb(), CacheCleanRunnable.getInstance());
        // Each checkCancelled throw leaves any earlier work in place, including the committed
        // size-refresh transaction.
        checkCancelled(future);
        long idUsageSize = IdUsageStore.getTotalSize(getWritableDb());
        long idSystemSize = IdSystemInfoDao.getTotalSize(getWritableDb());
        long downloadImageSize = CachedImageDao.getTotalSize(getWritableDb(),
                CachedImageDao.Source.SKU, CachedImageDao.Source.LOOK);
        // Only these three tables count toward the limit. Images from other sources are not
        // included in the total.
        long totalSize = idUsageSize + idSystemSize + downloadImageSize;
        Logger2.info("CacheCleaner",
                "getTotalSize total=" + totalSize + ", idUsageSize=" + idUsageSize + ", idSystemSize=" + idSystemSize
                        + ", downloadImageSize=" + downloadImageSize);
        checkCancelled(future);
        if (totalSize > maxCacheSize) {
            Logger2.debug("CacheCleaner", "cleanUp::start delete rows", cleanUpTaskHolder);
            // Walks records in the order queryForCleanUp returns them. For example, with a 100 MB
            // limit and 130 MB used, deleting a 20 MB record leaves 110 and a 15 MB record leaves
            // 95. Every later row is then only logged as kept, because the loop continues instead
            // of breaking.
            for (IdUsageRecord record : IdUsageStore.queryForCleanUp(getWritableDb())) {
                if (totalSize <= maxCacheSize) {
                    Logger2.info("CacheCleaner", "Keep row=" + record);
                    continue;
                }
                // Each record gets its own transaction, so a cancel between records keeps the
                // deletions already made. The amount subtracted is the cleaner's deletedSize,
                // which includes the orphaned files it removed.
                totalSize -= deleteRecords(Collections.singleton(record), true);
                Logger2.info("CacheCleaner", "remaining totalSize=" + totalSize);
                checkCancelled(future);
            }
        }
        Logger2.info("CacheCleaner", "cleanUp::max cache size=" + maxCacheSize + " bytes, kept size=" + totalSize + " bytes.");
        Logger2.debug("CacheCleaner", "cleanUp::end", cleanUpTaskHolder);
    }

    /**
     * Loads the SKU id list once and hands it to every cleaner. The raw collection is cast, so it
     * must hold only RecordCleaner instances or the loop throws ClassCastException. The tracker is
     * created per call, so caches are cleared at most once per batch.
     */
    static void updateDatabaseForDeletion(boolean recordType, Collection collection) {
        List<String> skuIds = SkuIdDao.getAllIds(getWritableDb());
        RecordTypeTracker tracker = new RecordTypeTracker(recordType);
        for (RecordCleaner recordCleaner : (Collection<RecordCleaner>) collection) {
            Logger2.info("CacheCleaner", "delete row record=" + recordCleaner.record);
            recordCleaner.updateReferencesInDb(getWritableDb(), skuIds);
            tracker.track(recordCleaner.record);
        }
    }

    /**
     * Has the same arguments as the filter factory used by deleteNotReferredImages. Checking for
     * cancel here aborts a directory listing mid-way. The test compares absolute paths, so the set
     * must hold absolute paths for a file to count as referenced.
     */
    static boolean isUnreferencedFile(Future future, Set set, File file) {
        checkCancelled(future);
        return !set.contains(file.getAbsolutePath());
    }

    /**
     * Holds one record's deletion state. updateReferencesInDb fills the lists below with entries
     * that lost their last reference, and delete later removes the matching files. Each instance
     * is meant for a single pass through that sequence.
     */
    abstract static class RecordCleaner {
        final IdUsageRecord record;
        /**
         * Bytes freed by delete, summed by deleteRecords.
         */
        long deletedSize;
        /**
         * Templates whose reference list became empty; their rows are already deleted, and their
         * cache files are removed in deleteUnreferencedFiles.
         */
        private List<TemplateRecord> idSystemInfos = new ArrayList<>();
        /**
         * Latest stripped copy of each pattern that still has thumbnails. These copies are written
         * back in updateMaskInfoDb.
         */
        private Map<String, SchemaMigrationV23> patternInfoById = new HashMap<>();
        /**
         * Patterns left with no thumbnails. They are marked not downloaded and their masks and
         * entries are removed.
         */
        private List<SchemaMigrationV23> patternInfos = new ArrayList<>();
        private List<ThumbnailEntry> textureInfos = new ArrayList<>();
        /**
         * Image rows whose file path no other row still uses, so their files can be deleted.
         */
        private List<CachedImage> downloadImages = new ArrayList<>();
        /**
         * Filled only by SkuRecordCleaner.deleteDbEntries and consumed by its delete.
         */
        final List<SkuEntity> skus = new ArrayList<>();

        private RecordCleaner(IdUsageRecord record) {
            this.record = record;
        }

        /**
         * The three look types share one cleaner. TUTORIAL has its own, and any other type throws
         * UnsupportedOperationException.
         */
        static RecordCleaner createCleaner(IdUsageRecord record) {
            switch (record.getType()) {
                case MAKEUP_LOOK:
                case NAIL_LOOK:
                case JEWELRY_LOOK:
                    return new LookRecordCleaner(record);
                case SKU:
                    return new SkuRecordCleaner(record);
                case TUTORIAL:
                    return new TutorialRecordCleaner(record);
                default:
                    throw new UnsupportedOperationException("Unsupported type=" + record.getType());
            }
        }

        /**
         * Works on a copy and removes every occurrence of the id, so duplicates all go. Size and
         * update time are carried over unchanged.
         */
        private static TemplateRecord removeIdFromIdSystemInfo(TemplateRecord idSystemInfo, String id) {
            Logger2.info("CacheCleaner", "removeReferencedIdFromInfo::idSystemInfoId=" + idSystemInfo.getId() + ", referencedId=" + id);
            final List<String> idList = new ArrayList<>(idSystemInfo.getReferencedIds());
            for (Iterator<String> it = idList.iterator(); it.hasNext(); ) {
                if (it.next().equals(id)) {
                    it.remove();
                }
            }
            return new TemplateRecord(idSystemInfo.getId(), idList, idSystemInfo.getSize(), idSystemInfo.getUpdateTime());
        }

        /**
         * The getClass call throws NullPointerException for a null argument before the field is
         * read. These three helpers serve as method references for Lists.transform.
         */
        static String getMaskPatternId(MaskRecord maskInfo) {
            maskInfo.getClass();
            return maskInfo.patternGuid;
        }

        static String getPatternId(SchemaMigrationV23 patternInfo) {
            patternInfo.getClass();
            return patternInfo.getGuid();
        }

        static String getMaskRecordPatternId(MaskRecordEntry maskRecordEntry) {
            maskRecordEntry.getClass();
            return maskRecordEntry.patternGuid;
        }

        /**
         * Templates are processed first because updateMaskInfoDb also scans the cache folders of
         * templates collected into idSystemInfos; reversing the order would skip those folders.
         * recordTypes receives the SKU id list loaded by updateDatabaseForDeletion. The usage row
         * itself is deleted last.
         */
        final void updateReferencesInDb(SQLiteDatabase writableDatabase, List<String> recordTypes) {
            List<TemplateRecord> idSystemInfos = IdSystemInfoDao.queryByReference(writableDatabase, record.getId());
            for (TemplateRecord idSystemInfo : idSystemInfos) {
                Logger2.info("CacheCleaner", "scanIdSystemInfosAndUpdateDb IdSystemInfo=" + idSystemInfo);
                TemplateRecord updatedIdSystemInfo = removeIdFromIdSystemInfo(idSystemInfo, record.getId());
                // A template left with no references is deleted and queued for file removal.
                // Otherwise it is rewritten with the shortened list.
                if (CollectionUtils.isEmpty(updatedIdSystemInfo.getReferencedIds())) {
                    IdSystemInfoDao.deleteByIds(writableDatabase, Collections.singletonList(updatedIdSystemInfo.getId()));
                    this.idSystemInfos.add(updatedIdSystemInfo);
                } else {
                    IdSystemInfoDao.update(writableDatabase, updatedIdSystemInfo);
                }
            }
            updateMaskInfoDb(writableDatabase);
            scanTextureAndUpdate(writableDatabase);
            scanReferenceElementInfosAndUpdateDb(writableDatabase);
            scanDownloadImagesAndUpdateDb(writableDatabase);

            // For a SKU whose beauty mode is not pattern-major, inserts the ids SkuIdDao returns
            // for this guid, keeping only those present in recordTypes. A SKU that cannot be found
            // logs a warning and skips this step.
            if (record.getType() == IdUsageType.SKU) {
                Optional<SkuEntity> result = Optional.fromNullable(Iterables.getFirst(ProductDao.queryByGuids(writableDatabase, Collections.singletonList(record.getId()), false), null));
                if (!result.isPresent()) {
                    Logger2.warn("CacheCleaner", "Can't find sku.");
                } else {
                    BeautyMode beautyMode = BeautyMode.valueOfSkuFeatureType(result.get().getType());
                    if (TemplateUtils.isPatternMajor(beautyMode)) {
                        Logger2.info("CacheCleaner", "Skip pattern major sku. beautyMode=" + beautyMode);
                    } else {
                        SkuReferenceDao.insert(
                                writableDatabase,
                                FluentIterable.from(
                                        SkuIdDao.getIdsByGuids(writableDatabase, Collections.singletonList(record.getId())))
                                        .filter(Predicates.in(ImmutableSet.copyOf(recordTypes)))
                                        .toList());
                    }
                }
            }

            // Background rows for this id go before the type-specific rows, and then the usage
            // row.
            BackgroundInfoDao.INSTANCE.deleteByGuids(writableDatabase, Collections.singletonList(record.getId()));
            deleteDbEntries(writableDatabase);

            IdUsageStore.deleteById(writableDatabase, record.getId());
        }

        abstract void deleteDbEntries(SQLiteDatabase sQLiteDatabase);

        abstract void delete();

        /**
         * Deletes the collected image files and template cache files. An empty path or id skips
         * the file deletion, but that entry's recorded size is still added.
         */
        final void deleteUnreferencedFiles() {
            for (CachedImage downloadImageInfo : downloadImages) {
                String e = downloadImageInfo.getFilePath();
                if (!TextUtils.isEmpty(e)) {
                    StreamCopier.deleteFile(new File(e));
                }
                deletedSize += (long) downloadImageInfo.getFileSize();
            }
            for (TemplateRecord idSystemInfo : idSystemInfos) {
                String id = idSystemInfo.getId();
                if (!TextUtils.isEmpty(id)) {
                    StreamCopier.deleteFile(IdSystemDataHelper.getCacheFile(id));
                }
                deletedSize += (long) idSystemInfo.getSize();
            }
        }

        /**
         * Matches by plain string prefix: folder /c/look1 removes /c/look1/t.png. The downloaded
         * flag is copied unchanged.
         */
        private static SchemaMigrationV23 removePathFromPatternInfo(SchemaMigrationV23 patternInfo, String path) {
            Logger2.info("CacheCleaner", "removePathFromPatternInfo::patternId=" + patternInfo.getGuid() + ", folderPath=" + path);
            final List<String> thumbPaths = new ArrayList<>(patternInfo.thumbnails);
            for (Iterator<String> it = thumbPaths.iterator(); it.hasNext(); ) {
                String thumbPath = it.next();
                if (thumbPath.startsWith(path)) {
                    it.remove();
                    Logger2.info("CacheCleaner", "removePathFromPatternInfo::patternId=" + patternInfo.getGuid() + ", deleted thumb path=" + thumbPath);
                }
            }
            return patternInfo.with(thumbPaths, patternInfo.isDownloaded);
        }

        /**
         * Same prefix rule as for patterns. The guid and extra are kept, and the result may have
         * no paths.
         */
        private static ThumbnailEntry removePathFromTextureInfo(ThumbnailEntry textureInfo, String path) {
            Logger2.info("CacheCleaner", "removePathFromTextureInfo::textureId=" + textureInfo.guid + ", folderPath=" + path);
            final List<String> paths = new ArrayList<>(textureInfo.paths);
            for (Iterator<String> it = paths.iterator(); it.hasNext(); ) {
                String thumbPath = it.next();
                if (thumbPath.startsWith(path)) {
                    it.remove();
                    Logger2.info("CacheCleaner", "removePathFromTextureInfo::textureId=" + textureInfo.guid + ", deleted thumb path=" + thumbPath);
                }
            }
            return new ThumbnailEntry(textureInfo.guid, paths, textureInfo.extra);
        }

        private static ReferenceElementInfo removeIdFromReferenceInfo(ReferenceElementInfo referenceElementInfo, String id) {
            Logger2.info("CacheCleaner", "removeReferencedIdFromInfo::referenceElementInfoId=" + referenceElementInfo.getId() +
                    ", referencedId=" + id);
            final List<String> idList = new ArrayList<>(referenceElementInfo.getReferencedIds());
            for (Iterator<String> it = idList.iterator(); it.hasNext(); ) {
                if (it.next().equals(id)) {
                    it.remove();
                }
            }
            return new ReferenceElementInfo(referenceElementInfo.getId(), idList);
        }

        /**
         * Strips paths under folderPath from the shapesrc3d, imagesrc and secondsrc arrays and
         * returns the re-serialised JSON. Any failure, such as extraJson not being valid JSON, is
         * logged and the original string is returned unchanged.
         */
        private static String getUpdatedMaskInfoExtra(MaskRecord maskInfo, String folderPath) {
            final String srcExtra = maskInfo.extraJson;
            try {
                JSONObject extraJson = new JSONObject(srcExtra);
                List<String> shapeSrc3d = new ArrayList<>(JsonListUtils.toStringList(extraJson.optJSONArray("shapesrc3d")));
                removePathsWithPrefix(shapeSrc3d, folderPath);
                extraJson.put("shapesrc3d", new JSONArray(shapeSrc3d));

                List<String> imageSrc = new ArrayList<>(JsonListUtils.toStringList(extraJson.optJSONArray("imagesrc")));
                removePathsWithPrefix(imageSrc, folderPath);
                extraJson.put("imagesrc", new JSONArray(imageSrc));

                List<String> secondSrc = new ArrayList<>(JsonListUtils.toStringList(extraJson.optJSONArray("secondsrc")));
                removePathsWithPrefix(secondSrc, folderPath);
                extraJson.put("secondsrc", new JSONArray(secondSrc));
                return extraJson.toString();
            } catch (Throwable e) {
                Logger2.error("CacheCleaner", "getUpdatedMaskInfoExtra failed", e);
                return srcExtra;
            }
        }

        private static void updateTextureInfoDb(SQLiteDatabase writableDatabase, Iterable<ThumbnailEntry> newTextureInfos) {
            for (ThumbnailEntry textureInfo : newTextureInfos) {
                TextureDao.update(writableDatabase, textureInfo);
            }
        }

        /**
         * Prefers the copy already stored in patternInfoById, so successive passes over the record
         * folder and then each template folder accumulate their removals on one copy. A copy built
         * from the repository would lose the earlier removals.
         */
        private void scanPatternsAndUpdate(SQLiteDatabase writableDatabase, String path) {
            for (SchemaMigrationV23 originalPatternInfo : EffectRepository.findItemsUnder(path)) {
                final SchemaMigrationV23 patternInfo = patternInfoById.get(originalPatternInfo.getGuid());
                final SchemaMigrationV23 updatedPatternInfo;
                if (patternInfo != null) {
                    Logger2.info("CacheCleaner", "scanPatternsAndUpdate updatedPatternInfo=" + patternInfo);
                    updatedPatternInfo = removePathFromPatternInfo(patternInfo, path);
                } else {
                    Logger2.info("CacheCleaner", "scanPatternsAndUpdate patternInfo=" + originalPatternInfo);
                    updatedPatternInfo = removePathFromPatternInfo(originalPatternInfo, path);
                }
                // When a pattern's thumb paths become empty, its id is removed from
                // patternInfoById, so a copy from an earlier pass is not re-inserted further
                // down.
                if (updatedPatternInfo.thumbnails.isEmpty()) {
                    patternInfos.add(updatedPatternInfo);
                    patternInfoById.remove(updatedPatternInfo.getGuid());
                } else {
                    patternInfoById.put(updatedPatternInfo.getGuid(), updatedPatternInfo);
                }
            }
        }

        /**
         * Copies each mask entry of the pattern with the prefixed paths removed, deletes the old
         * entries by pattern guid, then adds the copies. Removal must come first, or the new
         * copies would be deleted with the old ones.
         */
        private static void removePathFromPatternMasks(SQLiteDatabase writableDatabase, String patternId, String path) {
            final List<MaskRecordEntry> pathUpdatedEntries = new ArrayList<>();
            final List<MaskRecordEntry> entries = EffectRepository.getMaskEntries(patternId);
            for (MaskRecordEntry maskRecordEntry : entries) {
                List<String> paths = new ArrayList<>(maskRecordEntry.sourcePaths);
                removePathsWithPrefix(paths, path);
                pathUpdatedEntries.add(new MaskRecordEntry(maskRecordEntry.patternGuid, maskRecordEntry.maskIndex, paths,
                        maskRecordEntry.extraJson, maskRecordEntry.thumbnailPath, maskRecordEntry.colorReferenceId));
            }
            EffectRepository.removeMaskEntries(
                    ImmutableSet.copyOf(Lists.transform(entries, RecordCleaner::getMaskRecordPatternId)));
            for (MaskRecordEntry maskRecordEntry : pathUpdatedEntries) {
                EffectRepository.addMaskEntry(maskRecordEntry);
            }
        }

        /**
         * The iterable must support Iterator.remove. Callers pass fresh ArrayList copies, so the
         * source objects stay unchanged.
         */
        private static void removePathsWithPrefix(Iterable<String> paths, String prefix) {
            for (Iterator<String> it = paths.iterator(); it.hasNext(); ) {
                String path = it.next();
                if (path.startsWith(prefix)) {
                    it.remove();
                }
            }
        }

        /**
         * Every texture found under the record folder is written back with those paths removed,
         * including textures left with no paths.
         */
        private void scanTextureAndUpdate(SQLiteDatabase writableDatabase) {
            String path = record.getFolderPath();
            for (ThumbnailEntry tInfo : TextureDao.queryByPath(writableDatabase, path)) {
                Logger2.info("CacheCleaner", "scanTextureAndUpdate TextureInfo=" + tInfo);
                ThumbnailEntry updatedTextureInfo = removePathFromTextureInfo(tInfo, path);
                textureInfos.add(updatedTextureInfo);
            }
            updateTextureInfoDb(writableDatabase, textureInfos);
        }

        /**
         * Patterns that lost all thumbnails are marked not downloaded and lose their masks, mask
         * entries and SKU references. The remaining patterns are saved again, and their masks and
         * mask entries are rebuilt with paths under the record folder removed. Template folders
         * are used only to find patterns; their paths are not stripped from masks.
         */
        private void updateMaskInfoDb(SQLiteDatabase writableDatabase) {
            String path = record.getFolderPath();
            scanPatternsAndUpdate(writableDatabase, path);
            for (TemplateRecord idSystemInfo : idSystemInfos) {
                scanPatternsAndUpdate(writableDatabase, IdSystemDataHelper.getCacheFile(idSystemInfo.getId()).getAbsolutePath());
            }
            List patternIds = Lists.transform(patternInfos, RecordCleaner::getPatternId);
            EffectRepository.setItemsDownloaded(patternIds, false);
            EffectRepository.removePatternMasks(patternIds);
            EffectRepository.removeMaskEntries(patternIds);
            SkuReferenceDao.deleteByPatternIds(writableDatabase, patternIds);

            for (SchemaMigrationV23 patternInfo : patternInfoById.values()) {
                EffectRepository.putItem(patternInfo);
                /* update mask row */
                String patternId = patternInfo.getGuid();
                Logger2.info("CacheCleaner", "updateMaskInfoDb::patternId=" + patternId + ", folderPath=" + path);
                List<MaskRecord> updatedMaskInfos = new ArrayList<>();
                List<MaskRecord> maskInfos = EffectRepository.getPatternMasks(patternId);
                for (MaskRecord mInfo : maskInfos) {
                    List<String> patternPaths = new ArrayList<>(mInfo.sourcePaths);
                    removePathsWithPrefix(patternPaths, path);

                    List<String> shapeSrc3D = new ArrayList<>(mInfo.obbPaths);
                    removePathsWithPrefix(shapeSrc3D, path);

                    List<String> imageSrc = new ArrayList<>(mInfo.thumbnailPaths);
                    removePathsWithPrefix(imageSrc, path);

                    List<String> secondSrc = new ArrayList<>(mInfo.occluderPaths);
                    removePathsWithPrefix(secondSrc, path);

                    MaskRecord newM = new MaskRecord(mInfo.patternGuid, mInfo.maskIndex, patternPaths,
                            getUpdatedMaskInfoExtra(mInfo, path),
                            imageSrc, mInfo.colorReferenceId, shapeSrc3D, secondSrc, mInfo.warpingStrength);

                    updatedMaskInfos.add(newM);
                }
                // Old masks are removed by pattern guid before the rebuilt ones are added, for the
                // same reason as in removePathFromPatternMasks.
                EffectRepository.removePatternMasks(
                        ImmutableSet.copyOf(Lists.transform(maskInfos, RecordCleaner::getMaskPatternId)));
                for (MaskRecord mInfo : updatedMaskInfos) {
                    EffectRepository.addPatternMask(mInfo);
                }
                removePathFromPatternMasks(writableDatabase, patternInfo.getGuid(), path);
            }
        }

        /**
         * Reference rows are rewritten without this id, and are kept even when their list becomes
         * empty, unlike templates.
         */
        private void scanReferenceElementInfosAndUpdateDb(SQLiteDatabase writableDatabase) {
            List<ReferenceElementInfo> referenceElementInfos =
                    ReferenceElementDao.queryByReference(writableDatabase, record.getId());
            for (ReferenceElementInfo referenceElementInfo : referenceElementInfos) {
                Logger2.info("CacheCleaner", "scanReferenceElementInfosAndUpdateDb referenceElementInfo=" +
                        referenceElementInfo);
                ReferenceElementInfo updatedReferenceInfo = removeIdFromReferenceInfo(referenceElementInfo, record.getId());
                ReferenceElementDao.update(writableDatabase, updatedReferenceInfo);
            }
        }

        /**
         * Deletes this record's image rows first and then checks whether any remaining row still
         * points at each file's path. A file shared by another record therefore survives. Checking
         * before the delete would always find this record's own row.
         */
        private void scanDownloadImagesAndUpdateDb(SQLiteDatabase writableDatabase) {
            CachedImageDao downloadImageDao = CachedImageDao.INSTANCE;
            List<CachedImage> downloadImageInfos = downloadImageDao.queryByReference(writableDatabase, record.getId());
            downloadImageDao.deleteByReference(writableDatabase, record.getId());
            for (CachedImage downloadImageInfo : downloadImageInfos) {
                Logger2.info("CacheCleaner", "scanDownloadImagesAndUpdateDb CachedImage=" + downloadImageInfo);
                String path = downloadImageInfo.getFilePath();
                List<CachedImage> dList = CachedImageDao.INSTANCE.findByPath(writableDatabase, path);
                if (dList.isEmpty()) {
                    downloadImages.add(downloadImageInfo);
                }
            }
        }

        /**
         * Deletes the whole record folder, counts the record's stored size, then removes any
         * orphaned images and templates.
         */
        private static final class LookRecordCleaner extends RecordCleaner {
            private LookRecordCleaner(IdUsageRecord record) {
                super(record);
            }

            @Override
            final void delete() {
                StreamCopier.deleteFile(new File(record.getFolderPath()));
                deletedSize += record.getSize();
                deleteUnreferencedFiles();
            }

            @Override
            final void deleteDbEntries(SQLiteDatabase writableDatabase) {
                MakeupItemDao.delete(writableDatabase, record.getId());
                LookHandler.removeLook(record.getId());
            }
        }

        /**
         * SKUs have no folder of their own. delete removes each SKU loaded during the database
         * step, plus any orphaned files, and record.getSize is not counted.
         */
        private static final class SkuRecordCleaner extends RecordCleaner {
            private SkuRecordCleaner(IdUsageRecord record) {
                super(record);
            }

            @Override
            final void delete() {
                for (SkuEntity sku : skus) {
                    ApplyEffectUtility.deleteSku(sku);
                }
                deleteUnreferencedFiles();
            }

            @Override
            final void deleteDbEntries(SQLiteDatabase writableDatabase) {
                String guid = record.getId();
                // A SKU found here is kept for delete; when none is found, only the shared steps
                // in updateReferencesInDb apply.
                Optional<SkuEntity> skuResult = Optional.fromNullable(Iterables.getFirst(ProductDao.queryByGuids(writableDatabase, Collections.singletonList(guid), true), null));
                if (skuResult.isPresent()) {
                    this.skus.add(skuResult.get());
                    SkuDbHelper.evictSkuByGuid(writableDatabase, guid);
                }
            }
        }

        /**
         * Tutorials delete their folder and its recorded size but collect no orphaned images or
         * templates.
         */
        private static final class TutorialRecordCleaner extends RecordCleaner {
            private TutorialRecordCleaner(IdUsageRecord record) {
                super(record);
            }

            @Override
            final void delete() {
                StreamCopier.deleteFile(new File(record.getFolderPath()));
                deletedSize += record.getSize();
            }

            @Override
            final void deleteDbEntries(SQLiteDatabase writableDatabase) {
                TutorialDao.instance.setDeleted(writableDatabase, ImmutableList.of(record.getId()), false);
            }
        }
    }

    /**
     * Runs the type-wide deletion on the io scheduler when the Completable is subscribed.
     */
    static Completable deleteByTypeAsync(final IdUsageType idUsageType) {
        return Completable.fromRunnable(CacheCleanTask.create(idUsageType)).subscribeOn(Schedulers.io());
    }

    /**
     * A null id throws NullPointerException at once. removeDb is passed to deleteRecords as its
     * recordType flag. An id with no usage row only logs.
     */
    static void deleteById(String id, boolean removeDb) {
        ErrorReporter.check();
        id.getClass();
        Throwable cleanUpTaskHolder = new Throwable();
        Logger2.debug("CacheCleaner", "[deleteById] id=" + id, cleanUpTaskHolder);
        Optional<IdUsageRecord> result = IdUsageStore.findById(getWritableDb(), id);
        if (result.isPresent()) {
            Logger2.info("CacheCleaner", "[deleteById] start::id=" + id);
            deleteRecords(Collections.singletonList(result.get()), removeDb);
            Logger2.info("CacheCleaner", "[deleteById] end::id=" + id);
        } else {
            Logger2.info("CacheCleaner", "[deleteById] no record::id=" + id);
        }
    }

    /**
     * Looked up again on every call rather than cached, so each caller uses the current live
     * helper's writable database.
     */
    static SQLiteDatabase getWritableDb() {
        return YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase();
    }

    /**
     * The exception unwinds the whole running step. Work finished before it stays done.
     */
    static void checkCancelled(Future<Object> future) {
        if (future.isCancelled()) {
            Logger2.info("CacheCleaner", "cleanUp::canceled");
            throw new StacklessRuntimeException("Cancelable had been canceled.");
        }
    }
}
