/*
 * Keeps a local SQLite copy of server tag data (groups, tags, SKU guids and thumbnail images) and
 * answers list queries from it through one process-wide instance. syncServer runs a single cached
 * sync that concurrent callers share. SKU data is fetched, turned into rows, its images are
 * resolved, and all rows of that type are replaced in one transaction; LOOK data then takes the
 * same path. A per-type message digest kept in preferences goes with each request, and a 304 reply
 * skips the work for that type. syncSession and clearAllChain each hold the running operation or
 * null, and neither operation starts while the other is set. List calls read the database on an io
 * thread, drop rows through predicates, and deliver results on the main thread.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse.TagSyncData;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse.TagSyncData.TagGroupData;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse.TagSyncData.TagGroupData.TagItemData;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse.TagSyncData.TagGroupData.TagItemData.TagVariantData;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse.TagSyncData.TagNameMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Uninterruptibles;
import db.CursorHelper;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;

@Keep
@KeepPublicClassMembers
public final class TagHandler {
  /**
   * The sync session in progress, or null. getSyncSession installs it by compare-and-set, and
   * completion or disposal of the sync resets it. clearAll refuses to run while it is set.
   */
  final AtomicReference<SyncSession> syncSession = new AtomicReference<>();
  /**
   * The shared clear-all Completable while one is running, or null. syncServer refuses to start
   * while it is set, and doFinally resets it.
   */
  final AtomicReference<Completable> clearAllChain = new AtomicReference<>();

  private TagHandler() {}

  /**
   * The holder class creates the instance on the first call, and JVM class initialization makes
   * that creation happen exactly once.
   */
  public static TagHandler getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Returns the current session, or installs a new one. A fresh session is built on every call but
   * discarded when another is already set. Because the Completable is deferred and cached, a
   * discarded session never starts any work.
   */
  private SyncSession getSyncSession() {
    final DownloadTaskCancelable syncTask =
        new DownloadTaskCancelable("TagHandler#syncServer");
    // Per-session event bus. Every caller registers its callback here, so progress events reach
    // all callers sharing this sync.
    final app.prefs.EventBus eventBus = new app.prefs.EventBus();
    // cache() makes later subscribers share one upstream run and replay its terminal event instead
    // of syncing again.
    final Completable syncObservable =
        Completable.defer(TagLoadCallable3.create(eventBus, syncTask))
            .subscribeOn(Schedulers.io())
            .doOnTerminate(TagCompleteAction.create(this))
            .doOnDispose(() -> syncSession.set(null))
            .cache();
    SyncSession result;
    // Compare-and-set loop. If two threads race, only one session is stored and the losing thread
    // returns the stored one.
    do {
      result = syncSession.get();
      if (result != null) return result;
    } while (!syncSession.compareAndSet(null, result = new SyncSession(syncTask, eventBus, syncObservable)));
    return result;
  }

  /**
   * Clearing the reference lets the next syncServer call build a new session and allows clearAll
   * to run again.
   */
  static void onTagSyncComplete(TagHandler handler) {
    handler.syncSession.set(null);
  }

  /**
   * concatArray subscribes to LOOK only after SKU completes, so an SKU failure ends the run
   * without touching LOOK data.
   */
  static Completable syncAllTypes(app.prefs.EventBus eventBus, DownloadTaskCancelable syncTask) {
              // SKU tags fill the first half of the overall progress, look tags the second half.
              final app.network.ProgressListener skuListener = progress -> eventBus.dispatch(
                  SyncServerCallback.class,
                  TagSyncAction2.create(progress),
                  MoreExecutors.directExecutor());
              final app.network.ProgressListener lookListener = progress -> eventBus.dispatch(
                  SyncServerCallback.class,
                  TagSyncAction.create(progress),
                  MoreExecutors.directExecutor());
              return Completable.concatArray(syncServerByType(SyncType.SKU, syncTask, skuListener),
                  syncServerByType(SyncType.LOOK, syncTask, lookListener));
  }

  /**
   * Removes every SyncServerCallback registered on this session's bus.
   */
  static void unregisterListeners(SyncSession session) {
    session.listeners.unregister(SyncServerCallback.class);
  }

  /**
   * Reads all group rows whose type matches tagType.name, without any filtering.
   */
  static List<tagstore.TagGroupRow> queryGroups(TagType tagType) {
    return tagstore.TagGroupDao.INSTANCE.queryByType(YMKDatabase.getReadableDatabase2(), tagType.name);
  }

  /**
   * Same compare-and-set pattern as getSyncSession. A caller that arrives while a clear is running
   * subscribes to the same cached Completable and gets its result, so the tables are not cleared
   * twice.
   */
  private Completable getClearAllObservable() {
    final Completable clearAllObservable = Completable.fromAction(TagHandler::clearTagCache)
        .subscribeOn(Schedulers.io())
        .doFinally(() -> clearAllChain.set(null))
        .cache();
    Completable result;
    do {
      result = clearAllChain.get();
      if (result != null) return result;
    } while (!clearAllChain.compareAndSet(null, result = clearAllObservable));
    return result;
  }

  /**
   * Maps SKU progress from 0..1 onto 0..0.49. For example, 0.5 becomes 0.245.
   */
  static void reportSkuProgress(double progress, SyncServerCallback callback) {
    callback.progress(progress * 0.49);
  }

  /**
   * Maps LOOK progress from 0..1 onto 0.5..1.0. For example, 0.5 becomes 0.75 and 1.0 becomes 1.0.
   */
  static void reportLookProgress(double progress, SyncServerCallback callback) {
    callback.progress(progress * 0.5 + 0.5);
  }

  @Keep
  @KeepPublicClassMembers
  public interface SyncServerCallback extends app.prefs.EventBus.Event {
    void progress(double percentage);
    void onSuccess();
    void onFailure(Throwable error);
  }

  /**
   * Returns the session's task, so cancelling it cancels the shared sync for every caller, not
   * just this one. The early-exit paths return NOP, and they post the failure to the main thread
   * instead of calling back synchronously.
   */
  public final Cancelable syncServer(SyncServerCallback callback) {
    Objects.requireNonNull(callback, "callback can't be null");
    // Tag sync is offered only when at least one of these two functionalities is available.
    if (!PerfectLib.availableFunctionalities.contains(Functionality.MAKEUP) &&
        !PerfectLib.availableFunctionalities.contains(Functionality.HAIR_COLOR)) {
      app.runtime.AppRuntime.postToMain(TagServerSyncRunnable.create(callback));
      return DownloadTaskCancelable.NOP;
    }
    app.prefs.Logger2.info(LOG_TAG, "[syncServer] start");
    final SyncSession session;
    try {
      // The check and the session lookup sit inside the try block so that any failure here reaches
      // the callback as onFailure.
      if (clearAllChain.get() != null) {
        throw new IllegalStateException("clearAll() is running");
      }
      session = getSyncSession();
      // Registering on an existing session joins a sync already in flight. Progress then continues
      // from wherever that sync has reached.
      session.listeners.register(SyncServerCallback.class, callback);
      // Disposing the task also runs an action built from this session.
      session.syncTask.addDisposableArray(
          Disposables.fromAction(TagRunnable.create(session)));
      // session.subscription cancels syncTask when it is disposed, so disposing the library-wide
      // task set stops the sync.
      PerfectLib.taskDisposables.add(session.subscription);
    } catch (Throwable e) {
      app.runtime.AppRuntime.postToMain(SyncErrorRunnable.create(callback, e));
      return DownloadTaskCancelable.NOP;
    }
    // Each caller has its own subscription to the cached Completable. Results are delivered on the
    // main thread.
    final Disposable subscription = session.syncObservable
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(TagSyncServerRunnable.create(callback), SyncServerErrorConsumer.create(callback));
    session.syncTask.addDisposableArray(subscription);
    return session.syncTask;
  }

  static void notifyNoLicense(SyncServerCallback callback) {
    callback.onFailure(new UnsupportedOperationException("Doesn't have a valid license."));
  }

  static void notifySyncFailure(SyncServerCallback callback, Throwable e) {
    callback.onFailure(e);
  }

  static void notifySyncServerCallback(SyncServerCallback callback) {
    app.prefs.Logger2.info(LOG_TAG, "[syncServer] succeeded");
    callback.onSuccess();
  }

  /**
   * A StacklessRuntimeException is treated as cancellation. It is logged as a warning and the
   * callback gets neither onSuccess nor onFailure.
   */
  static void notifySyncServerError(SyncServerCallback callback, Throwable e) {
    if (e instanceof StacklessRuntimeException) {
      app.prefs.Logger2.warn(LOG_TAG, "[syncServer] canceled.", e);
      return;
    }
    // Other errors pass through PerfectLib.mapError before they reach the caller.
    app.prefs.Logger2.error(LOG_TAG, "[syncServer] failed.", e);
    callback.onFailure(PerfectLib.mapError(e));
  }

  @Keep
  @KeepPublicClassMembers
  public interface ClearAllCallback {
    void onSuccess();
    void onFailure(Throwable error);
  }

  /**
   * Unlike syncServer, the busy case here calls onFailure synchronously on the caller's thread.
   */
  public final void clearAll(ClearAllCallback callback) {
    Objects.requireNonNull(callback, "callback can't be null");
    if (syncSession.get() != null) {
      callback.onFailure(new IllegalStateException("syncServer() is running"));
      return;
    }
    app.prefs.Logger2.info(LOG_TAG, "[clearAll] start");
    // The result is observed on the main thread, and the error and completion handlers route to
    // notifyClearError and notifyClearAll.
    getClearAllObservable().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CallbackCompletableObserver(TagClearErrorConsumer.create(callback), ClearAllAction.create(callback)));
  }

  static void notifyClearError(ClearAllCallback callback, Throwable e) {
    app.prefs.Logger2.error(LOG_TAG, "[clearAll] failed", e);
    callback.onFailure(e);
  }

  static void notifyClearAll(ClearAllCallback callback) {
    app.prefs.Logger2.info(LOG_TAG, "[clearAll] succeeded");
    callback.onSuccess();
  }

  @Keep
  @KeepPublicClassMembers
  public interface ListGroupsCallback {
    void onSuccess(List<TagGroup> tags);
    void onFailure(Throwable error);
  }

  /**
   * Each group row is kept or dropped by a predicate that is given the tag type and the mapping
   * mode. The results come back on the main thread as TagGroup objects with the row id as a
   * decimal string.
   */
  public final void listGroups(TagType tagType,
                               ListGroupsCallback callback) {
    Objects.requireNonNull(tagType, "tagType can't be null");
    Objects.requireNonNull(callback, "callback can't be null");
    // Restricted types get a failure posted to the main thread and no query runs.
    if (tagType.isRestricted()) {
      app.runtime.AppRuntime.postToMain(ListGroupsRunnable.create(callback));
      return;
    }
    app.prefs.Logger2.info(LOG_TAG, "[listGroups] start");
    // Read once on the calling thread, so the whole io-thread query uses one value even if the
    // configuration changes in the meantime.
    final boolean mappingMode = PerfectLib.configuration.mappingMode;
    // The callable and the filter both run on the io thread. The filter can query the database
    // again for each group row.
    final Disposable subscription = Single.fromCallable((java.util.concurrent.Callable<List<tagstore.TagGroupRow>>) TagTypeCallable.create(tagType))
        .subscribeOn(Schedulers.io())
        .flattenAsObservable(rows -> rows)
        .filter(TagTypePredicate.create(tagType, mappingMode)::test)
        .map(group -> {
          final TagGroup.Builder builder = TagGroup.builder()
              .tagGroupId(Long.toString(group.getId()))
              .name(group.getName())
              .freeTag(group.isFreeTag());
          return new TagGroup(builder, (byte) 0);
        })
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(TagGroupsConsumer.create(callback), GroupsErrorConsumer.create(callback));
    PerfectLib.taskDisposables.add(subscription);
  }

  static void notifyNoLicense(ListGroupsCallback callback) {
    callback.onFailure(new UnsupportedOperationException("Doesn't have a valid license."));
  }

  static void notifyGroups(ListGroupsCallback callback, List<TagGroup> groups) {
    app.prefs.Logger2.info(LOG_TAG, "[listGroups] succeeded");
    callback.onSuccess(groups);
  }

  static void handleGroupsError(ListGroupsCallback callback, Throwable e) {
    app.prefs.Logger2.info(LOG_TAG, "[listGroups] failed");
    callback.onFailure(e);
  }

  @Keep
  @KeepPublicClassMembers
  public interface ListTagsCallback {
    void onSuccess(List<Tag> tag);
    void onFailure(Throwable error);
  }

  /**
   * tagId is the group id passed to queryByGroup; the null-check message names it groupId. The
   * thumbnail URL and the image source captured at call time are copied into each Tag.
   */
  public final void listTags(TagType tagType,
                             String tagId,
                             ListTagsCallback callback) {
    Objects.requireNonNull(tagType, "tagType can't be null");
    Objects.requireNonNull(tagId, "groupId can't be null");
    Objects.requireNonNull(callback, "callback can't be null");
    if (tagType.isRestricted()) {
      app.runtime.AppRuntime.postToMain(TagListRunnable.create(callback));
      return;
    }
    app.prefs.Logger2.info(LOG_TAG, "[listTags] start");
    final boolean mappingMode = PerfectLib.configuration.mappingMode;
    final Configuration.ImageSource imageSource = PerfectLib.configuration.imageSource;
    // Database read and filter run on the io thread because subscribeOn sits above them.
    final Disposable subscription = Single.fromCallable(
            () -> tagstore.TagItemDao.INSTANCE.queryByGroup(YMKDatabase.getReadableDatabase2(), tagType.name, tagId))
        .subscribeOn(Schedulers.io())
        .flattenAsObservable(rows -> rows)
        .filter(TagPredicate.create(tagType, mappingMode)::test)
        .map(item -> {
          final Tag.Builder builder = Tag.builder()
              .tagId(Long.toString(item.getTagId()))
              .name(item.getName())
              .thumbnail(item.getThumbnailUrl())
              .imageSource(imageSource);
          return new Tag(builder, (byte) 0);
        })
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(TagListConsumer.create(callback), ListTagsErrorConsumer.create(callback));
    PerfectLib.taskDisposables.add(subscription);
  }

  static void notifyNoLicense(ListTagsCallback callback) {
    callback.onFailure(new UnsupportedOperationException("Doesn't have a valid license."));
  }

  static void notifyTags(ListTagsCallback callback, List<Tag> tags) {
    app.prefs.Logger2.info(LOG_TAG, "[listTags] succeeded");
    callback.onSuccess(tags);
  }

  static void notifyTagsError(ListTagsCallback callback, Throwable e) {
    app.prefs.Logger2.info(LOG_TAG, "[listTags] failed");
    callback.onFailure(e);
  }

  @Keep
  @KeepPublicClassMembers
  public interface ListGuidsCallback {
    void onSuccess(List<String> guid);
    void onFailure(Throwable error);
  }

  /**
   * Returns the SKU guids for one tag id, after optional filtering by mapping mode.
   */
  public final void listGuids(TagType tagType,
                              String tagId,
                              ListGuidsCallback callback) {
    Objects.requireNonNull(tagType, "tagType can't be null");
    Objects.requireNonNull(tagId, "tagId can't be null");
    Objects.requireNonNull(callback, "callback can't be null");
    if (tagType.isRestricted()) {
      app.runtime.AppRuntime.postToMain(ListGuidsRunnable.create(callback));
      return;
    }
    app.prefs.Logger2.info(LOG_TAG, "[listGuids] start");
    final boolean mappingMode = PerfectLib.configuration.mappingMode;
    // Because subscribeOn applies to the whole chain upstream, both the lookup callable and the
    // map run on the io thread, even though map is written before subscribeOn.
    final Disposable subscription = Single.fromCallable(TagLookupCallable.create(tagType, tagId))
        .map(TagListMapper.of(tagType, mappingMode))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(TagListConsumer2.create(callback), ListGuidsErrorConsumer.create(callback));
    PerfectLib.taskDisposables.add(subscription);
  }

  static void notifyNoLicense(ListGuidsCallback callback) {
    callback.onFailure(new UnsupportedOperationException("Doesn't have a valid license."));
  }

  static void notifyGuidsListed(ListGuidsCallback callback, List<String> guids) {
    app.prefs.Logger2.info(LOG_TAG, "[listGuids] succeeded");
    callback.onSuccess(guids);
  }

  static void handleListGuidsError(ListGuidsCallback callback, Throwable e) {
    app.prefs.Logger2.info(LOG_TAG, "[listGuids] failed");
    callback.onFailure(e);
  }

  /**
   * Builds one type's sync as a deferred chain, which runs in this order: post progress 0, refresh
   * the SKU tree for SKU only, request tag data, store the result, run a final per-type step, then
   * log the end or the error.
   */
  static Completable syncServerByType(SyncType type,
                                 DownloadTaskCancelable syncTask,
                                 app.network.ProgressListener rootListener) {
    Objects.requireNonNull(type);
    Objects.requireNonNull(syncTask);
    Objects.requireNonNull(rootListener);
    app.prefs.Logger2.info(LOG_TAG, "[syncServerByType] start. type=" + type);
    // True only when images are served from files. It is passed to downloadImages as queryCache,
    // so with any other source no thumbnail is downloaded and entities keep only url, tag id and
    // table.
    final boolean enablePatch = PerfectLib.configuration.imageSource == Configuration.ImageSource.FILE;
    // Deferred so the progress post and the tree update happen at subscription time, not when the
    // chain is built.
    return Completable.defer(() -> {
          app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(0.0));
          if (type == SyncType.SKU) {
            return SkuTreeSync.ensureUpdated();
          }
          return Completable.complete();
        })
        .andThen(Single.defer(TagLoadCallable2.create(type)))
        .flatMapCompletable(TagSyncFunction.create(type, rootListener, syncTask, enablePatch))
        .andThen(Completable.defer(TagCallable.create(type)))
        .doOnComplete(TagDispatchAction.create(type))
        .doOnError(TagErrorConsumer.create(type));
  }

  /**
   * Progress for one type moves through 0.1 after the cancel check, 0.2 after conversion, 0.2 to
   * 0.79 across image items, then 0.8, 0.9 and 1.0. If any image action fails, the merged chain
   * errors before doOnSuccess. Then nothing is written and the old digest stays stored.
   */
  static Completable storeTagSyncResult(SyncType type, app.network.ProgressListener rootListener,
                                        DownloadTaskCancelable syncTask, boolean enablePatch,
                                        app.network.RequestTask.ResponseWrapper<TagSyncResponse> result) {
          // 304: the server data still matches the stored message digest.
          if (result.getStatusCode() == 304) {
            app.prefs.Logger2.info(LOG_TAG, "[syncServer] type=" + type + " up-to-date");
            app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(1.0));
            return Completable.complete();
          }
          // Cancellation is checked before parsing. convertResponseToDbInfos checks it again after
          // each group.
          syncTask.throwIfCanceled();
          app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(0.1));
          final TagSyncResponse response = result.getResult();
          Objects.requireNonNull(response);
          final TagSyncData syncData = response.getData();
          // Synchronized lists, since these collections are later read inside the io-thread merge
          // and the database transaction.
          final List<tagstore.TagGroupRow> tagGroups = Collections.synchronizedList(new ArrayList<>());
          final List<tagstore.TagItem> tagItems = Collections.synchronizedList(new ArrayList<>());
          final List<tagstore.TagGuidRow> tagGuids = Collections.synchronizedList(new ArrayList<>());
          convertResponseToDbInfos(syncTask, syncData, tagGroups, tagItems, tagGuids);
          app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(0.2));
          // merge subscribes to every per-item action at once, so downloads scheduled on io can
          // run concurrently. toList gathers the entity builders in completion order.
          return Observable.merge(downloadImages(type, syncTask, rootListener, enablePatch, tagItems))
              .toList()
              .doOnSuccess(entities -> {
                app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(0.8));
                final Collection<String> filePaths = new ArrayList<>();
                app.prefs.Logger2.info(LOG_TAG, "[insertToDb] start");
                final SQLiteDatabase database = YMKDatabase.getWritableDatabase2();
                // All row replacement for this type happens in one database transaction, and file
                // paths that are no longer used are collected into filePaths.
                CursorHelper.runInTransaction(database, TagHandlerBatchRunnable.create(filePaths, database, type, tagItems, entities, tagGroups, tagGuids));
                app.prefs.Logger2.info(LOG_TAG, "[insertToDb] end");
                app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(0.9));
                app.prefs.Logger2.info(LOG_TAG, "[deleteUnusedImages] start");
                // Files are deleted only after runInTransaction returns. Empty paths are skipped.
                for (final String filePath : filePaths) {
                  if (!TextUtils.isEmpty(filePath)) {
                    app.prefs.StreamCopier.deleteFile(new File(filePath));
                  }
                }
                app.prefs.Logger2.info(LOG_TAG, "[deleteUnusedImages] end");
                app.prefs.Logger2.info(LOG_TAG, "[updateMessageDigest] start");
                // The new digest is stored only after rows and files are handled, so an earlier
                // failure leaves the previous digest for the next request.
                MessageDigestStore.setMessageDigest(type, response.getMessageDigest());
                app.prefs.Logger2.info(LOG_TAG, "[updateMessageDigest] end");
                app.runtime.AppRuntime.postToMain(() -> rootListener.onProgress(1.0));
              })
              .ignoreElement();
  }

  /**
   * Runs inside the transaction. It replaces image entities for removed tags, inserts the new
   * entities, collects file paths whose URL is no longer referenced, then replaces group, item and
   * guid rows for this type's product masks.
   */
  static void runBatch(Collection<String> filePaths, SQLiteDatabase database, SyncType type, List<tagstore.TagItem> tagItems,
                       Iterable<tagimage.TagEntity.Builder> entities, List<tagstore.TagGroupRow> tagGroups,
                       List<tagstore.TagGuidRow> tagGuids) {
                  app.prefs.Logger2.info(LOG_TAG, "[insertToDb] enter transaction");
                  // Set of distinct tag ids in the incoming items, since duplicates collapse into
                  // one index key.
                  final Set<Long> newTagIds = Multimaps.index(tagItems, tagstore.TagItem::getTagId).keySet();
                  // Tag ids currently stored under any product mask of this type.
                  final Set<Long> oldTagIds = new HashSet<>();
                  for (final String productMask : type.productMasks) {
                    oldTagIds.addAll(tagstore.TagItemDao.INSTANCE.queryIds(YMKDatabase.getReadableDatabase2(), productMask));
                  }
                  // A live view of the old ids that are absent from the new set. For example, old
                  // {1,2,3} and new {2,3,4} give {1}.
                  final Set<Long> removedTagIds = Sets.filter(oldTagIds, TagIdPredicate.create(newTagIds));
                  final Collection<tagimage.TagEntity> removedEntities = new ArrayList<>();
                  // Each removed tag's image entities are read before deletion so their URLs and
                  // paths can be checked afterwards.
                  for (final Long removedTagId : removedTagIds) {
                    final String removedId = Long.toString(removedTagId);
                    final tagimage.TagDao tagDao = tagimage.TagDao.INSTANCE;
                    final List<tagimage.TagEntity> entitiesOfTag = tagDao.queryByTagId(database, removedId);
                    tagDao.deleteByTagId(database, removedId);
                    removedEntities.addAll(entitiesOfTag);
                  }
                  // New entities are inserted before the URL check below, so an image whose URL is
                  // still used by a new entity keeps its file.
                  for (final tagimage.TagEntity.Builder entityBuilder : entities) {
                    tagimage.TagDao.INSTANCE.insert(database, entityBuilder.build());
                  }
                  // Files of removed entries are deleted only when no other entry still uses the same url.
                  final List<String> unusedPaths = new ArrayList<>();
                  // If a removed entity's URL still has any row, its file stays. For example, if
                  // removed tag 1 and kept tag 2 share one URL, the file is not deleted.
                  for (final tagimage.TagEntity removedEntity : removedEntities) {
                    if (tagimage.TagDao.INSTANCE.queryByUrl(database, removedEntity.getUrl()).isEmpty()) {
                      unusedPaths.add(removedEntity.getPath());
                    }
                  }
                  // The caller deletes these paths only after the transaction.
                  filePaths.addAll(unusedPaths);
                  final tagstore.TagGroupDao groupDao = tagstore.TagGroupDao.INSTANCE;
                  // Each table is cleared for this type's masks and then fully rewritten from the
                  // response, so rows missing from the response disappear.
                  groupDao.deleteByTypes(database, type.productMasks);
                  groupDao.insertAll(database, tagGroups);
                  final tagstore.TagItemDao itemDao = tagstore.TagItemDao.INSTANCE;
                  itemDao.deleteByTypes(database, type.productMasks);
                  itemDao.insertAll(database, tagItems);
                  final tagstore.TagGuidDao guidDao = tagstore.TagGuidDao.INSTANCE;
                  guidDao.deleteByTypes(database, type.productMasks);
                  guidDao.insertAll(database, tagGuids);
                  app.prefs.Logger2.info(LOG_TAG, "[insertToDb] exit transaction");
  }

  /**
   * Sends the stored digest for this type with the request, so the reply can be 304 when the data
   * is unchanged.
   */
  static Single<app.network.RequestTask.ResponseWrapper<TagSyncResponse>> requestTagSync(SyncType type) {
          final String messageDigest = MessageDigestStore.getMessageDigest(type);
          return new app.makeup.net.TaggingRequest(type.typeName, messageDigest).createObservable();
  }

  /**
   * Only SKU syncs product masks for its mask list. LOOK completes at once.
   */
  static Completable syncProductMasks(SyncType type) {
          if (type == SyncType.SKU) {
            return ProductMaskHelper.syncServerForTypes(type.productMasks);
          }
          return Completable.complete();
  }

  static void logSyncTypeEnd(SyncType type) {
    app.prefs.Logger2.info(LOG_TAG, "[syncServerByType] end. type=" + type);
  }

  static void logSyncTypeError(SyncType type, Throwable e) {
    app.prefs.Logger2.warn(LOG_TAG, "[syncServerByType] failed. type=" + type, e);
  }

  /**
   * Flattens the group, tag, variant and SKU guid tree into three row lists. For example, a group
   * with 2 tags, each having 3 variants of 2 SKUs, yields 2 group rows, 6 item rows and 12 guid
   * rows.
   */
  static void convertResponseToDbInfos(DownloadTaskCancelable syncTask,
                                       final TagSyncData syncData,
                                       Collection<tagstore.TagGroupRow> tagGroups,
                                       Collection<tagstore.TagItem> tagItems,
                                       Collection<tagstore.TagGuidRow> tagGuids) {
    app.prefs.Logger2.info(LOG_TAG, "[convertResponseToDbInfos] start");
    final TagNameMap tagNameMap = syncData.getNameMap();
    for (final TagGroupData group : syncData.getGroups()) {
      final String groupId = group.getGroupId();
      final List<String> skuMasks = group.getSkuMasks();
      for (final TagItemData tag : group.getTags()) {
        // One group-table row per tag. The group id goes in the tag-id column and the tag's own id
        // goes in guid.
        tagGroups.add(new tagstore.TagGroupRow.Builder()
            .setTagId(groupId)
            .setGuid(tag.getId())
            .setName(tag.getName())
            .setThumbnailUrl(tag.getThumbnailUrl())
            .build());
        // One item row per variant. It records its position and names its tag as the parent guid.
        for (final TagVariantData variant : tag.getVariants()) {
          tagItems.add(new tagstore.TagItem.Builder()
              .setTagId(groupId)
              .setGuid(variant.getId())
              .setName(variant.getName())
              .setPosition(variant.getPosition())
              .setParentGuid(tag.getId())
              .build());
          // One guid row per SKU of the variant. The name falls back to an empty string when the
          // name map lacks the SKU. The flag is true only when the group's skuMasks list contains
          // that SKU.
          for (final String variantSkuMask : variant.getSkuGuids()) {
            tagGuids.add(tagstore.TagGuidRow.builder()
                .setTagId(groupId)
                .setName(tagNameMap.get(variantSkuMask).orElse(""))
                .setVariantGuid(variant.getId())
                .setFlag(skuMasks.contains(variantSkuMask))
                .setSkuGuid(variantSkuMask)
                .build());
          }
        }
      }
      // Cancellation is checked once per group, so a cancel takes effect between groups, not in
      // the middle of a group.
      syncTask.throwIfCanceled();
    }
    app.prefs.Logger2.info(LOG_TAG, "[convertResponseToDbInfos] end");
  }

  /**
   * Clears all tag rows and image entities in one transaction, then clears both stored digests,
   * then deletes the collected files outside the transaction.
   */
  static void clearTagCache() {
    final SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
    // A HashSet, so a path shared by SKU and LOOK entries is deleted only once.
    final Collection<String> filePaths = new HashSet<>();
    CursorHelper.runInTransaction(db, TagCacheWriter.create(filePaths, db));
    // With the digests gone, the next sync request no longer carries the digest of the deleted
    // data.
    MessageDigestStore.clearMessageDigests();
    for (final String filePath : filePaths) {
      if (!TextUtils.isEmpty(filePath)) {
        app.prefs.StreamCopier.deleteFile(new File(filePath));
      }
    }
  }

  /**
   * Paths are read from both image tables before their rows are deleted, because the paths come
   * only from those rows.
   */
  static void writeTags(Collection<String> filePaths, SQLiteDatabase db) {
    tagstore.TagGroupDao.INSTANCE.clear(YMKDatabase.getReadableDatabase2());
    tagstore.TagItemDao.INSTANCE.clear(YMKDatabase.getReadableDatabase2());
    tagstore.TagGuidDao.INSTANCE.clear(YMKDatabase.getReadableDatabase2());
    final tagimage.TagDao tagDao = tagimage.TagDao.INSTANCE;
    final tagimage.TagDao.TagTable skuTable = tagimage.TagDao.TagTable.TAG_SKU;
    filePaths.addAll(tagDao.queryPaths(db, skuTable));
    final tagimage.TagDao.TagTable lookTable = tagimage.TagDao.TagTable.TAG_LOOK;
    filePaths.addAll(tagDao.queryPaths(db, lookTable));
    tagDao.deleteByTable(db, skuTable);
    tagDao.deleteByTable(db, lookTable);
  }

  /**
   * LOOK is never filtered. Every other type is filtered exactly when the flag is true, and
   * callers pass mappingMode as the flag.
   */
  static boolean requiresFiltering(TagType tagType, boolean skuPatched) {
    if (tagType == TagType.LOOK) {
      return false;
    }
    return skuPatched;
  }

  /**
   * typeName is sent in the request, productMasks select which stored rows a sync replaces, and
   * tagTable marks which image table the new entities belong to.
   */
  enum SyncType {
    SKU("sku", MaskFeatures.FeatureTypes.all(), tagimage.TagDao.TagTable.TAG_SKU),
    LOOK("look", Collections.singletonList("look"), tagimage.TagDao.TagTable.TAG_LOOK);

    final String typeName;
    final List<String> productMasks;
    final tagimage.TagDao.TagTable tagTable;

    SyncType(String typeName, List<String> productMasks, tagimage.TagDao.TagTable tagTable) {
      this.typeName = typeName;
      this.productMasks = productMasks;
      this.tagTable = tagTable;
    }
  }

  /**
   * Looks the guids up in bulk and keeps the ids of returned results that are non-empty. The
   * output order follows fetchByIds.
   */
  static List<String> filterNonEmptyGuids(List<String> guids) {
    final ImmutableList.Builder<String> nonNullIds = ImmutableList.builder();
    for (final effect.EffectResult result : effect.Query.instance().fetchByIds(guids)) {
      final String id = result.getId();
      if (!TextUtils.isEmpty(id)) {
        nonNullIds.add(id);
      }
    }
    return nonNullIds.build();
  }

  /**
   * Returns SKU guids for a tag in query order. Types with filterSku set drop SKUs that the
   * product mask detail table does not contain.
   */
  static List<String> getGenericTagGuids(TagType tagType, String tagId) {
    final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
    // The eyebrow case is recognised by comparing the type name with EYE_BROW and is passed on to
    // the query.
    final boolean isEyeBrow = feature.FeatureType.EYE_BROW.toString().equals(tagType.name);
    final List<tagstore.TagGuidRow> tags = tagstore.TagGuidDao.INSTANCE.queryGuids(
        db, tagType.name, tagType.column, tagId, isEyeBrow);
    final ImmutableList.Builder<String> guids = ImmutableList.builder();
    for (final tagstore.TagGuidRow tag : tags) {
      // Each SKU is checked individually, costing one database query per row, and every dropped
      // SKU is logged.
      if (tagType.filterSku) {
        final boolean maskedSKU =
            ProductMaskDetailDao.INSTANCE.hasSkuGuid(
                YMKDatabase.getReadableDatabase2(), tag.getSkuGuid());
        if (!maskedSKU) {
          app.prefs.Logger2.info(LOG_TAG, "[getGenericTagGuids] Filter out SKU by product mask. skuGuid=" + tag.getSkuGuid());
          continue;
        }
      }
      guids.add(tag.getSkuGuid());
    }
    return guids.build();
  }

  /**
   * Builds one lazy action per distinct tag id. The list is assembled synchronously, including the
   * database cache lookups. Downloads start only when merge subscribes.
   */
  static List<Observable<tagimage.TagEntity.Builder>> downloadImages(
      SyncType type,
      DownloadTaskCancelable tagSyncTask,
      app.network.ProgressListener listener2,
      boolean queryCache,
      Iterable<tagstore.TagItem> tagItems) {
    app.prefs.Logger2.info(LOG_TAG, "[downloadImages] start");
    // Keyed by tag id, so for duplicate ids the last item seen wins. numItems below counts these
    // distinct items.
    final Map<Long, tagstore.TagItem> uniqueItems = new HashMap<>();
    for (final tagstore.TagItem tagItem : tagItems) {
      uniqueItems.put(tagItem.getTagId(), tagItem);
    }
    final Collection<tagstore.TagItem> items = uniqueItems.values();
    final int numItems = items.size();
    final AtomicInteger itemsProcessed = new AtomicInteger();
    final Map<String, tagimage.TagEntity> urlToEntityMap = new HashMap<>();
    final List<Observable<tagimage.TagEntity.Builder>> logicResults = new ArrayList<>();
    // Every item advances progress exactly once. An item without a thumbnail advances it
    // immediately, and any other item advances it when its action succeeds.
    for (final tagstore.TagItem item : items) {
      final String imageUrl = item.getThumbnailUrl();
      if (TextUtils.isEmpty(imageUrl)) {
        app.runtime.AppRuntime.postToMain(TagCountdownRunnable.create(listener2, itemsProcessed, numItems));
        continue;
      }
      final tagimage.TagEntity.Builder tagEntity = new tagimage.TagEntity.Builder()
          .setUrl(imageUrl)
          .setTagId(Long.toString(item.getTagId()))
          .setTable(type.tagTable);
      Single<tagimage.TagEntity.Builder> action;
      if (queryCache) {
        final Optional<tagimage.TagEntity> result;
        // urlToEntityMap remembers database hits within this call, so items sharing a URL already
        // stored are looked up only once.
        if (urlToEntityMap.containsKey(imageUrl)) {
          result = Optional.of(urlToEntityMap.get(imageUrl));
        } else {
          final List<tagimage.TagEntity> cachedEntities =
              tagimage.TagDao.INSTANCE.queryByUrl(YMKDatabase.getReadableDatabase2(), imageUrl);
          if (!cachedEntities.isEmpty()) {
            final tagimage.TagEntity cachedEntity = cachedEntities.get(0);
            result = Optional.of(cachedEntity);
            urlToEntityMap.put(imageUrl, cachedEntity);
          } else {
            result = Optional.absent();
          }
        }
        if (result.isPresent()) {
          final tagimage.TagEntity entity = result.get();
          action = Single.just(tagEntity.setPath(entity.getPath()).setSize(entity.getSize()));
        } else {
          // On a cache miss, the URL is resolved and then downloaded on io. The entity takes the
          // file's path and size, and the result is logged.
          final String resolvedUrl = urls.UrlResolver.resolveDomain(imageUrl);
          action = Single.fromCallable(TagCallable3.create(resolvedUrl, tagSyncTask))
              .subscribeOn(Schedulers.io())
              .map(TagFileFunction.create(tagEntity))
              .doOnSuccess(TagDeleteConsumer.create(item, resolvedUrl))
              .doOnError(TagItemErrorConsumer.create(item, resolvedUrl));
        }
      } else {
        // Without queryCache the entity gets no path or size.
        action = Single.just(tagEntity);
      }
      logicResults.add(
          action.doOnSuccess(TagCountConsumer.create(listener2, itemsProcessed, numItems))
              .toObservable()
      );
    }
    app.prefs.Logger2.info(LOG_TAG, "[downloadImages] end");
    return logicResults;
  }

  /**
   * Progress goes from 0.2 to 0.79 across items. For example, with 10 items, the fifth gives
   * 5*0.59/10+0.2 = 0.495 and the tenth gives 0.79.
   */
  static void countdownTags(app.network.ProgressListener listener2, AtomicInteger itemsProcessed, int numItems) {
    listener2.onProgress(itemsProcessed.incrementAndGet() * 0.59 / numItems + 0.2);
  }

  /**
   * Posts one countdown step to the main thread.
   */
  static void postItemProgress(app.network.ProgressListener listener2, AtomicInteger itemsProcessed, int numItems) {
    app.runtime.AppRuntime.postToMain(TagCountdownRunnable.create(listener2, itemsProcessed, numItems));
  }

  /**
   * Blocks the calling io thread until the single download finishes, ignoring interrupts.
   * Cancellation goes through tagSyncTask instead.
   */
  static File downloadThumbnail(String resolvedUrl, DownloadTaskCancelable tagSyncTask) throws Exception {
    return Uninterruptibles.getUninterruptibly(
                  download.FileDownloader.download(
                          Collections.singletonList(new download.FileDownloader.Request(resolvedUrl)),
                          app.network.NetworkTaskManager.Priority.LOW, tagSyncTask)
                      .map((io.reactivex.functions.Function<List<File>, File>) TagMapper.get())
                      .toFuture());
  }

  /**
   * One request is made, so the first file is the downloaded thumbnail.
   */
  static File mapTags(List<File> files) throws Exception {
    return files.get(0);
  }

  /**
   * Stores the file's absolute path and its byte length on the builder.
   */
  static tagimage.TagEntity.Builder setDownloadedFile(tagimage.TagEntity.Builder tagEntity, File file) {
    return tagEntity.setPath(file.getAbsolutePath()).setSize(file.length());
  }

  static void logDownloadSuccess(tagstore.TagItem item, String resolvedUrl) {
    app.prefs.Logger2.info(LOG_TAG,
                  "[downloadImage] Download success tagId=" + item.getTagId() + ", url=" + resolvedUrl);
  }

  static void logDownloadFailure(tagstore.TagItem item, String resolvedUrl, Throwable e) {
    app.prefs.Logger2.error(LOG_TAG,
                  "[downloadImage] Download failed tagId=" + item.getTagId() + ", url=" + resolvedUrl, e);
  }

  /**
   * Keeps one digest per sync type in a dedicated preferences file.
   */
  static final class MessageDigestStore {
    private static final app.prefs.SharedPrefs preferences =
        new app.prefs.SharedPrefs("TagHandlerPreferences");

    /**
     * Any type other than SKU maps to the LOOK key.
     */
    static String getMessageDigest(SyncType type) {
      Objects.requireNonNull(type);
      return preferences.getString(
          type == SyncType.SKU ?
              "SKU_MESSAGE_DIGEST" : "LOOK_MESSAGE_DIGEST",
          ""
      );
    }

    /**
     * The write goes through commit(), which the lint suppression allows, and it completes before
     * storeTagSyncResult posts the final 1.0 progress.
     */
    @SuppressLint("ApplySharedPref")
    static void setMessageDigest(SyncType type,
                                 String messageDigest) {
      Objects.requireNonNull(type);
      preferences.edit().putString(
          type == SyncType.SKU ?
              "SKU_MESSAGE_DIGEST" : "LOOK_MESSAGE_DIGEST",
          messageDigest).commit();
    }

    /**
     * Removes both digests, along with anything else stored in this preferences file.
     */
    static void clearMessageDigests() {
      preferences.clearAll();
    }
  }

  private static final class InstanceHolder {
    static final TagHandler instance = new TagHandler();
  }

  private static final String LOG_TAG = "TagHandler";

  /**
   * Everything one shared sync run needs: the bus that fans events out to callers, the cached
   * Completable, and the task that cancels it.
   */
  static class SyncSession {
    final app.prefs.EventBus listeners;
    final Disposable subscription;
    final Completable syncObservable;
    final DownloadTaskCancelable syncTask;

    SyncSession(DownloadTaskCancelable syncTask, app.prefs.EventBus listeners,
                Completable syncObservable) {
      this.syncTask = syncTask;
      this.syncObservable = syncObservable;
      this.listeners = listeners;
      // Disposing this subscription cancels the whole session's task.
      this.subscription = Disposables.fromAction(syncTask::cancel);
    }
  }

  /**
   * A group is kept when any of its items has at least one guid and, when filtering applies, at
   * least one guid survives filterNonEmptyGuids. The scan stops at the first item that passes.
   */
  static boolean hasGroupTags(TagType tagType, boolean mappingMode, tagstore.TagGroupRow group) {
    final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
    final String groupId = Long.toString(group.getId());
    for (final tagstore.TagItem item : tagstore.TagItemDao.INSTANCE.queryByGroup(db, tagType.name, groupId)) {
      final List<String> guids = getGenericTagGuids(tagType, Long.toString(item.getTagId()));
      if (!guids.isEmpty()
          && (!requiresFiltering(tagType, mappingMode) || !filterNonEmptyGuids(guids).isEmpty())) {
        return true;
      }
    }
    return false;
  }

  /**
   * With filtering, a tag matches only if a guid survives filterNonEmptyGuids. Without it, any
   * guid is enough.
   */
  static boolean matchTag(TagType tagType, boolean mappingMode, tagstore.TagItem item) {
    final List<String> guids = getGenericTagGuids(tagType, Long.toString(item.getTagId()));
    if (requiresFiltering(tagType, mappingMode)) {
      return !filterNonEmptyGuids(guids).isEmpty();
    }
    return !guids.isEmpty();
  }

  /**
   * Returns the input list unchanged when no filtering applies.
   */
  static List<String> filterGuids(TagType tagType, boolean mappingMode, List<String> guids) {
    if (requiresFiltering(tagType, mappingMode)) {
      return filterNonEmptyGuids(guids);
    }
    return guids;
  }

  /**
   * True for a stored id that is absent from the incoming set, which marks its rows for removal.
   */
  static boolean isRemovedTagId(Set<Long> newTagIds, Long tagIdValue) {
    return !newTagIds.contains(tagIdValue);
  }
}
