/*
 * Downloads a makeup look and the resources it depends on, then records the results in the local
 * database. DownloadBuilder collects the options, and start() picks a task class and starts it.
 * DownloadMakeupTask.startDownload builds one future chain: it checks the fun sticker, obtains a
 * parsed template (from metadata on a shared single-thread executor, or by downloading or reusing
 * an archive), fetches skus and inner files, then marks the task as committing and optionally
 * writes everything in one database transaction. ProgressTracker holds counters that the download
 * callbacks update from several threads. Once markCommitting has set committed under the lock,
 * cancel() refuses to cancel.
 */
package app.idsystem;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import download.ArchiveExtractor;
import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.google.common.base.Optional;
import db.CursorHelper;
import io.reactivex.functions.Consumer;
import app.futures.FluentFuture;
import app.futures.FutureCallbacks;
import dao.IdSystemInfoDao;
import download.FileDownloader;
import dao.ReferenceElementDao;
import app.makeup.net.MakeupItemMetadataRequest;
import idusage.IdUsageStore;
import app.network.BaseDownload;
import app.network.Download;
import app.network.Pair2;
import app.network.DownloadListener;
import app.network.DownloadBuilder;
import app.network.DownloadTask;
import app.network.Keys;
import app.network.NetworkTaskManager;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.prefs.CollectionUtils;
import com.google.common.base.Throwables;
import app.prefs.StreamCopier;
import app.prefs.Logger2;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.sdkinit.InitSingletons;
import app.sdkinit.SdkVersion;
import looks.LookInfo;
import storage.Dirs;
import app.io.IoUtils;
import app.common.TaskExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import app.common.ErrorReporter;
import imagecache.CachedImage;
import imagecache.CachedImageDao;

import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.Configuration;
import com.renvivel.perfectlib.DownloadCacheStrategy;
import com.renvivel.perfectlib.ResourceDownloader;
import com.renvivel.perfectlib.exceptions.FunStickerNotFoundException;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.database.ymk.makeup.LookComponentSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background.BackgroundDownloadJobBuilder;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.IdSystemItem;
import com.renvivel.perfectlib.ph.template.IdSystemTemplate;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import com.renvivel.perfectlib.ph.template.ReferenceElementInfo;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;

/**
 * Groups the download task types, their builder and a per-file progress holder; it keeps no state
 * of its own.
 */
public class MakeupDownloads {

  /**
   * A single look download; startDownload completes the inherited future with the look folder or
   * the unzipped directory, or with the failure after cleanup.
   */
  static class DownloadMakeupTask extends BaseDownload {
    final URI uri;
    final MakeupDataSource look;
    final boolean keepFiles;
    final boolean keepMetadata;
    /**
     * The same key is handed to the superclass and later keys the archive DownloadTask.
     */
    final DownloadTask.KeyBase cacheKey;
    final NetworkTaskManager.Priority priority;
    final DownloadListener sink;
    final boolean keepExisting;
    final ProgressTracker progressTracker = new ProgressTracker();
    private final int expectedSize;
    final boolean applyOnComplete;
    final boolean useMetadataList;
    final Configuration.ImageSource imageSource;
    final DownloadCacheStrategy cacheStrategy;
    final DownloadTaskCancelable internalOptions;
    /**
     * Null turns off both fun sticker membership checks, the one in checkFunStickers and the one
     * in the metadata branch of startDownload.
     */
    Set<String> funStickerIds;
    /**
     * When non-null, startDownload reuses this local archive and never builds a network request
     * for uri.
     */
    final File zipFile;
    /**
     * Guards committed so that markCommitting and cancel cannot interleave.
     */
    private final Object lock = new Object();
    /**
     * Static, so template fetching and parsing for every task in the process runs one at a time on
     * this single named thread.
     */
    private static final Executor executor =
        Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("DownloadMakeupHandle").build());
    /**
     * Volatile because it is written on the download setup path and read by computeProgress from
     * progress callbacks on other threads.
     */
    volatile DownloadTask downloadRequest;
    /**
     * Written in mapItemResult just before commitToDatabase reads it; it stays null until then.
     */
    volatile TaskInput activeResult;
    private boolean committed;
    /**
     * When true, downloadTemplate reads thumbnail records from CachedImageDao instead of
     * downloading the thumbnail and the other resources.
     */
    final boolean fromDatabase;

    DownloadMakeupTask(DownloadBuilder builder) {
      super(builder.cacheKey, builder.folder);

      this.look = builder.metadata;
      this.priority = builder.priority;
      this.cacheKey = builder.cacheKey;
      this.sink = builder.sink;
      // Validated before URI.create, so metadata without download info fails with this message and
      // not with a URI parsing error.
      if (MakeupDataSource.lacksDownloadInfo(builder.metadata)) {
        throw new IllegalArgumentException("Didn't provide metadata, or uri for download");
      }
      // URI.create throws IllegalArgumentException when the URL string is malformed.
      this.uri = URI.create(builder.metadata.getDownloadUrl());
      this.expectedSize = builder.expectedSize;
      this.applyOnComplete = builder.cacheEnabled;
      this.keepFiles = builder.checkFunStickers;
      this.keepMetadata = builder.useSystemData;
      this.cacheStrategy = builder.cacheStrategy;
      this.imageSource = builder.imageSource;
      this.internalOptions = builder.internalOptions;
      this.useMetadataList = builder.fromLocal;
      this.funStickerIds = builder.funStickerIds;
      this.zipFile = builder.zipFile;
      this.keepExisting = builder.includeRemote;
      this.fromDatabase = builder.keepInternal;
    }

    /** Downloads into the cache's tmp folder, then moves the file to {@code targetPath}. */
    private static ListenableFuture<File> downloadFile(
        final String url, final String folderGuid, final String targetPath,
        final DownloadTaskCancelable internalOptions
    ) {
      // mkdirs returns false when the folder already exists, and the result is ignored, so
      // repeated calls are harmless.
      new File(Dirs.getCacheDir() + "/tmp/").mkdirs();

      // Checked before any request is built, so a handle that is already cancelled never starts
      // network work.
      internalOptions.throwIfCanceled();

      // The temp name is the given folderGuid. prepareDownloads passes the look guid for the look
      // file and the guid plus "_template" for the template file, so the two temp files of one
      // look do not collide.
      final Download download = new app.network.DownloadBuilder()
          .uri(URI.create(url))
          .file(new File(Dirs.getCacheDir() + "/tmp/" + folderGuid))
          .listener(DownloadListener.EMPTY)
          .maxRetries(SdkVersion.getVersion())
          .build(InitSingletons.getExecutor());

      final ListenableFuture<Pair2.FileEntry> f = download.enqueue(null);

      Futures.addCallback(f, new FutureCancelCallback(f, download), TaskExecutors.ANY);

      return FluentFuture.of(f).transform((com.google.common.base.Function<Pair2.FileEntry, File>) GuidTargetFunction.create(targetPath));
    }

    /**
     * Deletes an existing target first, because File.renameTo can fail when the destination
     * exists. The source is deleted whether or not the rename worked, so a failed rename loses the
     * downloaded file before the exception is thrown.
     */
    static File resolveFileTarget(String targetPath, Pair2.FileEntry result) {
      File file = result.getFile();
      File target = new File(targetPath);
      if (target.exists()) {
        StreamCopier.deleteFile(target);
      }
      boolean renamed = file.renameTo(target);
      StreamCopier.deleteFile(file);
      if (!renamed) {
        throw new RuntimeException("Failed to rename look thumbnail file");
      }
      return target;
    }

    /**
     * prepareDownloads uses this to decide whether to queue the inner file for the matching look
     * info and template.
     */
    private boolean hasUrl() {
      return !TextUtils.isEmpty(look.getInnerFileUrl());
    }

    /**
     * Nothing is downloaded here. The callable is invoked later, by the archive branch of
     * startDownload or after prepareDownloads in downloadTemplate. The sku total is set now, so
     * progress can already report a denominator.
     */
    final Callable<ListenableFuture<EffectRepository.TemplateResult>> buildInnerDownload(
        final EffectRepository.TemplateResult template,
        final Configuration.ImageSource imageSource
    ) {
      final SettableFuture<EffectRepository.TemplateResult> checkFuture = SettableFuture.create();

      // Collections2.filter returns a live filtered view. For example, sku guids ["a", "", "b"]
      // give a size of 2 and only "a" and "b" are fetched.
      final Collection<String> skuEntryList =
          com.google.common.collect.Collections2.filter(template.getData().skuGuids, NonEmptyStringPredicate.instance());
      this.progressTracker.setSkuAmount(skuEntryList.size());

      return DownloadCallable.create(this, skuEntryList, imageSource, checkFuture, template);
    }

    /**
     * Rejects both null and the empty string, following TextUtils.isEmpty.
     */
    static boolean isAcceptedString(String guid) {
      return !TextUtils.isEmpty(guid);
    }

    /**
     * flatMapSingle runs the per-guid Singles concurrently, and toList emits only after every one
     * has finished. A list error reaches the error consumer, while success hands the template back
     * through checkFuture.
     */
    static ListenableFuture<EffectRepository.TemplateResult> runDownloads(
        DownloadMakeupTask owner, Collection<String> skuEntryList, Configuration.ImageSource imageSource,
        SettableFuture<EffectRepository.TemplateResult> checkFuture, EffectRepository.TemplateResult template) {
        ApplyEffectUtility.applyLookResult(
            Observable.fromIterable(skuEntryList)
                .flatMapSingle(ImageSourceMapper.create(owner, imageSource))
                .toList()
                .subscribe(
                    TemplateFutureConsumer.create(checkFuture, template),
                    FutureErrorConsumer2.create(checkFuture)
                )
        );
        // The returned future completes only when one of the subscription callbacks sets it.
        return checkFuture;
    }

    /**
     * The cache lookup result is replaced by the guid itself. onErrorReturn turns a failure into a
     * value from ErrorMessageMapper, so one failing sku does not fail the list unless that mapper
     * throws. doOnSuccess runs after the error mapping, so failed skus also advance the sku
     * counter.
     */
    static io.reactivex.Single<String> buildUri(DownloadMakeupTask owner, Configuration.ImageSource imageSource, String guid) {
      return ApplyEffectUtility.useSkuByCacheStrategy(guid, owner.cacheStrategy, imageSource, owner.internalOptions, owner.priority, false, null)
                    .map(result -> guid)
                    .onErrorReturn(ErrorMessageMapper.create(guid))
                    .doOnSuccess(ignored -> owner.progressTracker.incrementSku());
    }

    /**
     * Has the shape of an onErrorReturn handler: it logs the failure and returns the guid so the
     * stream continues.
     */
    static String wrapError(String guid, Throwable e) {
                      Logger2.error("DownloadMakeupHandle", "download sku failed, GUID=" + guid, e);
                      return guid;
    }

    /**
     * A SettableFuture accepts only its first completion, so a later set or setException on the
     * same future has no effect.
     */
    static void completeTemplate(SettableFuture<EffectRepository.TemplateResult> checkFuture, EffectRepository.TemplateResult template) {
                      Logger2.info("DownloadMakeupHandle", "download succeed");
                      checkFuture.set(template);
    }

    static void failFuture(SettableFuture<EffectRepository.TemplateResult> checkFuture, Throwable e) {
                      Logger2.error("DownloadMakeupHandle", "download sku task failed", e);
                      checkFuture.setException(e);
    }

    /**
     * Adds component image downloads to the list of pending file downloads.
     **/
    private void addComponentTasks(
        EffectRepository.TemplateResult templates,
        LookComponentSource lookSource,
        Map<String, Map<String, ImageDownloadTarget>> componentToMasks,
        Collection<ListenableFuture<File>> tasks) {
      // Kept apart from tasks so that the name-update future waits only for component images and
      // not for the other downloads.
      final List<ListenableFuture<File>> componentTasks = new ArrayList<>();
      // Merges the images of all components into one map; a guid that appears under two components
      // keeps the later value. ConcurrentHashMap rejects null keys and values.
      final Map<String, ImageDownloadTarget> guidUriMap = new ConcurrentHashMap<>();
      for (Map.Entry<String, Map<String, ImageDownloadTarget>> componetToImages : componentToMasks.entrySet()) {
        final String componentName = componetToImages.getKey();
        guidUriMap.putAll(componetToImages.getValue());
        for (ImageDownloadTarget image : componetToImages.getValue().values()) {
          // Each request is built and enqueued immediately, and its result is reduced to the
          // downloaded File.
          componentTasks.add(FluentFuture.of(ImageDownloadTarget.createRequest(componentName, image, priority).build(InitSingletons.getExecutor()).enqueue(null))
              .transform(Pair2.FileEntry::getFile));
        }
      }

      if (!componentTasks.isEmpty()) {
        tasks.addAll(componentTasks);

        /**
         * Add {@link ListenableFuture} which updates image names of the look source once the
         * component downloads finish.
         **/
        final ListenableFuture<File> futureUpdate = FluentFuture.of(Futures.allAsList(componentTasks))
            .transform(MakeupUpdateFunction.create(lookSource, templates, guidUriMap));
        tasks.add(futureUpdate);
      }
    }

    /**
     * files is never empty here, because the update future is created only when componentTasks is
     * non-empty. The cast assumes the list holds File results.
     */
    static File updateMakeup(LookComponentSource lookSource, EffectRepository.TemplateResult templates,
                             Map<String, ImageDownloadTarget> guidUriMap, List<?> files) {
              lookSource.updateImageNames(templates.getData(), new ImageUriResolver(guidUriMap));
              return (File) files.get(0);
    }

    /**
     * Downloads and processes makeup attached to {@link #look}.
     */
    final ListenableFuture<TaskInput> prepareDownloads(
        final EffectRepository.TemplateResult ref,
        LookComponentSource lookSource
    ) {
      // With a null lookSource this is an empty map, which lets the shortcut below apply when
      // there is nothing else to fetch.
      Map<String, Map<String, ImageDownloadTarget>> componentImageInfo =
          (lookSource != null) ? lookSource.getComponentImages(this.look) : Collections.<String, Map<String, ImageDownloadTarget>>emptyMap();

      // When there is nothing to fetch, the result is returned at once with the look folder and no
      // cached images. In that case the inner-file amount is never set and stays at -1.
      if (ref.getData().idSystemComponents.isEmpty() && ref.getData().zipDownloadComponents.isEmpty()
          && !hasUrl() && componentImageInfo.isEmpty()
      ) {
        return Futures.immediateFuture(new TaskInput(ref, getFile()));

      }
      final Collection<ListenableFuture<File>> tasks = new ArrayList<>();

      {
        // Copied so that removing the look's own skus does not change the template's component
        // map.
        final Map<String, EffectRepository.TemplateComponent> effectsMap = new HashMap<>(ref.getData().idSystemComponents);

        // For example, components {A, B} with a look sku item A leave only B to download when
        // keepExisting is false.
        if (!keepExisting) {
          // Skip the effects of the look's own sku items
          for (MakeupDataSource.SkuItem skuCategoryEffect : look.getSkuItems()) {
            effectsMap.remove(skuCategoryEffect.guid);
          }
        }

        // Each remaining component gets its own request, all tagged with the look's guid.
        for (EffectRepository.TemplateComponent deps : effectsMap.values()) {
          {
            final String guid = look.getGuid();
            // Bridges the Rx subscription into a future; a successful component contributes null
            // to the joined list.
            final SettableFuture<File> future = SettableFuture.create();
            ApplyEffectUtility.applyLookResult(
                IdSystemDataHelper.downloadIdSystemSingle(Collections.singleton(deps), guid, priority, internalOptions)
                    .subscribe(
                        FutureCompletionConsumer.create(future),
                        FutureFailureConsumer.create(future)

                    )
            );
            tasks.add(future);
          }
        }

        // Zip-based components follow the same bridge pattern, with their own error logging.
        for (ResourceDownloader.Resource deps : ref.getData().zipDownloadComponents.values()) {
          final String guid = this.look.getGuid();
          final SettableFuture<File> future = SettableFuture.create();
          ApplyEffectUtility.applyLookResult(
              deps.download(guid, priority, internalOptions)
                  .subscribe(
                      FutureRunnable.create(future),
                      FutureErrorConsumer.create(future)
                  )
          );
          tasks.add(future);
        }
      }

      if (hasUrl()) {
        // Only the first look info with the look's guid receives the inner file; the break stops
        // duplicate downloads of the same URL.
        for (LookInfo effectInfo : ref.getData().lookInfos) {
          if (look.getGuid().equals(effectInfo.guid)) {
            tasks.add(downloadFile(look.getInnerFileUrl(), look.getGuid(), effectInfo.filePath, internalOptions));
            break;
          }
        }

        // The same inner file URL is also written to the first matching template path, under a
        // separate temp name.
        for (IdSystemTemplate template : ref.getData().idSystemTemplates) {
          if (look.getGuid().equals(template.getGuid())) {
            tasks.add(downloadFile(look.getInnerFileUrl(), look.getGuid() + "_template", template.getFilePath(), internalOptions));
            break;
          }
        }
      }

      if (lookSource != null) {
        // download & update file names
        addComponentTasks(ref, lookSource, componentImageInfo, tasks);
      }

      // The count includes the extra name-update future. For example, 2 components, 1 zip resource
      // and 2 component images give 2 + 1 + 2 + 1 = 6.
      this.progressTracker.setInnerFilesAmount(tasks.size());

      final ProgressStartCallback startCallback = new ProgressStartCallback(this);

      for (ListenableFuture<File> future : tasks) {
        FutureCallbacks.addCallback(future, startCallback, TaskExecutors.ANY);
      }

      // allAsList keeps the input order and fails on the first failure; the individual File
      // results are then dropped in favour of the look folder.
      final ListenableFuture<?> futureAll = Futures.allAsList(tasks);
      final FluentFuture<TaskInput> futureResult =
          FluentFuture.of(futureAll)
              .transform(TemplateLoadFunction.create(this, ref));

      return futureResult;
    }

    /**
     * Completion without a payload: the joined list only needs the future to finish.
     */
    static void onSuccess(SettableFuture<File> future) {
      future.set(null);
    }

    /**
     * Logged as the ZIP path, matching the zip resource subscriptions.
     */
    static void onFailure(SettableFuture<File> future, Throwable e) {
                          Logger2.error("DownloadMakeupHandle", "download by id system ZIP failed", e);
                          future.setException(e);
    }

    static void onComplete(SettableFuture<File> future) {
      future.set(null);
    }

    /**
     * Logged as the JSON path, matching the id-system component subscriptions.
     */
    static void onError(SettableFuture<File> future, Throwable e) {
                        Logger2.error("DownloadMakeupHandle", "download by id system JSON failed", e);
                        future.setException(e);
    }

    static TaskInput loadTemplate(DownloadMakeupTask owner, EffectRepository.TemplateResult ref) {
      return new TaskInput(ref, owner.getFile());
    }

    /**
     * May return null; both startDownload and handleError check for that.
     */
    final File getZipFile() {
      return Dirs.getDownloadFile(this.look.getGuid(), uri);
    }

    private static File unzip(File zip, File folder) {
      ArchiveExtractor.extract(zip, folder);
      return folder;
    }

    final FluentFuture<File> attachRetry(FluentFuture<File> future) {
      return future.transformAsync(FileFutureFunction.of(this, future));
    }

    /**
     * unzip runs right away on the calling thread, before any future exists, into the task folder
     * path plus "_temp" (for example "/looks/abc" gives "/looks/abc_temp"). A cleanup callback
     * holding the original zip is then attached.
     */
    static ListenableFuture<File> processResultFile(DownloadMakeupTask task, FluentFuture<File> future, File file) {
      return FluentFuture.of(Futures.immediateFuture(unzip(file, new File(task.getFile().getAbsolutePath() + "_temp"))))
          .transform((com.google.common.base.Function<File, File>) FileMapper.create(task))
          .addCallback(new DownloadCleanupCallback(task, file), TaskExecutors.ANY);
    }

    /**
     * With keepFiles the temp directory is moved into the folder when the folder is absent, or
     * copied over it when it exists, and the temp directory is always deleted afterwards. Without
     * keepFiles the temp directory itself is the result. Any error deletes the whole folder, even
     * one that existed before, and rethrows the error wrapped when it is checked.
     */
    static File mapFile(DownloadMakeupTask owner, File unzipped) {
      File folder = owner.getFile();
      try {
        if (owner.keepFiles) {
          if (!folder.exists()) {
            if (!unzipped.renameTo(folder)) {
              throw new IOException("Can't rename src=\"" + unzipped + "\" to dst=\"" + folder + "\"");
            }
          } else {
            StreamCopier.copy(unzipped, folder);
          }
          return folder;
        }
        return unzipped;
      } catch (Throwable e) {
        StreamCopier.deleteFile(folder);
        throw Throwables.propagate(e);
      } finally {
        if (owner.keepFiles) {
          StreamCopier.deleteFile(unzipped);
        }
      }
    }

    /**
     * Throws synchronously. Inside transformAsync, a thrown exception fails the chain instead of
     * returning a failed future. No check happens when funStickerIds is null or the look has no
     * fun sticker id.
     */
    final ListenableFuture<MakeupDataSource> checkFunStickers(MakeupDataSource makeup) {
      if (funStickerIds != null && !TextUtils.isEmpty(makeup.getFunStickerId())) {
        if (!funStickerIds.contains(makeup.getFunStickerId())) {
          Logger2.error("DownloadMakeupHandle", "preload look lack of fun sticker item id=" + makeup.getFunStickerId() + " look guid=" + makeup.getGuid());
          throw new FunStickerNotFoundException("no fun sticker \"" + makeup.getFunStickerId() + "\" for look \"" + makeup.getGuid() + "\"");
        }
      }
      return Futures.immediateFuture(makeup);
    }

    /**
     * The listener is told of completion only after the transaction call returns, so a failed
     * write never reaches sink.onComplete.
     */
    final void commitToDatabase() {
      final TaskInput i = this.activeResult;

      final SQLiteDatabase database = YMKDatabase.getWritableDatabase2();

      CursorHelper.runInTransaction(database, DatabaseTaskRunnable.create(i, this, database));

      sink.onComplete();
    }

    /**
     * Only the first look info is recorded: NAIL maps to NAIL_LOOK, JEWELRY to JEWELRY_LOOK, and
     * every other category to MAKEUP_LOOK. The recorded size is that of the whole look folder.
     */
    static void commitToDatabase(TaskInput i, DownloadMakeupTask owner, SQLiteDatabase database) {
      List<LookInfo> infos = i.template.getData().lookInfos;
      if (!CollectionUtils.isEmpty(infos)) {
        LookInfo info = infos.get(0);
        long size = StreamCopier.sizeOf(owner.getFile());
        IdUsageStore.IdUsageType type = LookInfo.Category.NAIL.value.equals(info.category) ? IdUsageStore.IdUsageType.NAIL_LOOK
            : LookInfo.Category.JEWELRY.value.equals(info.category) ? IdUsageStore.IdUsageType.JEWELRY_LOOK : IdUsageStore.IdUsageType.MAKEUP_LOOK;
        IdUsageStore.save(database, IdUsageStore.IdUsageRecord.create(info.guid, type, owner.getFile().getAbsolutePath(), size));
        // Replaced before saveResult so that the saved template carries the look's fun sticker id.
        infos.set(0, new LookInfo.Builder(info).setFunStickerId(owner.look.getFunStickerId()).build());
      }
      EffectRepository.saveResult(i.template);
      // All records are resolved into an immutable list before any insert, so a resolve failure
      // happens before the first record is written.
      if (owner.useMetadataList) {
        if (!owner.look.getSkuItems().isEmpty()) {
          Iterable<ReferenceElementInfo> records =
              Iterables.transform(owner.look.getSkuItems(), MakeupResultMapper.create(owner));
          ImmutableList.Builder<ReferenceElementInfo> builder = ImmutableList.builder();
          for (ReferenceElementInfo record : records) {
            builder.add(ReferenceElementDao.resolve(record));
          }
          for (ReferenceElementInfo record : builder.build()) {
            ReferenceElementDao.insert(YMKDatabase.getWritableDatabase2(), record);
          }
        }
      } else {
        // Without the metadata list, the look itself gets a single reference record with no
        // elements.
        ReferenceElementInfo record = ReferenceElementDao.resolve(new ReferenceElementInfo(owner.look.getGuid(), Collections.emptyList()));
        ReferenceElementDao.insert(YMKDatabase.getWritableDatabase2(), record);
      }
      // Only ID_SYSTEM components are linked to the look; other component types are not recorded.
      for (EffectRepository.TemplateComponent effect : i.template.getData().idSystemComponents.values()) {
        if (effect.getType() == EffectRepository.TemplateComponent.ComponentType.ID_SYSTEM) {
          IdSystemInfoDao.insert(database, new TemplateRecord(effect.getGuid(), owner.look.getGuid(), 0L));
        }
      }
      if (!TextUtils.isEmpty(owner.look.getFunStickerId())) {
        IdSystemInfoDao.insert(database, new TemplateRecord(owner.look.getFunStickerId(), owner.look.getGuid(), 0L));
      }
      // For example, downloadTemplate contributes the one thumbnail CachedImage it built, so that
      // row is written in the same transaction.
      for (CachedImage image : i.zipEntries) {
        CachedImageDao.INSTANCE.insert(database, image);
      }
    }

    static ReferenceElementInfo mapMakeupResult(DownloadMakeupTask owner, MakeupDataSource.SkuItem item) {
      return new ReferenceElementInfo(item.guid, owner.look.getGuid());
    }

    /**
     * The cancellation check and setting the flag happen under the same lock as cancel(). A task
     * is therefore either cancelled before the commit, which makes this throw, or committed, after
     * which cancel fails.
     */
    final void markCommitting() {
      synchronized (lock) {
        this.checkNotCancelled();

        this.committed = true;
      }
    }

    /**
     * Returns false after markCommitting, so a commit that has begun is never interrupted by
     * cancellation.
     */
    @Override
    public boolean cancel() {
      synchronized (lock) {
        if (committed) {
          return false;
        }
        return super.cancel();
      }
    }

    @Override
    public double getProgress() {
      return this.progressTracker.computeProgress();
    }

    /**
     * Throws an exception without a stack trace; inside the chain it fails the task future.
     */
    final void checkNotCancelled() {
      if (isCancelled()) {
        throw new StacklessRuntimeException("Future had been cancelled.");
      }
    }

    /**
     * Carries the parsed template, cached image rows to insert, and the file returned as the task
     * result.
     */
    static final class TaskInput {
      private final EffectRepository.TemplateResult template;
      private final List<CachedImage> zipEntries;
      private final File file;

      TaskInput(EffectRepository.TemplateResult template, File file) {
        this(template, Collections.<CachedImage>emptyList(), file);
      }

      TaskInput(EffectRepository.TemplateResult template, List<CachedImage> zipEntries, File file) {
        this.template = template;
        this.zipEntries = zipEntries;
        this.file = file;
      }
    }

    /**
     * An amount of -1 means not known yet, and that part then contributes 0. The counters are
     * atomic because sku, file and background callbacks arrive on different threads.
     */
    final class ProgressTracker {
      private DownloadMakeupTask task = DownloadMakeupTask.this;
      private volatile int skuAmount = -1;
      private volatile int innerFilesAmount = -1;
      private volatile int templateAmount = -1;
      private final AtomicInteger skuDone = new AtomicInteger();
      private final AtomicInteger innerFilesDone = new AtomicInteger();
      private final AtomicInteger templatesDone = new AtomicInteger();

      /**
       * Progress is pushed to listeners only for tasks with keepExisting; the others report
       * through the download request instead.
       */
      private void notifyProgress() {
        if (task.keepExisting) {
          task.notifyProgress(this.computeProgress());
        }
      }

      final void incrementSku() {
        this.skuDone.incrementAndGet();
        notifyProgress();
      }

      final void setSkuAmount(int amt) {
        if (amt < 0) {
          throw new IllegalArgumentException("skuAmount can not be negative!");
        }
        this.skuAmount = amt;
      }

      final void incrementInnerFile() {
        this.innerFilesDone.incrementAndGet();
        notifyProgress();
      }

      final void setInnerFilesAmount(int amt) {
        if (amt < 0) {
          throw new IllegalArgumentException("innerFilesAmount can not be negative!");
        }
        this.innerFilesAmount = amt;
      }

      final void incrementTemplate() {
        this.templatesDone.incrementAndGet();
        notifyProgress();
      }

      final void setTemplateAmount(int amt) {
        this.templateAmount = 1;
      }

      /**
       * Weights are 0.2 base, 0.32 for skus, 0.24 for inner files and 0.24 for templates, for a
       * total of 1.0. For example, 2 of 4 skus, 3 of 3 files and 0 of 1 template give 0.2 + 0.16 +
       * 0.24 + 0 = 0.6. An amount of 0 with 0 done matches the equality check and yields 1.0, so
       * it never divides by zero.
       */
      final double computeProgress() {
        if (task.keepExisting) {
          final double p_a =
              this.skuAmount < 0 ? 0 : (this.skuDone.get() == this.skuAmount ? 1.0 : (double) this.skuDone.get() / this.skuAmount);
          final double p_b =
              this.innerFilesAmount < 0 ? 0 : (this.innerFilesDone.get() == this.innerFilesAmount ? 1.0 : (double) this.innerFilesDone.get() / this.innerFilesAmount);
          final double p_c =
              this.templateAmount < 0 ? 0 : (this.templatesDone.get() == this.templateAmount ? 1.0 : (double) this.templatesDone.get() / this.templateAmount);

          return 0.2 + 0.4 * 0.8 * p_a + 0.24 * p_b + 0.24 * p_c;
        } else if (task.downloadRequest != null) {
          return task.downloadRequest.getProgressValue();
        }
        return 0;
      }

      @Override
      public final String toString() {
        return "sku progress=" + this.skuDone + "/" + this.skuAmount + ", inner files progress=" + this.innerFilesDone + "/" + this.innerFilesAmount;
      }
    }

    public void startDownload(NetworkTaskManager manager) {
      final SettableFuture<File> f = this.getFuture();

      final FluentFuture<TaskInput> chain;
      // The metadata branch uses no archive. The template comes from the look's own data on the
      // shared executor, and the remaining downloads come from TaskFutureMapper.
      if (keepExisting && useMetadataList) {
        chain = FluentFuture.of(Futures.immediateFuture(this.look))
            .transformAsync(this::checkFunStickers)
            .transformAsyncOn((com.google.common.util.concurrent.AsyncFunction<MakeupDataSource, EffectRepository.TemplateResult>) MakeupFetchFunction.getInstance(), executor)
            .transformAsync(template -> {
              // Every missing component is logged before one exception reports the look as failed;
              // without fun sticker ids or components, the template passes through unchanged.
              if (funStickerIds != null && !template.getData().idSystemComponents.isEmpty()) {
                boolean allFound = true;
                for (EffectRepository.TemplateComponent effect : template.getData().idSystemComponents.values()) {
                  if (!funStickerIds.contains(effect.getGuid())) {
                    Logger2.error("DownloadMakeupHandle",
                        "preload look lack of download component item id=" + effect.getGuid() + " look guid=" + look.getGuid());
                    allFound = false;
                  }
                }
                if (!allFound) {
                  throw new IdSystemDataNotFoundException("preload look failed, guid=" + look.getGuid());
                }
                return Futures.immediateFuture(template);
              }
              return Futures.immediateFuture(template);
            })
            .transformAsync((com.google.common.util.concurrent.AsyncFunction<EffectRepository.TemplateResult, TaskInput>) TaskFutureMapper.create(this));
      } else {
        // The archive branch downloads, or reuses, an archive, parses it on the shared executor,
        // and then fetches skus and inner files.
        final boolean hasZipFile = zipFile != null;

        chain = FluentFuture.of(Futures.immediateFuture(this.look))
            .transformAsync(this::checkFunStickers)
            .transformAsync((com.google.common.util.concurrent.AsyncFunction<MakeupDataSource, File>) BooleanFutureFunction.of(this, hasZipFile))
            .transformAsyncOn((com.google.common.util.concurrent.AsyncFunction<File, EffectRepository.TemplateResult>) FileFutureFunctionB.of(this), executor)
            .transformAsync(template -> {
              // With a local zip file, the sku and inner-file downloads are skipped and the result
              // points at the task folder.
              if (hasZipFile) {
                return Futures.immediateFuture(template);
              }
              return buildInnerDownload(template, imageSource).call();
            })
            .transformAsync(template -> {
              if (hasZipFile) {
                return Futures.immediateFuture(new TaskInput(template, getFile()));
              }
              // A null lookSource means component images are not downloaded on this path.
              return prepareDownloads(template, null);
            })
            .transform(BooleanMapper.create(hasZipFile));
      }

      final FluentFuture<File> future = FluentFuture.of(
          chain.transform(ItemResultMapper.create(this)))
          .catching(
              Throwable.class, ThrowableMapper.create(this)
          );

      // Ties the task future to the chain. Cancelling the task future propagates cancellation to
      // the chain, which is how cancel() stops a running download.
      f.setFuture(future);
    }

    /**
     * The look's thumbnail, background, inner files and skus for a parsed template (the metadata path of
     * startDownload).
     */
    final ListenableFuture<TaskInput> downloadTemplate(EffectRepository.TemplateResult template) {
      // Assumes at least one thumbnail with at least one path, since get(0) throws on empty lists.
      // No network work happens on this path.
      if (fromDatabase) {
        String url = template.getData().thumbnails.get(0).paths.get(0);
        List<CachedImage> thumbnails = CachedImageDao.INSTANCE.queryByUrl(YMKDatabase.getReadableDatabase2(), url);
        return Futures.immediateFuture(new TaskInput(template, thumbnails, getFile()));
      }
      String url = template.getData().thumbnails.get(0).paths.get(0);
      Pair<String, CachedImage.Builder> pair = Pair.create(url, new CachedImage.Builder().url(url)
          .skuGuid(template.getData().thumbnails.get(0).guid).source(CachedImageDao.Source.LOOK));
      ListenableFuture<File> thumbnailFuture;
      // The thumbnail file is downloaded only for the FILE image source; otherwise the thumbnail
      // slot completes with null.
      if (imageSource == Configuration.ImageSource.FILE) {
        Logger2.info("DownloadMakeupHandle", "downloadLookThumbnail url: " + pair.first);
        String first = pair.first;
        CachedImage.Builder second = pair.second;
        SettableFuture<File> downloaded = SettableFuture.create();
        thumbnailFuture = downloaded;
        ApplyEffectUtility.applyLookResult(
            FileDownloader.download(Collections.singletonList(new FileDownloader.Request(first)), priority, internalOptions)
                .map(files -> files.get(0))
                .subscribe(
                    FileConsumer.of(second, downloaded),
                    ThrowableConsumer.of(downloaded)
                )
        );
      } else {
        thumbnailFuture = Futures.immediateFuture(null);
      }
      // Built before any download starts, so the sku total is set early; the callable itself runs
      // only after prepareDownloads succeeds.
      Callable<ListenableFuture<EffectRepository.TemplateResult>> callable = buildInnerDownload(template, imageSource);
      SettableFuture<EffectRepository.TemplateResult> backgroundFuture = SettableFuture.create();
      String backgroundUrl = template.getData().backgroundUrl;
      progressTracker.setTemplateAmount(1);
      // A template without a background counts as done immediately, so template progress reaches
      // 1.0 without a request.
      if (TextUtils.isEmpty(backgroundUrl)) {
        progressTracker.incrementTemplate();
        backgroundFuture.set(template);
      } else {
        ApplyEffectUtility.applyLookResult(
            new BackgroundDownloadJobBuilder(Keys.StringKey.of(backgroundUrl), backgroundUrl)
                .setPriority(priority).build().getCompletable()
                .subscribe(
                    TemplateRunnable.of(this, backgroundFuture, template),
                    ThrowableConsumerAlt.of(backgroundFuture)
                )
        );
      }
      // Waits for the thumbnail, the background, and the inner files followed by the skus. Skus
      // start only after prepareDownloads has completed, and any failure fails the whole result.
      return FluentFuture.of(Futures.allAsList(thumbnailFuture, backgroundFuture,
          Futures.transformAsync(prepareDownloads(template, look.getComponentSource()), CallableFutureMapper.create(callable), TaskExecutors.ANY)))
          .transform(PairTransformFunction.of(this, template, pair));
    }

    static ListenableFuture<TaskInput> downloadTemplate(DownloadMakeupTask owner, EffectRepository.TemplateResult template) {
      return owner.downloadTemplate(template);
    }

    /**
     * Must not run on the main thread. A parse that yields nothing becomes a failed future with
     * DataFormatException instead of a thrown exception.
     */
    static ListenableFuture<EffectRepository.TemplateResult> fetchMakeup(MakeupDataSource metadata) {
      ErrorReporter.checkNotMainThread();
      Optional<EffectRepository.TemplateData> parsed =
          metadata.getComponentSource().parse(metadata, PaletteSourceType.DOWNLOAD);
      if (parsed.isPresent()) {
        return Futures.immediateFuture(new EffectRepository.TemplateResult(parsed.get()));
      }
      return Futures.immediateFailedFuture(new DataFormatException("[getProcessResult] parse zip info failed."));
    }

    /**
     * Fills in the builder's path and size before completing, so the CachedImage built afterwards
     * describes the downloaded file.
     */
    static void onFileReady(CachedImage.Builder second, SettableFuture<File> downloaded, File file) {
                              second.filePath(file.getAbsolutePath());
                              second.fileSize(file.length());
                              Logger2.info("DownloadMakeupHandle", "download succeed");
                              downloaded.set(file);
    }

    static void reportError(SettableFuture<File> downloaded, Throwable e) {
                              Logger2.error("DownloadMakeupHandle", "download look thumbnail failed", e);
                              downloaded.setException(e);
    }

    /**
     * The template counter is incremented before the future completes, so progress already shows
     * the background as done when waiters resume.
     */
    static void completeTemplate(DownloadMakeupTask task, SettableFuture<EffectRepository.TemplateResult> backgroundFuture,
                                 EffectRepository.TemplateResult template) {
                              Logger2.info("DownloadMakeupHandle", "download background succeed");
                              task.progressTracker.incrementTemplate();
                              backgroundFuture.set(template);
    }

    static void reportFailure(SettableFuture<EffectRepository.TemplateResult> backgroundFuture, Throwable e) {
                              Logger2.error("DownloadMakeupHandle", "download background task failed", e);
                              backgroundFuture.setException(e);
    }

    static ListenableFuture<EffectRepository.TemplateResult> submitCallable(
        Callable<ListenableFuture<EffectRepository.TemplateResult>> callable) throws Exception {
      return callable.call();
    }

    /**
     * Builds the thumbnail row from the shared builder. When the image source is not FILE, the
     * builder holds only the URL, sku guid and source.
     */
    static TaskInput mapTemplatePair(DownloadMakeupTask task, EffectRepository.TemplateResult template,
                                     Pair<String, CachedImage.Builder> pair) {
      return new TaskInput(template, Collections.singletonList(pair.second.build()), task.getFile());
    }

    /**
     * With a zip file, the archive is reused as is. Otherwise a DownloadTask writes to the look's
     * download file, and each progress event is re-reported as the task's combined progress.
     */
    static ListenableFuture<File> startDownload(DownloadMakeupTask task, boolean hasZipFile) {
      if (hasZipFile) {
        File zip = task.zipFile;
        Objects.requireNonNull(zip, "zipFile can't be null");
        return FluentFuture.of(Futures.immediateFuture(zip)).compose(task::attachRetry);
      }
      URI uri = task.uri;
      File file = task.getZipFile();
      // A null download file fails the chain with an IOException instead of a
      // NullPointerException.
      if (file == null) {
        return Futures.immediateFailedFuture(new IOException("Create zip file failed"));
      }
      task.downloadRequest = new DownloadTask.Builder(uri, file).priority(task.priority).maxRetries(SdkVersion.getVersion())
          .key(task.cacheKey).listener(task.sink).build();
      task.downloadRequest.addProgressListener(progress -> task.notifyProgress(task.getProgress()));
      // Checked after the request is built but before it is submitted, so a cancelled handle never
      // starts the transfer.
      task.internalOptions.throwIfCanceled();
      return FluentFuture.of(InitSingletons.getExecutor().submit(task.downloadRequest)).compose(task::attachRetry);
    }

    /**
     * Parses makeup_template.xml from the unzipped directory. When keepFiles is false, that
     * directory is deleted after parsing, on both success and failure. Only IllegalStateException
     * is converted into a failed future; other exceptions propagate to the caller.
     */
    static ListenableFuture<EffectRepository.TemplateResult> handleDownloadedFile(DownloadMakeupTask task, File file) {
      EffectRepository.TemplateResult result = null;
      Throwable error = null;
      try {
        result = EffectRepository.parse(IoUtils.ensureTrailingSlash(file.getAbsolutePath()),
            "makeup_template.xml", PaletteSourceType.DOWNLOAD, task.look, null);
      } catch (IllegalStateException e) {
        // parse throws the error that ended the parse as its cause
        error = e.getCause() != null ? e.getCause() : e;
      }
      if (!task.keepFiles) {
        StreamCopier.deleteFile(file);
      }
      if (error != null) {
        return Futures.immediateFailedFuture(error);
      }
      return Futures.immediateFuture(result);
    }

    /**
     * For a reused zip, any template or item guid already present in IdSystemInfoDao is added as
     * an ID_SYSTEM component and overwrites an entry with the same guid. blockingAwait runs these
     * lookups on the calling thread.
     */
    static TaskInput toResult(boolean hasZipFile, TaskInput input) {
      if (hasZipFile) {
        EffectRepository.TemplateResult result = input.template;
        Map<String, EffectRepository.TemplateComponent> effects = result.getData().idSystemComponents;
        Collection<IdSystemTemplate> templates = result.getData().idSystemTemplates;
        Collection<IdSystemItem> items = result.getData().idSystemItems;
        Observable.concat(Observable.fromIterable(templates).map(IdSystemTemplate::getGuid),
                Observable.fromIterable(items).map(IdSystemItem::getGuid))
            .filter(guid -> IdSystemInfoDao.exists(YMKDatabase.getReadableDatabase2(), guid))
            .doOnNext(MapPutConsumer.create(effects))
            .ignoreElements()
            .blockingAwait();
      }
      return input;
    }

    static void putEntry(Map<String, EffectRepository.TemplateComponent> effects, String guid) {
      effects.put(guid, new EffectRepository.TemplateComponent(guid,
                        EffectRepository.TemplateComponent.ComponentType.ID_SYSTEM, BeautyMode.UNDEFINED, PaletteSourceType.DOWNLOAD));
    }

    /**
     * markCommitting throws when the task is cancelled, so nothing is written. When
     * applyOnComplete is false there are no database writes and no sink.onComplete, but the file
     * is still returned.
     */
    static File mapItemResult(DownloadMakeupTask owner, TaskInput input) {
      owner.markCommitting();
      owner.activeResult = input;
      if (owner.applyOnComplete) {
        owner.commitToDatabase();
      }
      return input.file;
    }

    /**
     * Deletes the download file, and also the task folder when keepFiles is set. A failed delete
     * is logged with the original error, and the original error is always rethrown, wrapped when
     * it is checked.
     */
    static File handleError(DownloadMakeupTask owner, Throwable e) {
      File file = owner.getZipFile();
      if (file != null) {
        try {
          StreamCopier.deleteFile(file);
        } catch (Throwable deleteError) {
          Logger2.warn("DownloadMakeupHandle", "delete zip file failed. zipFile=" + file, e);
        }
      }
      if (owner.keepFiles) {
        File folder = owner.getFile();
        if (folder != null) {
          try {
            StreamCopier.deleteFile(folder);
          } catch (Throwable deleteError) {
            Logger2.warn("DownloadMakeupHandle", "delete folder failed. folder=" + folder, e);
          }
        }
      }
      throw Throwables.propagate(e);
    }

  }

  /**
   * Defaults are cache-first, FILE images, NORMAL priority, empty listener and no-op cancel
   * handle; forLook or forZip set the metadata and folder.
   */
  public static final class DownloadBuilder {
    private DownloadTask.KeyBase cacheKey = Keys.NULL_KEY;
    private Set<String> funStickerIds;
    private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
    private File folder;
    private boolean fromLocal;
    private boolean cacheEnabled = true;
    private boolean checkFunStickers = true;
    private boolean useSystemData = true;
    private boolean includeRemote;
    private boolean keepInternal;
    private DownloadCacheStrategy cacheStrategy = DownloadCacheStrategy.CACHE_FIRST;
    private Configuration.ImageSource imageSource = Configuration.ImageSource.FILE;
    private File zipFile;

    private DownloadListener sink = DownloadListener.EMPTY;

    private DownloadTaskCancelable internalOptions = DownloadTaskCancelable.NOP;
    private int expectedSize;

    private MakeupDataSource metadata = MakeupDataSource.EMPTY;

    /**
     * The long size is cast to int, so a size above Integer.MAX_VALUE wraps around. The task
     * folder comes from the look's guid.
     */
    public static DownloadBuilder forLook(MakeupDataSource metadata) {
      final DownloadBuilder builder = new DownloadBuilder()
          .setMetadata(metadata);

      builder.expectedSize = (int) metadata.getSize();

      return builder.setFolder(new File(Dirs.getLookFolder(metadata.getGuid())));
    }

    /**
     * forLook runs first, so forZip requires the same non-null metadata and additionally rejects a
     * null archive.
     */
    public static DownloadBuilder forZip(MakeupDataSource metadata, File lookZipFile) {
      final DownloadBuilder builder = forLook(metadata);
      builder.zipFile = Objects.requireNonNull(lookZipFile, "lookZipFile can't be null");
      return builder;
    }

    private DownloadBuilder setFolder(File folder) {
      this.folder = Objects.requireNonNull(folder);
      return this;
    }

    private DownloadBuilder setMetadata(MakeupDataSource metadata) {
      this.metadata = Objects.requireNonNull(metadata, "metadata can't be null");
      return this;
    }

    public final DownloadBuilder setSink(DownloadListener sink) {
      this.sink = sink;
      return this;
    }

    public final DownloadBuilder setCacheKey(DownloadTask.KeyBase cacheKey) {
      this.cacheKey = Objects.requireNonNull(cacheKey, "key can't be null");
      return this;
    }

    public final DownloadBuilder setPriority(NetworkTaskManager.Priority priority) {
      this.priority = Objects.requireNonNull(priority, "priority can't be null");
      return this;
    }

    public final DownloadBuilder setImageSource(Configuration.ImageSource source) {
      this.imageSource = Objects.requireNonNull(source);
      return this;
    }

    public final DownloadBuilder setCacheStrategy(DownloadCacheStrategy strategy) {
      this.cacheStrategy = Objects.requireNonNull(strategy);
      return this;
    }

    public final DownloadBuilder setInternalOptions(DownloadTaskCancelable options) {
      // A null handle becomes the no-op handle, so tasks can call throwIfCanceled and
      // addDownloadHandles without null checks.
      this.internalOptions = options == null ? DownloadTaskCancelable.NOP : options;
      return this;
    }

    public final DownloadBuilder setFunStickerIds(Set<String> funIds) {
      this.funStickerIds = funIds;
      return this;
    }

    public final DownloadBuilder setFromLocal(boolean fromLocal) {
      this.fromLocal = fromLocal;
      return this;
    }

    public final boolean isFromLocal() {
      return fromLocal;
    }

    public final DownloadBuilder disableCache(boolean enable) {
      this.cacheEnabled = false;
      return this;
    }

    /**
     * A zip file or includeRemote always selects DownloadMakeupTask. Otherwise metadata with sku
     * items, a fun sticker id or the fromLocal flag selects LookMakeupTask; for example, no zip
     * and 3 sku items gives LookMakeupTask.
     */
    public final Download start() {
      final DownloadMakeupTask task =
          (zipFile != null || includeRemote) ?
              new DownloadMakeupTask(this) :
              (metadata != null && (!CollectionUtils.isEmpty(metadata.getSkuItems()) || !TextUtils.isEmpty(metadata.getFunStickerId())
                  || isFromLocal())) ?
                  new LookMakeupTask(this) :
                  new DownloadMakeupTask(this);

      // The download is already running before the task is registered with the cancel handle
      // below.
      task.startDownload(InitSingletons.getExecutor());

      internalOptions.addDownloadHandles(Collections.singletonList(task));

      return task;
    }

    public final DownloadBuilder setCheckFunStickers(boolean keepFiles) {
      this.checkFunStickers = keepFiles;
      return this;
    }

    public final DownloadBuilder setUseSystemData(boolean keepMetadata) {
      this.useSystemData = keepMetadata;
      return this;
    }

    public final DownloadBuilder setIncludeRemote(boolean includeRemote) {
      this.includeRemote = includeRemote;
      return this;
    }

    public final DownloadBuilder setKeepInternal(boolean includeRemote) {
      this.keepInternal = true;
      return this;
    }
  }

  /**
   * Pairs a guid with its declared size and a mutable progress value that starts at 0.
   */
  final static class FileProgress {
    private final String name;
    private final long size;
    private double progress;

    FileProgress(String name, long size) {
      this.name = name;
      this.size = size;

      this.setProgress(0);
    }

    public final double getProgress2() {
      return progress;
    }

    public final void setProgress(double progress) {
      this.progress = progress;
    }

    public final String getName() {
      return name;
    }

    public final long getSize() {
      return size;
    }
  }

  /**
   * The first guid and progress entry belong to the look, followed by one per sku item in metadata
   * order.
   */
  static final class LookMakeupTask extends DownloadMakeupTask {
    private final List<String> guids = new ArrayList<>();

    final List<FileProgress> entries = new ArrayList<>();

    final boolean hasLook;

    final String primaryGuid;

    final boolean keepCache;
    final boolean checkFunStickers;
    final boolean useSystemData;

    /**
     * Volatile so that getProgress sees values written by progress callbacks on other threads.
     */
    volatile double progress;

    final Consumer<Pair2.ProgressPair> progressListener =
        new WeightedAverageConsumer(this);

    private LookMakeupTask(DownloadBuilder builder) {
      super(builder);

      guids.add(builder.metadata.getGuid());
      entries.add(new FileProgress(builder.metadata.getGuid(), builder.metadata.getSize()));

      for (MakeupDataSource.SkuItem item : builder.metadata.getSkuItems()) {
        guids.add(item.guid);
        entries.add(new FileProgress(item.guid, item.size));
      }

      // Only local looks keep their guid as primaryGuid and set hasLook; otherwise primaryGuid is
      // the empty string.
      if (builder.isFromLocal()) {
        this.hasLook = true;
        this.primaryGuid = builder.metadata.getGuid();
      } else {
        this.hasLook = false;
        this.primaryGuid = "";
      }

      this.keepCache = builder.cacheEnabled;
      this.checkFunStickers = builder.checkFunStickers;
      this.useSystemData = builder.useSystemData;
    }

    @Override
    public final double getProgress() {
      return this.progress;
    }

    @Override
    public final void startDownload(NetworkTaskManager manager) {
      // For example, 65 guids make chunks of 30, 30 and 5. concatMap sends the chunk requests one
      // after another in order, and they start on the io scheduler.
      final int max_query = 30;

      Observable.fromIterable(Iterables.partition(this.guids, max_query))
          .concatMap(ListMapper.create(this))
          .subscribeOn(Schedulers.io())
          .toList()
          .flatMap(new MakeupListFunction(this, manager))
          .subscribe(
              new ConsumerSingleObserver<>(
                  ResultConsumer.create(this),
                  ErrorConsumer.create(this)
              )
          );
    }

    /**
     * Looks with hasLook use the two-argument request constructor; each response list is flattened
     * into single items.
     */
    static Observable<?> buildEntries(LookMakeupTask owner, List<String> guidList) {
      return (owner.hasLook ? new MakeupItemMetadataRequest(guidList, true) : new MakeupItemMetadataRequest(guidList))
              .setPriority(owner.priority)
              .createObservable().flattenAsObservable(list -> list);
    }

    /**
     * Completes the inherited task future with the file of the final result.
     */
    static void onResult(LookMakeupTask owner, Pair2.FileEntry result) {
      owner.getFuture().set(result.getFile());
    }

    /**
     * Any failure in the chain fails the task future with that error, without the zip and folder
     * cleanup done by handleError.
     */
    static void onError(LookMakeupTask owner, Throwable e) {
      owner.getFuture().setException(e);
    }
  }

}
