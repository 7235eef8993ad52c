/*
 * Runs the download-and-apply pipeline for one hand effect. Each public entry point is called on
 * the main thread, checks initialization and runs prepare. It then hands the work to RxJava
 * chains: SKUs are downloaded on a single-thread download scheduler, layers are applied and
 * rendered on a single-thread apply scheduler, and results go to a proxied callback on the main
 * thread. Each new request bumps the counters downloadSn and applySn. Queued work compares its
 * captured number against them and throws StacklessRuntimeException when a newer request has
 * replaced it, and the error handlers log that as a cancellation instead of reporting it. The
 * rendered state lives in selectedParameters, which buildBitmapResult and clearAllEffectsInternal
 * rewrite and which the effect-id, product-id and capture reporting read.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Pair;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import analytics.CaptureEvent;
import analytics.MakeupParams;
import analytics.TryoutEvent;
import app.common.ErrorReporter;
import app.network.NetworkTaskManager;
import app.network.ProgressListener;
import app.prefs.Logger2;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import dalvetro.DalveTroManager;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses supply effect-specific conversion and rendering through the abstract methods. The
 * static helpers take the applier as an explicit argument and carry the step bodies and result or
 * error handling used by the chains.
 */
public abstract class EffectApplier {
    final String name;
    final PerfectEffect effect;
    /**
     * Holds the subscriptions of the local apply, clear and query chains and of
     * downloadAndApplyInternal. The subscription of a non-cache applySkus lookup is attached to
     * its DownloadTaskCancelable instead.
     */
    private final CompositeDisposable dispatcher;
    /**
     * Both schedulers wrap a single-thread executor named after the applier, so work scheduled on
     * either one runs one task at a time, in submission order.
     */
    final Scheduler downloadScheduler;
    private final Scheduler applyScheduler;
    /**
     * Bumped only by a non-cache applySkus call. checkDownloadSn compares against it to abandon
     * downloads that a newer request has replaced.
     */
    private final AtomicInteger downloadSn = new AtomicInteger();
    /**
     * The last non-cache download task. applySkus cancels it before installing a new one, and it
     * starts as the no-op cancelable so the first cancel does nothing.
     */
    private Cancelable currentTask = DownloadTaskCancelable.NOP;
    /**
     * Bumped by applySkus on both paths, by applyEffectIds and by clearAllEffects, but not by the
     * id queries. Example: a task captures 5, a newer call moves the counter to 6, and the first
     * task then throws at its checkApplySn.
     */
    private final AtomicInteger applySn = new AtomicInteger();
    /**
     * Read once from the library configuration when the applier is built, then passed to both SKU
     * download helpers below.
     */
    final Configuration.ImageSource imageSource = PerfectLib.configuration.imageSource;
    private final TryoutEvent.TryoutPage eventListener;
    /**
     * The layers currently shown. buildBitmapResult replaces them after a successful render,
     * clearAllEffectsInternal empties them, and the effect-id, product-id and capture-event code
     * reads them.
     */
    List<BitmapLayer> selectedParameters = new ArrayList<>();

    EffectApplier(final String name, CompositeDisposable dispatcher, PerfectEffect effect, TryoutEvent.TryoutPage eventListener) {
        this.name = name;
        this.dispatcher = dispatcher;
        this.effect = effect;
        this.eventListener = eventListener;
        downloadScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(name + "#downloadTaskExecutor").build()));
        applyScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(name + "#applyTaskExecutor").build()));
    }

    static void onCaptureEventFailed(EffectApplier applier, Throwable error) throws Exception {
        Logger2.error(applier.name, "[logCaptureEvent] failed", error);
    }

    /**
     * Unlike the on...Error handlers below, the report...Failure helpers do not treat
     * StacklessRuntimeException as a cancellation, so every error they receive reaches the
     * callback.
     */
    static void reportApplyEffectIdsFailure(EffectApplier applier, Throwable error, ApplyCallback callback) {
        Logger2.error(applier.name, "[applyEffectIds] failed", error);
        callback.onFailure(error);
    }

    static void reportGetEffectIdsFailure(EffectApplier applier, Throwable error, EffectIdsCallback callback) {
        Logger2.error(applier.name, "[getEffectIds] failed", error);
        callback.onFailure(error);
    }

    static void reportGetProductIdsFailure(EffectApplier applier, Throwable error, ProductIdsCallback callback) {
        Logger2.error(applier.name, "[getProductIds] failed", error);
        callback.onFailure(error);
    }

    /**
     * Removes the shade-id settings from the mapped ones and starts a separate download-and-apply
     * run for each non-empty part; the shade-id part runs with isTopParent true. Example: mapped
     * [A, B, C] and shade-id [B] give one run for [A, C] with false and one for [B] with true.
     * Both runs share the same task numbers and cancelable, so a newer request aborts both.
     */
    static void onVtoSettingsMapped(EffectApplier applier, List shadeIdVtoSettings, int downloadTaskSN, int applyTaskSN, DownloadCacheStrategy cacheStrategy, ApplyCallback callback,
            DownloadTaskCancelable downloadCancelable, List mappedVtoSettings) throws Exception {
        Logger2.info(applier.name, "[downloadAndApplySkus] vtoSettings are mapped. mappedVtoSettings=" + String.valueOf(mappedVtoSettings));
        List existingMapping = new ArrayList<>(mappedVtoSettings);
        existingMapping.removeAll(shadeIdVtoSettings);
        if (!existingMapping.isEmpty()) {
            Logger2.info(applier.name, "[downloadAndApplySkus] existingMapping = " + String.valueOf(existingMapping));
            applier.downloadAndApplyInternal(downloadTaskSN, applyTaskSN, existingMapping, cacheStrategy, callback, downloadCancelable, false, null);
        }
        if (!(shadeIdVtoSettings == null || shadeIdVtoSettings.isEmpty())) {
            Logger2.info(applier.name, "[downloadAndApplySkus] shadeIdVtoSettings = " + String.valueOf(shadeIdVtoSettings));
            applier.downloadAndApplyInternal(downloadTaskSN, applyTaskSN, shadeIdVtoSettings, cacheStrategy, callback, downloadCancelable, true, null);
        }
    }

    /**
     * Puts rings in one list and bracelets and watches in the other, keeping input order. Layers
     * of any other effect are dropped, so buildBitmapResult never renders them.
     */
    private static void splitByCategory(List<BitmapLayer> sources, List<BitmapLayer> rings, List<BitmapLayer> others) {
        for (BitmapLayer parameter : sources) {
            if (parameter.effect == PerfectEffect.RING) {
                rings.add(parameter);
            } else if (parameter.effect == PerfectEffect.BRACELET || parameter.effect == PerfectEffect.WATCH) {
                others.add(parameter);
            }
        }
    }

    /**
     * Apply step for settings that are already mapped. It bails out first if a newer apply has
     * started, converts the settings to layers, sends a tryout event per layer, then merges and
     * renders the layers through buildBitmapResult.
     */
    static Optional applySettings(EffectApplier applier, int applyTaskSN, List vtoSettings) throws Exception {
        applier.checkApplySn(applyTaskSN);
        List<BitmapLayer> parameters = applier.toHandParameters(vtoSettings);
        for (BitmapLayer parameter : parameters) {
            applier.applyParameter(parameter);
        }
        return applier.buildBitmapResult(parameters);
    }

    static List collectCurrentEffectIds(EffectApplier applier, boolean extraMappingMode) throws Exception {
        return applier.collectEffectIds(extraMappingMode, applier.selectedParameters);
    }

    /**
     * Unlike the handlers that run after observeOn(mainThread), this one delivers the failure
     * through AppRuntime.postToMain. It has no cancellation check, so every error reaches the
     * callback.
     */
    static void onMappingFailed(EffectApplier applier, ImmutableList vtoSettings, ApplyCallback callback, Throwable error) throws Exception {
        Logger2.error(applier.name, "[downloadAndApplySkus] mapping SKUs failed. vtoSettings=" + String.valueOf(vtoSettings), error);
        AppRuntime.postToMain(ErrorDispatchRunnable.create(callback, error));
    }

    static void onClearAllEffectsSuccess(EffectApplier applier, ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.name, "[clearAllEffects] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    /**
     * A StacklessRuntimeException thrown by the sn checks means a newer request replaced this one.
     * It is logged at debug level and the callback is not called, because the newer request
     * reports its own result.
     */
    static void onClearAllEffectsError(EffectApplier applier, ApplyCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[clearAllEffects] task canceled", error);
            return;
        }
        Logger2.error(name, "[clearAllEffects] failed", error);
        callback.onFailure(error);
    }

    static void reportClearAllEffectsFailure(EffectApplier applier, Throwable error, ApplyCallback callback) {
        Logger2.error(applier.name, "[clearAllEffects] failed", error);
        callback.onFailure(error);
    }

    /**
     * Works like applySettings but first maps the settings with mapVtoSettings, which blocks the
     * apply thread, and keeps only the first list of the returned pair.
     */
    static Optional mapAndApplySettings(EffectApplier applier, int applyTaskSN, List vtoSettings) throws Exception {
        applier.checkApplySn(applyTaskSN);
        List<BitmapLayer> parameters = applier.toHandParameters((List) mapVtoSettings(vtoSettings, false).first);
        for (BitmapLayer parameter : parameters) {
            applier.applyParameter(parameter);
        }
        return applier.buildBitmapResult(parameters);
    }

    static void onApplySkusSuccess(EffectApplier applier, ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.name, "[applySkus] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onApplySkusError(EffectApplier applier, ApplyCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[applySkus] task canceled", error);
            return;
        }
        Logger2.error(name, "[applySkus] failed", error);
        callback.onFailure(error);
    }

    static void reportApplyFailure(EffectApplier applier, Throwable error, ApplyCallback callback) {
        Logger2.error(applier.name, "[apply] failed", error);
        callback.onFailure(error);
    }

    static void onCachedApplySkusSuccess(EffectApplier applier, ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.name, "[applySkus] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onCachedApplySkusError(EffectApplier applier, ApplyCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[applySkus] task canceled", error);
            return;
        }
        Logger2.error(name, "[applySkus] failed", error);
        callback.onFailure(error);
    }

    /**
     * Blocks until a render with no layers finishes, then clears the selection. If the render
     * throws, selectedParameters keeps its old contents. A null bitmap becomes an absent Optional,
     * which the success handler turns back into null for the callback.
     */
    static Optional clearAllEffectsInternal(EffectApplier applier, int applyTaskSN) throws Exception {
        applier.checkApplySn(applyTaskSN);
        Bitmap bitmap = Futures.getUnchecked(applier.renderWithoutEffects());
        applier.selectedParameters.clear();
        return Optional.fromNullable(bitmap);
    }

    /**
     * Turns effect ids into layers. SKU-set ids are remapped from their GUID, while any other id
     * contributes its stored layer only when that layer is a BitmapLayer of this applier's effect.
     * Mapped layers are appended after the direct ones. Example: on a ring applier, ids that hold
     * only bracelet layers and no SKU sets leave the list empty, and the method throws
     * IllegalArgumentException instead of rendering.
     */
    static Optional applyEffectIdsInternal(EffectApplier applier, int applyTaskSN, List effectIds) throws Exception {
        applier.checkApplySn(applyTaskSN);
        List<BitmapLayer> parameters = new ArrayList<>();
        List<VtoSetting> dalveTroSettings = new LinkedList<>();
        for (EffectId id : (List<EffectId>) effectIds) {
            // SKU set ids are resolved through VtoSettings instead of their stored parameter.
            if (DalveTroManager.isValidSkuId(id.dalveTroGuid)) {
                dalveTroSettings.add(VtoSetting.builder().setDalveTroGuid(id.dalveTroGuid).build());
                continue;
            }
            VtoSetting.Parameter parameter = id.parameter;
            if (parameter instanceof BitmapLayer && id.type == applier.effect) {
                parameters.add((BitmapLayer) parameter);
            }
        }
        if (!dalveTroSettings.isEmpty()) {
            parameters.addAll(applier.toHandParameters((List) mapVtoSettings(dalveTroSettings, false).first));
        }
        if (parameters.isEmpty()) {
            throw new IllegalArgumentException("No valid " + applier.effect + " effect id");
        }
        for (BitmapLayer parameter : parameters) {
            applier.applyParameter(parameter);
        }
        return applier.buildBitmapResult(parameters);
    }

    /**
     * Blocks the calling thread until mapping finishes. In mapping mode each setting is resolved
     * on the io scheduler one at a time, and concatMapSingle keeps the input order. Otherwise the
     * settings go through ApplyEffectUtility.handleNoSkuGuidSettings. In both branches the same
     * shadeIdSettings list is handed to the function that builds the returned pair.
     */
    static Pair<List<VtoSetting>, List<VtoSetting>> mapVtoSettings(List<VtoSetting> vtoSettings, boolean extraMapping) {
        ArrayList shadeIdSettings = new ArrayList<>();
        Single task;
        Function function;
        if (PerfectLib.configuration.mappingMode) {
            task = Observable.fromIterable(vtoSettings).subscribeOn(Schedulers.io()).concatMapSingle(VtoSettingFunction3.create(shadeIdSettings)).toList();
            function = ListPairer.create(shadeIdSettings);
        } else {
            task = ApplyEffectUtility.handleNoSkuGuidSettings(vtoSettings, false, null);
            function = PairWithList.create(shadeIdSettings);
        }
        return (Pair) task.map(function).blockingGet();
    }

    /**
     * Builds product ids from the effect ids of the current selection. It skips entries whose
     * product GUID is the literal "N/A", and it skips (with a log line) any SKU missing from the
     * mask list that SkuHandler.getProductMaskSkuGuids returns for its product.
     */
    static ImmutableList collectProductIds(EffectApplier applier, boolean extraMappingMode) throws Exception {
        List<EffectId> effectIds = applier.collectEffectIds(extraMappingMode, applier.selectedParameters);
        ImmutableList.Builder builder = ImmutableList.builder();
        for (EffectId id : effectIds) {
            if (!"N/A".equals(id.productGuid)) {
                if (!SkuHandler.getProductMaskSkuGuids(id.productGuid).contains(id.skuGuid)) {
                    Logger2.info(applier.name,
                            "[getProductIds] Filter out SKU by product mask. productGuid=" + id.productGuid + ", skuGuid=" + id.skuGuid);
                    continue;
                }
                builder.add(new ProductId(id));
            }
        }
        return builder.build();
    }

    /**
     * Records the setting in the reference that downloadGroup also hands to ProductGuidAppender.
     * It then aborts if a newer download has started, and otherwise blocks the download thread
     * until the SKU is obtained under the given cache strategy.
     */
    static SkuEntity downloadSetting(EffectApplier applier, AtomicReference reference, int downloadTaskSN,
            DownloadCacheStrategy cacheStrategy, DownloadTaskCancelable downloadCancelable, boolean isTopParent, ProgressListener listener,
            VtoSetting setting) throws Exception {
        reference.set(setting);
        applier.checkDownloadSn(downloadTaskSN);
        return Futures.getUnchecked(ApplyEffectUtility.useSkuByCacheStrategy(setting.productGuid, cacheStrategy, applier.imageSource, downloadCancelable, NetworkTaskManager.Priority.NORMAL, isTopParent, listener).toFuture());
    }

    /**
     * Batch counterpart of downloadSetting. After the same sn check, it blocks until
     * ApplyEffectUtility.downloadSkuSets finishes for the whole list.
     */
    static List downloadSettings(EffectApplier applier, int downloadTaskSN, DownloadCacheStrategy cacheStrategy, DownloadTaskCancelable downloadCancelable,
            List vtoSettings) throws Exception {
        applier.checkDownloadSn(downloadTaskSN);
        return (List) Futures.getUnchecked(ApplyEffectUtility.downloadSkuSets(vtoSettings, cacheStrategy, applier.imageSource, downloadCancelable, NetworkTaskManager.Priority.NORMAL, false).toFuture());
    }

    /**
     * Chooses how one group from downloadAndApplyInternal is downloaded, and checks the download
     * number when the group arrives. The shared list is passed into both branches.
     */
    static SingleSource downloadGroup(EffectApplier applier, int downloadTaskSN, List list, DownloadCacheStrategy cacheStrategy,
            DownloadTaskCancelable downloadCancelable, boolean isTopParent, ProgressListener listener, GroupedObservable group) throws Exception {
        applier.checkDownloadSn(downloadTaskSN);
        // Groups keyed true are downloaded as one batch, the others one by one.
        if ((Boolean) group.getKey()) {
            return group.map(AddSettingFunction.create(list)).toList().observeOn(applier.downloadScheduler).map(ListProcessFunction.create(applier, downloadTaskSN, cacheStrategy, downloadCancelable));
        }
        // Created fresh for each group, so per-setting downloads in different groups never share a
        // recorded setting.
        AtomicReference reference = new AtomicReference<>();
        return group.observeOn(applier.downloadScheduler).map(EffectSettingMapper.create(applier, reference, downloadTaskSN, cacheStrategy, downloadCancelable, isTopParent, listener)).map(ProductGuidAppender.create(reference, isTopParent, list)).toList();
    }

    /**
     * Sends one capture analytics event per selected layer; an empty selection sends none.
     */
    static void sendCaptureEvents(EffectApplier applier) throws Exception {
        for (BitmapLayer parameter : applier.selectedParameters) {
            MakeupParams params = new CaptureEvent(null);
            CaptureEvent.reportMakeup(applier.effect.eventFeature, parameter, params);
            params.send();
        }
    }

    /**
     * Passes all mapped settings to a single download run with isTopParent false, without
     * splitting off shade-id settings as onVtoSettingsMapped does.
     */
    static void onProductGuidsFound(EffectApplier applier, int downloadTaskSN, int applyTaskSN, DownloadCacheStrategy cacheStrategy, ApplyCallback callback,
            DownloadTaskCancelable downloadCancelable, List mappedVtoSettings) throws Exception {
        Logger2.info(applier.name, "[downloadAndApplySkus] product GUIDs are found. mappedVtoSettings=" + String.valueOf(mappedVtoSettings));
        applier.downloadAndApplyInternal(downloadTaskSN, applyTaskSN, mappedVtoSettings, cacheStrategy, callback, downloadCancelable, false, null);
    }

    static void onFindProductGuidsFailed(EffectApplier applier, ImmutableList copiedVtoSettings, ApplyCallback callback, Throwable error) throws Exception {
        Logger2.error(applier.name, "[downloadAndApplySkus] find product GUIDs failed. copiedVtoSettings=" + String.valueOf(copiedVtoSettings), error);
        AppRuntime.postToMain(FailureNotifyRunnable.create(callback, error));
    }

    static void onApplyEffectIdsSuccess(EffectApplier applier, ApplyCallback callback, Optional result) throws Exception {
        Logger2.info(applier.name, "[applyEffectIds] complete");
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void onApplyEffectIdsError(EffectApplier applier, ApplyCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[applyEffectIds] task canceled", error);
            return;
        }
        Logger2.error(name, "[applyEffectIds] failed", error);
        callback.onFailure(error);
    }

    static void onGetEffectIdsError(EffectApplier applier, EffectIdsCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[getEffectIds] task canceled", error);
            return;
        }
        Logger2.error(name, "[getEffectIds] failed", error);
        callback.onFailure(error);
    }

    static void onGetEffectIdsSuccess(EffectApplier applier, EffectIdsCallback callback, List effectIds) throws Exception {
        Logger2.info(applier.name, "[getEffectIds] complete");
        callback.onSuccess(effectIds);
    }

    static void onGetProductIdsError(EffectApplier applier, ProductIdsCallback callback, Throwable error) throws Exception {
        boolean canceled = error instanceof StacklessRuntimeException;
        String name = applier.name;
        if (canceled) {
            Logger2.debug(name, "[getProductIds] task canceled", error);
            return;
        }
        Logger2.error(name, "[getProductIds] failed", error);
        callback.onFailure(error);
    }

    static void onGetProductIdsSuccess(EffectApplier applier, ProductIdsCallback callback, List productIds) throws Exception {
        Logger2.info(applier.name, "[getProductIds] complete");
        callback.onSuccess(productIds);
    }

    public interface ApplyCallback {
        void onFailure(Throwable error);

        void onSuccess(Bitmap bitmap);
    }

    interface EffectIdsCallback {
        void onFailure(Throwable error);

        void onSuccess(List<EffectId> list);
    }

    interface ProductIdsCallback {
        void onFailure(Throwable error);

        void onSuccess(List<ProductId> list);
    }

    abstract ListenableFuture<Bitmap> renderWithoutEffects();

    abstract List<BitmapLayer> toHandParameters(List<VtoSetting> vtoSettings) throws IllegalStateException;

    abstract EffectId toEffectId(BitmapLayer parameter);

    abstract ListenableFuture<Bitmap> renderParameters(List<BitmapLayer> list);

    abstract void assertInitialized();

    abstract void prepare();

    // Aborts work of a download task that a newer one has replaced.
    final void checkDownloadSn(int expectedDownloadSN) {
        int downloadSN = this.downloadSn.get();
        // StacklessRuntimeException is the type the on...Error handlers treat as a cancellation
        // rather than a failure.
        if (downloadSN != expectedDownloadSN) {
            throw new StacklessRuntimeException("currentDownloadTaskSN(" + downloadSN + ") != expectedDownloadTaskSN(" + expectedDownloadSN + ")");
        }
    }

    // Aborts work of an apply task that a newer one has replaced.
    final void checkApplySn(int expectedApplySN) {
        int currentApplySN = applySn.get();
        if (currentApplySN != expectedApplySN) {
            throw new StacklessRuntimeException("currentApplyTaskSN(" + currentApplySN + ") != expectedApplyTaskSN(" + expectedApplySN + ")");
        }
    }

    /**
     * Fire-and-forget: the action is queued on applyScheduler behind any apply work already there.
     * Success is ignored and errors go to CaptureEventErrorConsumer. No disposable is kept, which
     * is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    final void runPending() {
        Completable.fromAction(EffectApplierCompleteAction.of(this)).subscribeOn(applyScheduler).subscribe(NoOpAction.getInstance(), CaptureEventErrorConsumer.create(this));
    }

    /**
     * Must be called on the main thread. The settings are copied, so later changes by the caller
     * do not affect this run. If prepare fails, the failure is reported later on the main thread
     * and the no-op cancelable is returned. With CACHE_ONLY the settings are applied directly on
     * the apply thread and NOP is returned, so the result cannot cancel that work; otherwise the
     * returned cancelable belongs to the new download.
     */
    final Cancelable applySkus(List<VtoSetting> vtoSettings, ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        assertInitialized();
        Objects.requireNonNull(vtoSettings, "vtoSettings can't be null");
        ApplyCallback callbackProxy = Proxies.createProxy(ApplyCallback.class, callback);
        ImmutableList copiedVtoSettings = ImmutableList.copyOf(vtoSettings);
        try {
            prepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(ErrorReportRunnable.create(this, th, callbackProxy));
            return DownloadTaskCancelable.NOP;
        }
        DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger2.info(name, "[apply] copiedVtoSettings=" + copiedVtoSettings + ", cacheStrategy=" + cacheStrategy);
        if (cacheStrategy != DownloadCacheStrategy.CACHE_ONLY) {
            // Both counters advance before the old task is canceled. Work from the previous
            // request that is still running therefore fails its sn checks even if the cancellation
            // reaches it late.
            int downloadTaskSN = downloadSn.incrementAndGet();
            int applyTaskSN = applySn.incrementAndGet();
            currentTask.cancel();
            DownloadTaskCancelable downloadCancelable = new DownloadTaskCancelable("downloadAndApplySkus");
            currentTask = downloadCancelable;
            SkuHandler.cancelOnReleased(downloadCancelable);

            final Disposable disposable;
            ImmutableList applyOwner = ImmutableList.copyOf(copiedVtoSettings);
            Logger2.info(name, "[downloadAndApplySkus] copiedVtoSettings=" + String.valueOf(applyOwner));
            // In mapping mode each setting is handled on the io scheduler in order, and the same
            // invalidItems list goes to the per-item function and to the success consumer.
            // Otherwise the settings pass through ApplyEffectUtility.resolveNoSkuGuidSettings.
            if (PerfectLib.configuration.mappingMode) {
                List<VtoSetting> invalidItems = new ArrayList<>();
                disposable = Observable.fromIterable(applyOwner)
                        .subscribeOn(Schedulers.io())
                        .concatMapSingle(VtoSettingApplyFunction.create(invalidItems))
                        .toList()
                        .subscribe(ListLoadConsumer.create(this, invalidItems, downloadTaskSN, applyTaskSN, cacheStrategy, callbackProxy, downloadCancelable), TaskErrorConsumer2.create(this, applyOwner, callbackProxy));
            } else {
                disposable = ApplyEffectUtility.resolveNoSkuGuidSettings(applyOwner, true)
                        .subscribe(CacheStrategyConsumer.create(this, downloadTaskSN, applyTaskSN, cacheStrategy, callbackProxy, downloadCancelable), ProductErrorConsumer.create(this, applyOwner, callbackProxy));
            }
            downloadCancelable.addDisposables(Collections.singletonList(disposable));
            return downloadCancelable;
        }
        // CACHE_ONLY path: it takes only a new apply number and neither bumps downloadSn nor
        // cancels currentTask. Older apply work that checks its number is still abandoned.
        Disposable subscribe = Single.fromCallable(ListCallable2.create(this, applySn.incrementAndGet(), copiedVtoSettings)).subscribeOn(applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(H4StateConsumer.create(this, callbackProxy), error -> onCachedApplySkusError(this, callbackProxy, (Throwable) error));
        dispatcher.add(subscribe);
        return DownloadTaskCancelable.NOP;
    }

    /**
     * Groups the settings by the key from SettingPathFunction, downloads each group through
     * HandlerApplyFunction, waits for every group, then applies on the apply thread and reports on
     * the main thread. flatMapSingle can finish groups out of order, so the collected list follows
     * completion order. The list is shared only by the download and apply steps of this one run.
     */
    final void downloadAndApplyInternal(int downloadTaskSN, int applyTaskSN, List<VtoSetting> vtoSettings, DownloadCacheStrategy cacheStrategy, ApplyCallback callback, DownloadTaskCancelable downloadCancelable, boolean isTopParent, ProgressListener listener) {
        Logger2.info(name, "[downloadAndApplySkusInternal] Start download. vtoSettings=" + String.valueOf(vtoSettings));
        List list = new ArrayList<>();
        Disposable subscribe = Observable.fromIterable(vtoSettings)
                .groupBy(SettingPathFunction.instance())
                .flatMapSingle(HandlerApplyFunction.create(this, downloadTaskSN, list, cacheStrategy, downloadCancelable, isTopParent, null))
                .toList()
                .observeOn(applyScheduler)
                .map(HandlerListFunction.create(this, applyTaskSN, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer.create(this, callback), HandlerErrorConsumer.create(this, callback));
        dispatcher.add(subscribe);
    }

    /**
     * Skips null layers. Example: [SKU-set ring X, SKU-set ring Y, plain bracelet Z] yields ids
     * for X and Z; Y is dropped because a SKU-set ring was already reported, while layers that are
     * not SKU sets are all kept. With extraMappingMode the list goes through
     * ProductMappingUtility.mapEffectIds.
     */
    final List<EffectId> collectEffectIds(boolean extraMappingMode, List<BitmapLayer> parameters) {
        ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
        Set<PerfectEffect> effects = new HashSet<>();
        for (BitmapLayer parameter : parameters) {
            if (parameter != null) {
                // Only the first SKU set parameter of each effect is reported.
                if (DalveTroManager.isValidSkuId(parameter.dalveTroGuid)) {
                    if (effects.contains(parameter.effect)) {
                        continue;
                    }
                    effects.add(parameter.effect);
                }
                builder.add(toEffectId(parameter));
            }
        }
        ImmutableList<EffectId> map = builder.build();
        if (extraMappingMode) {
            return ProductMappingUtility.mapEffectIds(map);
        }
        return map;
    }

    /**
     * Follows the same main-thread, copy and prepare steps as applySkus but never downloads. The
     * ids are resolved and rendered on the apply thread under a new apply number, and nothing is
     * returned to cancel the work.
     */
    final void applyEffectIds(List<EffectId> effectIds, ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        assertInitialized();
        Objects.requireNonNull(effectIds, "effectIds can't be null");
        ApplyCallback callback2 = Proxies.createProxy(ApplyCallback.class, callback);
        ImmutableList effectIdListCopy = ImmutableList.copyOf(effectIds);
        try {
            prepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(EffectApplyErrorRunnable.create(this, th, callback2));
            return;
        }
        Disposable subscribe = Single.fromCallable(IndexedItemsCallable.create(this, applySn.incrementAndGet(), effectIdListCopy)).subscribeOn(applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onApplyEffectIdsSuccess(this, callback2, (Optional) result), error -> onApplyEffectIdsError(this, callback2, (Throwable) error));
        dispatcher.add(subscribe);
    }

    /**
     * A category present in newParameters replaces that category's current layers. Example:
     * selected [ring R1, bracelet B1] with new [ring R2] renders [R2, B1], and new [watch W]
     * renders [R1, W]. Rings always come first. The method blocks until the render finishes, and
     * the selection is replaced only afterwards, so a failed render leaves it unchanged.
     */
    public final Optional<Bitmap> buildBitmapResult(List<BitmapLayer> newParameters) {
        // The unmodifiable view still reads the live list. That is fine because the list is
        // cleared only after both splits have copied from it.
        List<BitmapLayer> userParameters = Collections.unmodifiableList(selectedParameters);
        List<BitmapLayer> userRings = new ArrayList<>();
        List<BitmapLayer> userBraceletsAndWatches = new ArrayList<>();
        splitByCategory(userParameters, userRings, userBraceletsAndWatches);

        List<BitmapLayer> newRings = new ArrayList<>();
        List<BitmapLayer> newBraceletsAndWatches = new ArrayList<>();
        splitByCategory(newParameters, newRings, newBraceletsAndWatches);

        // A category missing from the new parameters keeps the currently selected ones.
        List<BitmapLayer> targetParameters = new ArrayList<>();
        targetParameters.addAll(newRings.isEmpty() ? userRings : newRings);
        targetParameters.addAll(newBraceletsAndWatches.isEmpty() ? userBraceletsAndWatches : newBraceletsAndWatches);
        Bitmap result = Futures.getUnchecked(renderParameters(targetParameters));

        selectedParameters.clear();
        selectedParameters.addAll(targetParameters);

        return Optional.fromNullable(result);
    }

    /**
     * Takes a new apply number, so pending apply work that checks an older number is abandoned
     * before the empty render.
     */
    final void clearAllEffects(ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        assertInitialized();
        ApplyCallback callback2 = Proxies.createProxy(ApplyCallback.class, callback);
        try {
            prepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(FailureNotifier.create(this, th, callback2));
            return;
        }
        Disposable subscribe = Single.fromCallable(IndexedEngineCallable.create(this, applySn.incrementAndGet())).subscribeOn(applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onClearAllEffectsSuccess(this, callback2, (Optional) result), error -> onClearAllEffectsError(this, callback2, (Throwable) error));
        dispatcher.add(subscribe);
    }

    /**
     * Takes no new apply number, so it queues behind pending apply work on the apply thread
     * without canceling it. The mapping-mode flag is read on the main thread when the call is
     * made.
     */
    final void getEffectIds(EffectIdsCallback callback) {
        ErrorReporter.checkMainThread();
        assertInitialized();
        Objects.requireNonNull(callback, "callback can't be null");
        EffectIdsCallback callback2 = Proxies.createProxy(EffectIdsCallback.class, callback);
        try {
            prepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(EffectIdsErrorReportRunnable.create(this, th, callback2));
            return;
        }
        Disposable subscribe = Single.fromCallable(BooleanTaskCallable.create(this, PerfectLib.configuration.mappingMode)).subscribeOn(applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(HandCamResultConsumer.create(this, callback2), EffectIdsErrorConsumer.create(this, callback2));
        dispatcher.add(subscribe);
    }

    /**
     * Same flow as getEffectIds, with product-id callbacks and no new apply number.
     */
    final void getProductIds(ProductIdsCallback callback) {
        ErrorReporter.checkMainThread();
        assertInitialized();
        Objects.requireNonNull(callback, "callback can't be null");
        ProductIdsCallback callback2 = Proxies.createProxy(ProductIdsCallback.class, callback);
        try {
            prepare();
        } catch (Throwable th) {
            AppRuntime.postToMain(ErrorReportRunnable3.create(this, th, callback2));
            return;
        }
        Disposable subscribe = Single.fromCallable(EffectApplierCallable.create(this, PerfectLib.configuration.mappingMode)).subscribeOn(applyScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(LookListConsumer2.create(this, callback2), EffectApplierErrorConsumer.of(this, callback2));
        dispatcher.add(subscribe);
    }

    /**
     * Called for each layer before rendering, but it only records a tryout analytics event; the
     * render itself happens in buildBitmapResult.
     */
    final void applyParameter(BitmapLayer handParameter) {
        Objects.requireNonNull(handParameter, "handParameter can't be null");
        TryoutEvent event = new TryoutEvent(effect.eventFeature, eventListener);
        MakeupParams.fillEventFeatureParams(handParameter, event);
        event.send();
    }
}
