/*
 * Drives necklace virtual try-on for a subclass that supplies readiness checks and rendering,
 * turning VTO settings or effect IDs into a rendered Bitmap. Each public entry point calls
 * checkReady, wraps the caller's callback in a proxy and runs onPrepare. It then builds an Rx
 * Single whose blocking work runs on one of two per-instance single-thread schedulers, and the
 * result or error reaches the callback on the Android main thread; every subscription is added to
 * the shared CompositeDisposable. Two counters, downloadTaskSn and applyTaskSn, are bumped when
 * new work starts, and the static worker steps compare the value they captured against them, so
 * superseded work fails with a StacklessRuntimeException that the error handlers only log.
 * lastParameter keeps the last rendered necklace and feeds getEffectIds and getProductIds.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.util.Pair;

import analytics.MakeupParams;
import analytics.TryoutEvent;
import mapping.MappingEntry;
import mapping.ProductMappingTable;
import app.runtime.AppRuntime;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.PatternInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import color.ValueParser;
import feature.EventFeature;
import feature.FeatureType;
import app.common.ErrorReporter;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;
import app.proxy.Proxies;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

abstract class AccessoryVtoApplierBase extends AccessoryVtoApplier {
    /**
     * Owned by the caller, not this class; each subscription made here is added to it, so
     * disposing it from outside drops pending results.
     */
    private final CompositeDisposable disposables;
    private final TryoutEvent.TryoutPage tryoutPage;
    /**
     * A single thread, so download jobs run one at a time in submission order, apart from apply
     * work so that work is not queued behind network I/O.
     */
    private final Scheduler downloadScheduler;
    /**
     * A single thread shared by all apply, clear and query tasks, so they run one at a time in the
     * order they were subscribed.
     */
    private final Scheduler applyScheduler;
    /**
     * Set to NECKLACE by the constructor; applyEffectIdList only accepts effect IDs of this type.
     */
    final PerfectEffect effect;
    final String logTag;
    final Configuration.ImageSource imageSource;
    /**
     * Bumped only by the downloading branch of apply; downloadSkus compares against it before each
     * download.
     */
    private final AtomicInteger downloadTaskSn = new AtomicInteger();
    /**
     * Null until a render succeeds and again after clearEffects; getEffectIds and getProductIds
     * build their answer from it, so an empty list means no necklace is recorded.
     */
    BitmapLayer lastParameter;
    /**
     * Cancelable of the latest download started by apply; it starts as NOP so the first apply can
     * cancel it without a null check.
     */
    private Cancelable applyTask = DownloadTaskCancelable.NOP;
    /**
     * Bumped by both branches of apply and by applyEffectIds; the apply steps compare against it
     * so an older queued task stops at its check.
     */
    private final AtomicInteger applyTaskSn = new AtomicInteger();

    AccessoryVtoApplierBase(String str, CompositeDisposable compositeDisposable, TryoutEvent.TryoutPage tryoutPage) {
        this.imageSource = PerfectLib.configuration.imageSource;
        this.logTag = str;
        this.disposables = compositeDisposable;
        // The effect is NECKLACE for every instance, whatever the tag.
        PerfectEffect perfectEffect = PerfectEffect.NECKLACE;
        this.effect = perfectEffect;
        this.tryoutPage = tryoutPage;
        // Each instance creates its own two executors with threads named after the tag, e.g. tag
        // "Necklace" gives the thread name "Necklace#downloadTaskExecutor".
        this.downloadScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(str + "#downloadTaskExecutor").build()));
        this.applyScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(str + "#applyTaskExecutor").build()));
    }

    /**
     * Example: a task captured sn 3, then another apply bumped the counter to 4; the check throws
     * "currentApplyTaskSN(4) != expectedApplyTaskSN(3)", and because it is a
     * StacklessRuntimeException the error handlers log a cancel warning without calling the
     * callback.
     */
    final void checkApplyTaskSn(int sn) {
        int currentSn = this.applyTaskSn.get();
        if (currentSn == sn) {
            return;
        }
        throw new StacklessRuntimeException("currentApplyTaskSN(" + currentSn + ") != expectedApplyTaskSN(" + sn + ")");
    }

    abstract void checkReady();

    /**
     * Only builds and sends a Necklace tryout analytics event for this page; rendering happens
     * separately in applyAndRender, so the worker steps call both. A null layer throws before any
     * event is sent.
     */
    final void applyAccessory(BitmapLayer necklaceInfo) {
        Objects.requireNonNull(necklaceInfo, "accessoryParameter can't be null");
        TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Necklace, this.tryoutPage);
        MakeupParams.fillSimpleParams(necklaceInfo, tryoutEvent);
        tryoutEvent.send();
    }

    static void onClearAllEffectsSuccess(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.logTag, "[clearAllEffects] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onClearAllEffectsError(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Throwable e) throws Exception {
        // StacklessRuntimeException is what the sequence checks throw for superseded work, so it
        // is treated as a cancel: logged as a warning, with no callback call, and only the newer
        // request reports a result.
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[clearAllEffects] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[clearAllEffects] failed", e);
        callback.onFailure(e);
    }

    /**
     * Prepare failures come from onPrepare before any task exists, so there is no cancel case and
     * the callback is told every time.
     */
    static void onClearAllEffectsPrepareError(AccessoryVtoApplierBase applier, Throwable e, AccessoryVtoApplier.ApplyCallback callback) {
        Logger2.error(applier.logTag, "[clearAllEffects] failed", e);
        callback.onFailure(e);
    }

    /**
     * Blocks the calling thread until the subclass render finishes; a failed future is rethrown
     * unchecked by Futures.getUnchecked, and lastParameter is replaced only after a successful
     * render, so a failed render keeps the previous necklace recorded. Optional.of also rejects a
     * null bitmap.
     */
    final Optional<Bitmap> applyAndRender(BitmapLayer necklaceInfo) {
        Bitmap bitmap = Futures.getUnchecked(renderBitmap(necklaceInfo));
        this.lastParameter = necklaceInfo;
        return Optional.of(bitmap);
    }

    /**
     * Checks the sequence first so stale work stops before any database or render work, then
     * partitions without network permission and takes the necklace from the first list of the
     * pair.
     */
    static Optional applyCachedSkus(AccessoryVtoApplierBase applier, int sn, List list) throws Exception {
        applier.checkApplyTaskSn(sn);
        BitmapLayer necklaceInfo = findAccessoryParameter((List) partitionSettings(list, false).first);
        applier.applyAccessory(necklaceInfo);
        return applier.applyAndRender(necklaceInfo);
    }

    static void onApplySkusSuccess(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.logTag, "[applySkus] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onApplySkusError(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Throwable e) throws Exception {
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[applySkus] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[applySkus] failed", e);
        callback.onFailure(e);
    }

    static void onApplyPrepareError(AccessoryVtoApplierBase applier, Throwable e, AccessoryVtoApplier.ApplyCallback callback) {
        Logger2.error(applier.logTag, "[apply] failed", e);
        callback.onFailure(e);
    }

    static void onDownloadAndApplySkusSuccess(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.logTag, "[applySkus] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onDownloadAndApplySkusError(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Throwable e) throws Exception {
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[applySkus] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[applySkus] failed", e);
        callback.onFailure(e);
    }

    abstract ListenableFuture<Bitmap> renderBitmap(BitmapLayer necklaceInfo);

    /**
     * Scans in order and returns the first setting whose SKU type maps to NECKLACE and whose SKU
     * item is in the local database, building the layer from the first pattern's model path.
     * Necklace settings with no stored item are skipped, and no match, including an empty list,
     * ends in IllegalStateException.
     */
    static BitmapLayer findAccessoryParameter(List<VtoSetting> list) throws IllegalStateException {
        Iterator<VtoSetting> it = list.iterator();
        BitmapLayer necklaceInfo;
        while (true) {
            if (!it.hasNext()) {
                necklaceInfo = null;
                break;
            }
            VtoSetting next = it.next();
            if (ValueParser.toCategory(ApplyEffectUtility.querySkuForSetting(next).getType()) != FeatureType.NECKLACE) {
                continue;
            }
            Optional queryByItemGuid = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), next.skuGuid);
            if (queryByItemGuid.isPresent()) {
                PatternInfo patternTexture = TemplateQuery.queryPatterns(((SkuItem) queryByItemGuid.get()).getPatternData().patternGeneral.guid).get(0);
                BitmapLayer.Builder texture = BitmapLayer.builder(PerfectEffect.NECKLACE, next.productGuid, next.skuGuid).setModelPath(patternTexture.getModelPath());
                necklaceInfo = texture.build();
                break;
            }
        }
        if (necklaceInfo != null) {
            return necklaceInfo;
        }
        throw new IllegalStateException("No valid accessory VtoSetting");
    }

    /**
     * Takes the first effect ID whose type equals effect and whose parameter is a BitmapLayer; IDs
     * of other types or with other parameter kinds are ignored, and when none match it throws
     * IllegalArgumentException before any event or render.
     */
    static Optional applyEffectIdList(AccessoryVtoApplierBase applier, int sn, List list) throws Exception {
        applier.checkApplyTaskSn(sn);
        Iterator it = list.iterator();
        BitmapLayer necklaceInfo;
        while (true) {
            if (!it.hasNext()) {
                necklaceInfo = null;
                break;
            }
            EffectId effectId = (EffectId) it.next();
            VtoSetting.Parameter parameter = effectId.parameter;
            if (parameter instanceof BitmapLayer && effectId.type == applier.effect) {
                necklaceInfo = (BitmapLayer) parameter;
                break;
            }
        }
        if (necklaceInfo == null) {
            throw new IllegalArgumentException("No valid " + applier.effect + " effect id");
        }
        applier.applyAccessory(necklaceInfo);
        return applier.applyAndRender(necklaceInfo);
    }

    /**
     * The pair puts settings first and unmappedSettings second, the reverse of the argument order.
     */
    static Pair toSettingsPair(List unmappedSettings, List settings) throws Exception {
        return Pair.create(settings, unmappedSettings);
    }

    /**
     * Blocks until the whole list is processed and returns the Pair built by the final function.
     * In mapping mode each setting is mapped one after another on the io scheduler
     * (concatMapSingle keeps input order), and the same arrayList reaches both the per-setting
     * step and the final function; otherwise the settings go through
     * ApplyEffectUtility.handleNoSkuGuidSettings with networkPermitted passed through.
     */
    static Pair<List<VtoSetting>, List<VtoSetting>> partitionSettings(List<VtoSetting> list, boolean networkPermitted) {
        Function listMapFunction3;
        Single single;
        final ArrayList arrayList = new ArrayList<>();
        if (PerfectLib.configuration.mappingMode) {
            single = Observable.fromIterable(list).subscribeOn(Schedulers.io()).concatMapSingle(VtoSettingMapper2.create(arrayList)).toList();
            listMapFunction3 = AccessoryListFunction.create(arrayList);
        } else {
            single = ApplyEffectUtility.handleNoSkuGuidSettings(list, networkPermitted, null);
            listMapFunction3 = ListMapFunction3.create(arrayList);
        }
        return (Pair) single.map(listMapFunction3).blockingGet();
    }

    /**
     * Builds product IDs from lastParameter's effect IDs, dropping those whose productGuid is
     * "N/A" and those whose skuGuid is not in the product's mask. Example: productGuid P with mask
     * {S1} keeps an ID with skuGuid S1 and logs and drops one with S2; with nothing applied the
     * list is empty.
     */
    static ImmutableList loadProductIds(AccessoryVtoApplierBase applier, boolean mapped) throws Exception {
        List<EffectId> list = applier.getEffectIds2(mapped, applier.lastParameter);
        ImmutableList.Builder builder = ImmutableList.builder();
        for (EffectId effectId : list) {
            if (!"N/A".equals(effectId.productGuid)) {
                if (!SkuHandler.getProductMaskSkuGuids(effectId.productGuid).contains(effectId.skuGuid)) {
                    Logger2.info(applier.logTag,
                            "[getProductIds] Filter out SKU by product mask. productGuid=" + effectId.productGuid + ", skuGuid=" + effectId.skuGuid);
                    continue;
                }
                builder.add(new ProductId(effectId));
            }
        }
        return builder.build();
    }

    /**
     * NOT_FOUND is compared by identity. An unmapped setting is replaced by a fresh setting whose
     * productGuid is the original skuGuid, and that replacement is also appended to list so the
     * caller can tell which settings had no mapping; a found mapping copies the setting with both
     * GUIDs taken from the entry.
     */
    static VtoSetting toMappedSetting(VtoSetting setting, List list, MappingEntry mapping) throws Exception {
        if (MappingEntry.NOT_FOUND == mapping) {
            VtoSetting unmapped = VtoSetting.builder().setProductGuid(setting.skuGuid).build();
            list.add(unmapped);
            return unmapped;
        }
        return VtoSetting.builder(setting).setProductGuid(mapping.getSkuGuid()).setSkuGuid(mapping.getSkuItemGuid()).build();
    }

    /**
     * Blocks on each download in turn. Settings in the second list of the partition are removed
     * from the first (by equals), and the rest are downloaded and returned as they are, ahead of
     * the mapped ones. The sequence is checked before every download, so a newer apply stops the
     * loop between downloads.
     */
    static List downloadSkus(AccessoryVtoApplierBase applier, int sn, List list, DownloadCacheStrategy strategy,
            DownloadTaskCancelable cancelable) throws Exception {
        applier.checkDownloadTaskSn(sn);
        Pair pair = partitionSettings(list, true);
        List first = (List) pair.first;
        List second = (List) pair.second;
        List remaining = new ArrayList<>(first);
        remaining.removeAll(second);
        List result = new ArrayList<>();
        for (VtoSetting setting : (List<VtoSetting>) remaining) {
            applier.checkDownloadTaskSn(sn);
            Futures.getUnchecked(ApplyEffectUtility.useSkuByCacheStrategy(setting.productGuid, strategy, applier.imageSource, cancelable, NetworkTaskManager.Priority.NORMAL, false, null).toFuture());
            result.add(setting);
        }
        // The collected settings are resolved through the product mapping after their download.
        for (VtoSetting setting : (List<VtoSetting>) second) {
            applier.checkDownloadTaskSn(sn);
            // Differs from the first loop only in the true flag passed to useSkuByCacheStrategy; a
            // setting whose productGuid has no ProductMappingTable entry is downloaded but left
            // out of the result.
            Futures.getUnchecked(ApplyEffectUtility.useSkuByCacheStrategy(setting.productGuid, strategy, applier.imageSource, cancelable, NetworkTaskManager.Priority.NORMAL, true, null).toFuture());
            Optional<MappingEntry> mapping = ProductMappingTable.getInstance().findByShadeId(setting.productGuid);
            if (mapping.isPresent()) {
                result.add(VtoSetting.builder(setting).setProductGuid(mapping.get().getSkuGuid()).setSkuGuid(mapping.get().getSkuItemGuid()).build());
            }
        }
        return result;
    }

    /**
     * Returns at most one EffectId, for the given necklace, or an empty list when it is null. If
     * mapped is true, the IDs go through product mapping.
     */
    final List<EffectId> getEffectIds2(boolean mapped, BitmapLayer necklaceInfo) {
        ImmutableList.Builder builder = ImmutableList.builder();
        if (necklaceInfo != null) {
            builder.add(EffectId.builder(PerfectEffect.NECKLACE).setProductGuid(necklaceInfo.productGuid).setSkuGuid(necklaceInfo.skuGuid).setParameter(necklaceInfo).build());
        }
        ImmutableList build = builder.build();
        return mapped ? ProductMappingUtility.mapEffectIds(build) : build;
    }

    /**
     * Looks up the mapped IDs for one setting by its product and SKU GUIDs, then hands the result,
     * the setting and list to VtoSettingListFunction.
     */
    static SingleSource mapSetting(List list, VtoSetting setting) throws Exception {
        return ProductMappingUtility.observeMappedId(setting.productGuid, setting.skuGuid).map(VtoSettingListFunction.create(setting, list));
    }

    /**
     * Same rule as checkApplyTaskSn for the download counter; e.g. current 5 against expected 4
     * throws with both numbers in the message.
     */
    final void checkDownloadTaskSn(int sn) {
        int currentSn = this.downloadTaskSn.get();
        if (currentSn == sn) {
            return;
        }
        throw new StacklessRuntimeException("currentDownloadTaskSN(" + currentSn + ") != expectedDownloadTaskSN(" + sn + ")");
    }

    static void onApplyEffectIdsSuccess(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.logTag, "[applyEffectIds] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onApplyEffectIdsError(AccessoryVtoApplierBase applier, AccessoryVtoApplier.ApplyCallback callback, Throwable e) throws Exception {
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[applyEffectIds] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[applyEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetEffectIdsError(AccessoryVtoApplierBase applier, EffectIdCallback callback, Throwable e) throws Exception {
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[getEffectIds] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[getEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetEffectIdsSuccess(AccessoryVtoApplierBase applier, EffectIdCallback callback, List list) throws Exception {
        Logger2.info(applier.logTag, "[getEffectIds] complete");
        callback.onSuccess(list);
    }

    static void onGetProductIdsError(AccessoryVtoApplierBase applier, ProductIdCallback callback, Throwable e) throws Exception {
        boolean canceled = e instanceof StacklessRuntimeException;
        String logTag = applier.logTag;
        if (canceled) {
            Logger2.warn(logTag, "[getProductIds] task canceled", e);
            return;
        }
        Logger2.error(logTag, "[getProductIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetProductIdsSuccess(AccessoryVtoApplierBase applier, ProductIdCallback callback, List list) throws Exception {
        Logger2.info(applier.logTag, "[getProductIds] complete");
        callback.onSuccess(list);
    }

    static void onApplyEffectIdsPrepareError(AccessoryVtoApplierBase applier, Throwable e, AccessoryVtoApplier.ApplyCallback callback) {
        Logger2.error(applier.logTag, "[applyEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetEffectIdsPrepareError(AccessoryVtoApplierBase applier, Throwable e, EffectIdCallback callback) {
        Logger2.error(applier.logTag, "[getEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetProductIdsPrepareError(AccessoryVtoApplierBase applier, Throwable e, ProductIdCallback callback) {
        Logger2.error(applier.logTag, "[getProductIds] failed", e);
        callback.onFailure(e);
    }

    /**
     * lastParameter is cleared before rendering, so even if renderCurrentBitmap fails, later
     * effect ID queries return an empty list.
     */
    static Optional clearEffects(AccessoryVtoApplierBase applier) throws Exception {
        applier.lastParameter = null;
        return Optional.of((Bitmap) Futures.getUnchecked(applier.renderCurrentBitmap()));
    }

    /**
     * Unlike applyCachedSkus there is no partition step; the list is searched for the necklace as
     * given.
     */
    static Optional applyDownloadedSkus(AccessoryVtoApplierBase applier, int sn, List list) throws Exception {
        applier.checkApplyTaskSn(sn);
        BitmapLayer necklaceInfo = findAccessoryParameter(list);
        applier.applyAccessory(necklaceInfo);
        return applier.applyAndRender(necklaceInfo);
    }

    static Pair toMappedSettingsPair(List unmappedSettings, List settings) throws Exception {
        return Pair.create(settings, unmappedSettings);
    }

    static List loadEffectIds(AccessoryVtoApplierBase applier, boolean mapped) throws Exception {
        return applier.getEffectIds2(mapped, applier.lastParameter);
    }

    /**
     * Hook run synchronously on the calling thread by every public entry point before any task;
     * the default does nothing, and anything it throws is posted to the main thread as a failure
     * while no task is started.
     */
    void onPrepare() {
    }

    abstract ListenableFuture<Bitmap> renderCurrentBitmap();

    /**
     * Starts a download-then-apply task for the settings; an onPrepare failure returns NOP. The
     * returned cancelable is the one stored in applyTask, so the next downloading apply call
     * cancels it.
     */
    @Override // com.renvivel.perfectlib.AccessoryVtoApplier
    public Cancelable apply(List<VtoSetting> list, AccessoryVtoApplier.ApplyCallback applyCallback) {
        ErrorReporter.check();
        checkReady();
        Objects.requireNonNull(list, "vtoSettings can't be null");
        AccessoryVtoApplier.ApplyCallback applyCallback2 = Proxies.createProxy(AccessoryVtoApplier.ApplyCallback.class, applyCallback);
        // A snapshot is used so later changes by the caller to their list do not reach the task.
        ImmutableList copyOf = ImmutableList.copyOf(list);
        try {
            onPrepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(AccessoryVtoErrorRunnable.create(this, th, applyCallback2));
            return DownloadTaskCancelable.NOP;
        }
        DownloadCacheStrategy downloadCacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger2.info(this.logTag, "[apply] copiedVtoSettings=" + copyOf + ", cacheStrategy=" + downloadCacheStrategy);
        // Cache only: just the apply counter is bumped, nothing is downloaded, the previous
        // download is not canceled, and NOP is returned.
        if (downloadCacheStrategy == DownloadCacheStrategy.CACHE_ONLY) {
            Disposable disposable = Single.fromCallable(CollectProductGuidsCallable.create(this, this.applyTaskSn.incrementAndGet(), copyOf)).subscribeOn(this.applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(AccessoryApplyConsumer.create(this, applyCallback2), AccessoryApplyErrorConsumer.create(this, applyCallback2));
            CompositeDisposable compositeDisposable = this.disposables;
            compositeDisposable.add(disposable);
            return DownloadTaskCancelable.NOP;
        }
        // Both counters are bumped before any work so every older download and apply step fails
        // its check.
        final int incrementAndGet = this.downloadTaskSn.incrementAndGet();
        final int incrementAndGet2 = this.applyTaskSn.incrementAndGet();
        // The previous download is canceled before the new cancelable replaces it.
        final Cancelable downloadTaskCancelable = this.applyTask;
        downloadTaskCancelable.cancel();
        DownloadTaskCancelable downloadTaskCancelable2 = new DownloadTaskCancelable("downloadAndApplySkus");
        this.applyTask = downloadTaskCancelable2;
        SkuHandler.cancelOnReleased(downloadTaskCancelable2);
        // The download runs on the download thread, its result is applied on the apply thread
        // under the new apply number, and the outcome is delivered on the main thread.
        Disposable disposable2 = Single.fromCallable(DownloadCallable.create(this, incrementAndGet, copyOf, downloadCacheStrategy, downloadTaskCancelable2)).subscribeOn(this.downloadScheduler).observeOn(this.applyScheduler).map(ListMapFunction2.create(this, incrementAndGet2)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDownloadAndApplySkusSuccess(this, applyCallback2, (Optional) result), AccessoryErrorConsumer.create(this, applyCallback2));
        CompositeDisposable compositeDisposable2 = this.disposables;
        compositeDisposable2.add(disposable2);
        return downloadTaskCancelable2;
    }

    /**
     * No download step; only the apply counter is bumped, so queued apply work is superseded while
     * the download counter is left untouched.
     */
    @Override // com.renvivel.perfectlib.AccessoryVtoApplier
    public void applyEffectIds(List<EffectId> list, AccessoryVtoApplier.ApplyCallback applyCallback) {
        ErrorReporter.check();
        checkReady();
        Objects.requireNonNull(list, "effectIds can't be null");
        AccessoryVtoApplier.ApplyCallback applyCallback2 = Proxies.createProxy(AccessoryVtoApplier.ApplyCallback.class, applyCallback);
        ImmutableList copyOf = ImmutableList.copyOf(list);
        try {
            onPrepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(ApplyErrorRunnable7.create(this, th, applyCallback2));
            return;
        }
        Disposable disposable = Single.fromCallable(ListLoadCallable2.create(this, this.applyTaskSn.incrementAndGet(), copyOf)).subscribeOn(this.applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(AccessoryApplyResultConsumer.create(this, applyCallback2), AccessoryApplyFailureConsumer.create(this, applyCallback2));
        CompositeDisposable compositeDisposable = this.disposables;
        compositeDisposable.add(disposable);
    }

    /**
     * Bumps neither counter, so queued apply tasks are not superseded; they and the clear run in
     * subscription order on the apply thread.
     */
    @Override // com.renvivel.perfectlib.AccessoryVtoApplier
    public void clearAllEffects(AccessoryVtoApplier.ApplyCallback applyCallback) {
        ErrorReporter.check();
        checkReady();
        AccessoryVtoApplier.ApplyCallback applyCallback2 = Proxies.createProxy(AccessoryVtoApplier.ApplyCallback.class, applyCallback);
        try {
            onPrepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(ApplyErrorRunnable5.create(this, th, applyCallback2));
            return;
        }
        Disposable disposable = Single.fromCallable(AccessoryTaskCallable.create(this)).subscribeOn(this.applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(AccessoryApplyConsumer2.create(this, applyCallback2), AccessoryErrorConsumer2.create(this, applyCallback2));
        CompositeDisposable compositeDisposable = this.disposables;
        compositeDisposable.add(disposable);
    }

    /**
     * mappingMode is read when this is called, not when the task runs; the task runs on the apply
     * thread after earlier queued apply or clear tasks finish.
     */
    @Override // com.renvivel.perfectlib.AccessoryVtoApplier
    public void getEffectIds(AccessoryVtoApplier.EffectIdCallback effectIdCallback) {
        ErrorReporter.check();
        checkReady();
        Objects.requireNonNull(effectIdCallback, "callback can't be null");
        AccessoryVtoApplierBase.EffectIdCallback effectIdCallback2 = Proxies.createProxy(AccessoryVtoApplierBase.EffectIdCallback.class, effectIdCallback);
        try {
            onPrepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(LoaderErrorRunnable.of(this, th, effectIdCallback2));
            return;
        }
        Disposable disposable = Single.fromCallable(AccessoryLoadCallable.of(this, PerfectLib.configuration.mappingMode)).subscribeOn(this.applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(AccessoryResultConsumer.create(this, effectIdCallback2), AccessoryEffectIdErrorConsumer.create(this, effectIdCallback2));
        CompositeDisposable compositeDisposable = this.disposables;
        compositeDisposable.add(disposable);
    }

    /**
     * As with getEffectIds, mappingMode is taken at call time and the work queues behind earlier
     * apply-thread tasks.
     */
    @Override // com.renvivel.perfectlib.AccessoryVtoApplier
    public void getProductIds(AccessoryVtoApplier.ProductIdCallback productIdCallback) {
        ErrorReporter.check();
        checkReady();
        Objects.requireNonNull(productIdCallback, "callback can't be null");
        AccessoryVtoApplierBase.ProductIdCallback productIdCallback2 = Proxies.createProxy(AccessoryVtoApplierBase.ProductIdCallback.class, productIdCallback);
        try {
            onPrepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(AccessoryErrorRunnable.create(this, th, productIdCallback2));
            return;
        }
        Disposable disposable = Single.fromCallable(OwnerFlagCallable.create(this, PerfectLib.configuration.mappingMode)).subscribeOn(this.applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(ProductIdListConsumer.create(this, productIdCallback2), TaskErrorConsumer.create(this, productIdCallback2));
        CompositeDisposable compositeDisposable = this.disposables;
        compositeDisposable.add(disposable);
    }

    /**
     * Called through a proxy made by Proxies.createProxy; success and task errors are delivered
     * after observeOn(AndroidSchedulers.mainThread()), and prepare errors are posted to the main
     * thread.
     */
    interface EffectIdCallback {
        void onFailure(Throwable th);

        void onSuccess(List<EffectId> list);
    }

    interface ProductIdCallback {
        void onFailure(Throwable th);

        void onSuccess(List<ProductId> list);
    }
}
