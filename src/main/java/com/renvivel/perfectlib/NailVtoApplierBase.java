/*
 * Runs nail virtual try-on requests: each public entry point must be called on the main thread,
 * checks readiness, then schedules its work as an RxJava Single on a single-thread apply executor,
 * with downloads first on a separate single-thread download executor, and delivers the result on
 * the Android main thread through a proxied callback. Each apply-type request bumps a sequence
 * counter, and the background step throws a StacklessRuntimeException when a newer request has
 * bumped it since; the error handlers log such a throwable at debug level and do not forward it.
 * The shared state is handARParameters. Looks, VTO settings and effect ids are turned into
 * per-finger PBR finish slots, merged with or substituted for the current parameters, then
 * rendered by renderParameters, which stores them as the new current state. Package-level static
 * methods take the applier as an explicit argument and carry out the individual apply, download,
 * query and notification steps.
 */
package com.renvivel.perfectlib;

import nail.template.NailTemplate;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.Palette;
import com.renvivel.perfectlib.ph.template.MaskRecord;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Effect;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Look;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Pattern;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku.SkuItem.ItemInfo.ItemPatternGroup;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import analytics.MakeupParams;
import analytics.TryoutEvent;
import analytics.CaptureEvent;
import app.common.ErrorReporter;
import app.network.NetworkTaskManager;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Ints;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import feature.EventFeature;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import json.GsonHolder;
import lookdb.LookTable;
import beauty.util.ColorEffect;
import iteminfo.ItemInfoEntry;
import makeup.template.PaletteData;
import mapping.MappingEntry;
import mapping.ProductMappingTable;
import pattern.PatternPaletteDao;
import com.google.common.util.concurrent.ListenableFuture;

abstract class NailVtoApplierBase extends NailVtoApplier {

    /**
     * Used as the log tag for every message here and as the prefix of both executor thread names.
     */
    final String logTag;
    /**
     * Read once from the global configuration when the applier is built, then passed to every look
     * and SKU download so they all use the same image source.
     */
    final Configuration.ImageSource imageSource = PerfectLib.configuration.imageSource;
    /**
     * Bumped by each download-and-apply request, on both the look path and the settings path.
     * downloadLook and downloadSettings compare it with the number they were given, so starting a
     * newer download aborts an older one at its next check.
     */
    private final AtomicInteger downloadTaskSN = new AtomicInteger();
    /**
     * Holds the cancelable of the most recent download. A new download request cancels it before
     * replacing it. Starting at NOP gives the first request a non-null object to cancel.
     */
    private Cancelable currentCancelable = DownloadTaskCancelable.NOP;
    /**
     * Bumped by every call that changes what is rendered: apply, applyEffectIds, clearAllEffects,
     * clearEffects and setIntensities. The getters do not bump it, so a query neither cancels
     * pending applies nor is cancelled by them.
     */
    private final AtomicInteger applyTaskSN = new AtomicInteger();
    /**
     * Single-threaded, so a new request's download waits behind any download already running on
     * this executor.
     */
    private final Scheduler downloadExecutor;
    /**
     * Single-threaded, so the apply steps run one after another. Each entry point here runs the
     * stage that reads or replaces handARParameters on this executor, which keeps those reads and
     * writes on one thread.
     */
    private final Scheduler applyExecutor;
    /**
     * Owned by the caller. Each pipeline's Disposable is added here so the owner can dispose all
     * pending work at once.
     */
    private final CompositeDisposable taskRepository;
    /**
     * Passed into every TryoutEvent this class creates when it applies effects.
     */
    final TryoutEvent.TryoutPage skuRepository;
    /**
     * Holds the parameters of the last successful render, or an empty instance before any render.
     * Only renderParameters replaces it, and every merge, duplicate and query starts from it.
     */
    CLHandARFilter.HandARParameters handARParameters = new CLHandARFilter.HandARParameters();

    /**
     * Executors are created per instance and are not shut down in the code shown here.
     */
    NailVtoApplierBase(String logTag, CompositeDisposable taskRepository, TryoutEvent.TryoutPage skuRepository) {
        this.logTag = logTag;
        this.taskRepository = taskRepository;
        this.skuRepository = skuRepository;
        // Each thread gets the name logTag plus a fixed suffix, which identifies the applier in
        // thread dumps. The apply executor at 93 follows the same pattern.
        downloadExecutor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(logTag + "#downloadTaskExecutor").build()));
        applyExecutor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(logTag + "#applyTaskExecutor").build()));
    }

    /**
     * Runs ActionRunnable once on the apply executor, so it queues behind any apply work already
     * submitted. Completion is ignored, and errors go to ErrorConsumer.
     */
    public final void preload() {
        Completable.fromAction(ActionRunnable.create(this))
                .subscribeOn(applyExecutor)
                .subscribe(NailVtoApplierBase::ignoreCompletion, ErrorConsumer.create(this));
    }

    /**
     * Rebuilds finger slots from effect ids, for example ids earlier returned by getEffectIds. The
     * sequence number is taken here on the main thread, so a later call invalidates this one even
     * if this one has not started running yet.
     */
    @Override
    public void applyEffectIds(final List<EffectId> effectIds, final boolean effectIdsFromYmkTreatment, final ApplyCallback callback) {
        // Throws unless the call is on the main thread. The main-thread-only rule keeps
        // currentCancelable and the counter-then-schedule order race-free. The same check opens
        // every entry point.
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(effectIds, "effectIds can't be null");
        // A null callback is replaced by the NOP callback before it is wrapped in a proxy, so the
        // rest of the pipeline never checks for null.
        final ApplyCallback uiCallback = Proxies.createProxy(ApplyCallback.class, nonNullCallback(callback));
        // The list is snapshotted now, so later changes the caller makes to effectIds do not
        // affect the background task.
        final ImmutableList<EffectId> copiedEffectIds = ImmutableList.copyOf(effectIds);
        try {
            // If checkReady throws, the failure is posted to the main looper instead of being
            // thrown, so the callback hears about it on a later main-thread turn. No task is
            // scheduled and no counter is bumped.
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(NailApplyErrorRunnable.create(this, e, uiCallback));
            return;
        }
        // The callable runs on the apply executor and the outcome is observed on the main thread.
        // A cancelled or superseded task ends in the error consumer.
        Disposable disposable = Single.fromCallable(
                ScheduledLoadCallable.create(this,
                        applyTaskSN.incrementAndGet(),
                        copiedEffectIds,
                        effectIdsFromYmkTreatment)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApplyResultConsumer.create(this, uiCallback),
                        NailApplyErrorConsumer.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Returns a cancelable for the network download. On the cache-only path, and when checkReady
     * fails, it returns NOP, because there is nothing to cancel.
     */
    @Override
    public Cancelable apply(LookSetting lookSetting,
            DownloadAndApplyCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(lookSetting, "lookSetting can't be null");
        // A null callback becomes the NOP callback, so progress and results can be forwarded
        // without checks.
        if (callback == null) {
            callback = DownloadAndApplyCallback.NOP;
        }
        final DownloadAndApplyCallback uiCallback = Proxies.createProxy(DownloadAndApplyCallback.class, callback);

        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(NailDownloadFailureRunnable.create(this, e, uiCallback));
            return DownloadTaskCancelable.NOP;
        }

        // The strategy is read on each call, so changing the global strategy affects later
        // requests, not ones already running.
        DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger2.info(logTag, "[apply] lookSetting=" + lookSetting + ", cacheStrategy=" + cacheStrategy);

        // CACHE_ONLY skips the download stage and its counter. It bumps only the apply counter and
        // builds the look from the local database.
        if (cacheStrategy == DownloadCacheStrategy.CACHE_ONLY) {
            final int appliedDownloadTaskSN = applyTaskSN.incrementAndGet();
            final String lookGuid = lookSetting.getLookGuid();
            Disposable disposable = Single.fromCallable(
                    PageLoadCallable.create(this, appliedDownloadTaskSN, lookGuid))
                    .subscribeOn(applyExecutor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NailDownloadConsumer.create(this, lookGuid, uiCallback),
                            EffectErrorConsumer2.create(this, lookGuid, uiCallback));
            taskRepository.add(disposable);
        } else {
            // Both counters are bumped. The download step checks the first and the apply step
            // checks the second, so a newer request stops this one at either stage.
            final int assignedDownloadTaskSN = downloadTaskSN.incrementAndGet();
            final int applyTaskSN = this.applyTaskSN.incrementAndGet();
            final String lookGuid = lookSetting.getLookGuid();
            // The previous download is cancelled before it is replaced, so only one network
            // download is active per applier.
            currentCancelable.cancel();
            DownloadTaskCancelable newDownloadTaskCancelable = new DownloadTaskCancelable("downloadAndApplyLook");
            currentCancelable = newDownloadTaskCancelable;
            // When a LookHandler exists, its taskDisposables gets an action that cancels this
            // download, tying the download's lifetime to the handler. When none exists, the token
            // is cancelled at once, and the pipeline below still runs with an already-cancelled
            // token.
            LookHandler instance = LookHandler.getInstance();
            if (instance != null) {
                Logger2.info(logTag, "[cancelOnReleased] add cancelable \"" + newDownloadTaskCancelable + "\" to taskDisposables");
                instance.taskDisposables.add(Disposables.fromAction(CancelAction.of(newDownloadTaskCancelable)));
            } else {
                Logger2.info(logTag, "[cancelOnReleased] cancelable \"" + newDownloadTaskCancelable + "\" cancel directly");
                newDownloadTaskCancelable.cancel();
            }
            // Download runs on downloadExecutor, building the parameters runs on applyExecutor,
            // and the result is delivered on the main thread. A failed download skips the apply
            // stage and goes straight to the error consumer.
            Disposable disposable = Single.fromCallable(NailDownloadCallable.create(this, assignedDownloadTaskSN, lookGuid, cacheStrategy,
                    uiCallback,
                    newDownloadTaskCancelable)).subscribeOn(downloadExecutor).observeOn(applyExecutor).map(LookFunction.
                    create(this,
                            applyTaskSN,
                            lookGuid)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DownloadResultConsumer3.create(this, lookGuid, uiCallback), DownloadErrorConsumer3.create(this,
                            lookGuid, uiCallback));
            taskRepository.add(disposable);
            // The caller can cancel the download stage through this object.
            return newDownloadTaskCancelable;
        }
        // Reached only from the CACHE_ONLY branch.
        return DownloadTaskCancelable.NOP;
    }

    /**
     * Applies a list of nail VTO settings with the same two-branch structure as the look overload:
     * cache-only work on the apply executor, otherwise download and then apply.
     */
    @Override
    public Cancelable apply(List<VtoSetting> vtoSettings, final ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(vtoSettings, "vtoSettings can't be null");
        final ApplyCallback uiCallback = Proxies.createProxy(ApplyCallback.class, nonNullCallback(callback));
        // Snapshotted before readiness is checked, so the background task sees the list as it was
        // when the call was made.
        final ImmutableList<VtoSetting> copiedVtoSettings = ImmutableList.copyOf(vtoSettings);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(NailErrorRunnable.create(this, e, uiCallback));
            return DownloadTaskCancelable.NOP;
        }

        DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger2.info(logTag, "[apply] copiedVtoSettings=" + copiedVtoSettings + ", cacheStrategy=" + cacheStrategy);

        // In cache-only mode the settings are applied directly from local data through
        // applyCachedSettings-style work. No download counter and no cancelable are involved.
        if (cacheStrategy == DownloadCacheStrategy.CACHE_ONLY) {
            Disposable disposable = Single.fromCallable(
                    NailPatternCallable.create(this,
                            applyTaskSN.incrementAndGet(),
                            copiedVtoSettings)
            ).subscribeOn(applyExecutor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NailVtoSuccessConsumer.create(this, uiCallback),
                            NailVtoErrorConsumer.create(this, uiCallback));
            taskRepository.add(disposable);
            return DownloadTaskCancelable.NOP;
        } else {
            // Same double bump as the look path: a newer settings request or a newer look request,
            // which shares downloadTaskSN, supersedes this download.
            final int assignedDownloadTaskSN = downloadTaskSN.incrementAndGet();
            final int applyTaskSN = this.applyTaskSN.incrementAndGet();
            currentCancelable.cancel();
            DownloadTaskCancelable newDownloadTaskCancelable = new DownloadTaskCancelable("downloadAndApplySkus");
            currentCancelable = newDownloadTaskCancelable;
            // Registers the token with SkuHandler, which takes the place of the LookHandler lookup
            // used on the look path.
            SkuHandler.cancelOnReleased(newDownloadTaskCancelable);
            Disposable disposable = Single.fromCallable(NailTaskCallable.create(this, assignedDownloadTaskSN, copiedVtoSettings,
                    cacheStrategy, newDownloadTaskCancelable)).subscribeOn(downloadExecutor).observeOn(applyExecutor).map(LookListFunction2
                    .create(
                            this,
                            applyTaskSN)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NailApplyConsumer2.create(this, uiCallback), NailApplyErrorConsumer2.create(this, uiCallback));
            taskRepository.add(disposable);
            return newDownloadTaskCancelable;
        }
    }

    /**
     * Example: request A is assigned 3, then request B raises the counter to 4. When A's download
     * step checks, 4 != 3, so it throws and A stops. The stackless exception is what every error
     * handler here treats as a cancellation.
     */
    final void checkDownloadTaskSN(int assignedDownloadTaskSN) {
        int currentDownloadTaskSN = downloadTaskSN.get();
        if (currentDownloadTaskSN != assignedDownloadTaskSN) {
            throw new StacklessRuntimeException("currentDownloadTaskSN(" + currentDownloadTaskSN + ") != expectedDownloadTaskSN(" +
                    assignedDownloadTaskSN + ")");
        }
    }

    /**
     * Same rule for the apply stage. The check runs at the start of each apply helper, so a
     * superseded request does no rendering.
     */
    final void checkApplyTaskSN(int assignedApplyTaskSN) {
        final int currentApplyTaskSN = applyTaskSN.get();
        if (currentApplyTaskSN != assignedApplyTaskSN) {
            throw new StacklessRuntimeException("currentApplyTaskSN(" + currentApplyTaskSN + ") != expectedApplyTaskSN(" +
                    assignedApplyTaskSN + ")");
        }
    }

    /**
     * Every entry point calls this first, on the main thread, before validating arguments.
     */
    abstract void ensureInitialized();

    /**
     * Implemented by subclasses. renderParameters blocks on the returned future from the apply
     * executor.
     */
    abstract ListenableFuture<Bitmap> renderBitmap(CLHandARFilter.HandARParameters handARParameters);

    /**
     * Renders an empty parameter set, which also becomes the stored state, removing effects from
     * all five fingers.
     */
    @Override
    public void clearAllEffects(final ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        final ApplyCallback uiCallback = Proxies.createProxy(ApplyCallback.class, nonNullCallback(callback));
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(ApplyErrorRunnable4.create(this, e, uiCallback));
            return;
        }
        Disposable disposable = Single.fromCallable(
                IndexedCallable.create(this,applyTaskSN.incrementAndGet())
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NailApplySuccessConsumer.create(this, uiCallback),
                        NailApplyFailureConsumer.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Disables the given fingers in a copy of the current parameters and renders it. An empty set
     * re-renders the current state unchanged.
     */
    @Override
    public void clearEffects(final Set<NailPosition> nailPositions, final ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(nailPositions, "nailPositions can't be null");
        final ApplyCallback uiCallback = Proxies.createProxy(ApplyCallback.class, nonNullCallback(callback));
        // Snapshotted as an immutable set, so duplicate positions collapse and later caller edits
        // have no effect.
        final ImmutableSet<NailPosition> copiedNailPositions = ImmutableSet.copyOf(nailPositions);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(ErrorRunnable.create(this, e, uiCallback));
            return;
        }
        Disposable disposable = Single.fromCallable(
                GcSetCallable.create(this,
                        applyTaskSN.incrementAndGet(),
                        copiedNailPositions)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NailVtoResultConsumer.create(this, uiCallback),
                        NailErrorConsumer.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Changes only the transparency of fingers already in the current parameters; no other finish
     * data is touched. The values are intensities on a 0–100 scale where transparency = 100 −
     * intensity.
     */
    @Override
    public void setIntensities(Map<NailPosition, Integer> intensities, final ApplyCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(intensities, "intensities can't be null");
        final ApplyCallback uiCallback = Proxies.createProxy(ApplyCallback.class, nonNullCallback(callback));
        // Copying into an ImmutableMap throws on null keys or null values, so such input fails
        // here on the main thread instead of in the background task.
        final ImmutableMap<NailPosition, Integer> copiedIntensities = ImmutableMap.copyOf(intensities);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(ApplyErrorRunnable2.create(this, e, uiCallback));
            return;
        }
        Disposable disposable = Single.fromCallable(
                NailEffectMapCallable.create(this,
                        applyTaskSN.incrementAndGet(),
                        copiedIntensities)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NailApplyConsumer.create(this, uiCallback),
                        ApplyErrorConsumer4.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Reports the current finger slots as effect ids. The mapping mode is read now on the main
     * thread and passed to the task.
     */
    @Override
    public void getEffectIds(final EffectIdCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(callback, "callback can't be null");
        final EffectIdCallback uiCallback = Proxies.createProxy(EffectIdCallback.class, callback);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(NailVtoFailureRunnable.create(this, e, uiCallback));
            return;
        }
        // The read runs on the apply executor, so it sees the state left by applies submitted
        // before it.
        Disposable disposable = Single.fromCallable(
                ReloadCallable.create(this, PerfectLib.configuration.mappingMode)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EffectIdsConsumer.create(this, uiCallback),
                        EffectErrorConsumer.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Like getEffectIds, but turns the ids into product ids and drops those filtered out by the
     * product mask.
     */
    @Override
    public void getProductIds(final ProductIdCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(callback, "callback can't be null");
        final ProductIdCallback uiCallback = Proxies.createProxy(ProductIdCallback.class, callback);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(NailVtoErrorRunnable.create(this, e, uiCallback));
            return;
        }
        Disposable disposable = Single.fromCallable(
                GcFlagCallable.create(this, PerfectLib.configuration.mappingMode)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NailProductIdConsumer.create(this, uiCallback),
                        ProductIdErrorConsumer.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Reports per-finger intensities derived from transparency. The result is empty in nail-tip
     * mode.
     */
    @Override
    public void getIntensities(final IntensitiesCallback callback) {
        ErrorReporter.checkMainThread();
        ensureInitialized();

        Objects.requireNonNull(callback, "callback can't be null");
        final IntensitiesCallback uiCallback = Proxies.createProxy(IntensitiesCallback.class, callback);
        try {
            checkReady();
        } catch (Throwable e) {
            AppRuntime.postToMain(IntensitiesErrorRunnable2.create(this, e, uiCallback));
            return;
        }
        Disposable disposable = Single.fromCallable(
                NailApplierCallable.of(this)
        ).subscribeOn(applyExecutor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IntensitiesConsumer2.create(this, uiCallback),
                        IntensitiesErrorConsumer2.create(this, uiCallback));
        taskRepository.add(disposable);
    }

    /**
     * Empty hook that subclasses can override to throw. Every entry point calls it inside a try,
     * so whatever it throws reaches the callback as a failure.
     */
    void checkReady() {
    }

    /**
     * Every ApplyCallback entry point uses this to avoid null checks. The other callback types are
     * either required or defaulted inline.
     */
    private static ApplyCallback nonNullCallback(ApplyCallback callback) {
        return callback != null ? callback : ApplyCallback.NOP;
    }

    /**
     * Blocks the apply thread until the subclass has rendered. A failed render surfaces as an
     * unchecked exception, and the stored parameters stay as they were. After a successful render
     * the given object is mutated and kept as the current state, and a null bitmap comes back as
     * an absent Optional.
     */
    final Optional<Bitmap> renderParameters(CLHandARFilter.HandARParameters handARParameters) {
        Bitmap bitmap = Futures.getUnchecked(renderBitmap(handARParameters));
        // Clear the image and tip buffers once rendered.
        for (CLHandARFilter.NailArtImage nailArtImage : handARParameters.nail_art_images) {
            nailArtImage.buffer = null;
        }
        for (CLHandARFilter.NailTipShape nailTipShape : handARParameters.nail_tip_shapes) {
            nailTipShape.buffer = null;
        }
        // The change flags are reset together with the buffers, so the stored parameters show no
        // pending image or tip change for later merges to carry over.
        Arrays.fill(handARParameters.is_nail_art_image_changed,false);
        Arrays.fill(handARParameters.is_nail_tip_shape_changed,false);
        // This is the only assignment to the shared state, and it happens only after rendering
        // returns.
        this.handARParameters = handARParameters;
        return Optional.fromNullable(bitmap);
    }

    /**
     * Maps a finish label to the ordinal of a NailFinishType. Null, empty and unlisted labels fall
     * back to Cream. For example, "MatteV2" gives NailFinishMatte, while "Pearl" without the V2
     * suffix is unlisted and gives Cream. The number returned depends on the enum's declaration
     * order.
     */
    private static int getFinishTypeOrdinal(String type) {
        CLHandARFilter.NailFinishType nailFinisherType;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "Sheer":
                case "SheerV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishSheer;
                    break;
                case "PearlV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishPearl;
                    break;
                case "Matte":
                case "MatteV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishMatte;
                    break;
                case "Jelly":
                case "JellyV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishJelly;
                    break;
                case "Metallic":
                case "MetallicV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishMetallic;
                    break;
                case "ShimmerCoarseV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishShimmerCoarse;
                    break;
                case "ShimmerFineV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishShimmerFine;
                    break;
                case "TexturedV2":
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishTextured;
                    break;
                default:
                    nailFinisherType = CLHandARFilter.NailFinishType.NailFinishCream;
                    break;
            }
        } else {
            nailFinisherType = CLHandARFilter.NailFinishType.NailFinishCream;
        }
        return nailFinisherType.ordinal();
    }


    /**
     * Writes one finger's slot in nailARParameter from a template. Callers pass a fresh or
     * duplicated parameter object, because the slot is modified in place. The guid arguments land
     * in skuGuid, skuItemGuid, paletteGuid and wearingStyleGuid, in that order.
     */
    final void fillNailFinish(CLHandARFilter.HandARParameters nailARParameter, NailTemplate nailTemplate, String productGuid,
            String skuGuid, String paletteGuid, String wearingStyleGuid) {
        // THUMB maps to 0 through LITTLE_FINGER to 4. This index addresses every per-finger array
        // below.
        int fingerIndex = getFingerIndex(nailTemplate.position);
        CLHandARFilter.NailPbrFinish currentNailFinisher = nailARParameter.nail_pbr_finish[fingerIndex];
        // Set on the whole parameter set, not on the finger, so one filled finger marks the set as
        // PBR.
        nailARParameter.is_pbr = true;
        currentNailFinisher.skuGuid = productGuid;
        currentNailFinisher.skuItemGuid = skuGuid;
        currentNailFinisher.paletteGuid = paletteGuid;
        currentNailFinisher.wearingStyleGuid = wearingStyleGuid;
        // The template is kept as the payload so toEffectId can hand it back as the effect id's
        // material.
        currentNailFinisher.payload = nailTemplate;

        int finishType = getFinishTypeOrdinal(nailTemplate.textureUrl);
        if (finishType >= 0) {
            currentNailFinisher.is_enabled = true;

            // An explicit color takes precedence over colorHex. If both are null, the slot keeps
            // whatever color it already had.
            if (nailTemplate.color != null) {
                currentNailFinisher.color = new int[] {
                        nailTemplate.color.getRed(), nailTemplate.color.getGreen(), nailTemplate.color.getBlue()
                };
            } else if (nailTemplate.colorHex != null) {
                currentNailFinisher.color = new int[] {
                        nailTemplate.colorHex.getRed(), nailTemplate.colorHex.getGreen(), nailTemplate.colorHex.getBlue()
                };
            }

            // The template fields are renamed onto finish properties: index becomes transparency,
            // height becomes roughness, angle becomes reflection, width becomes contrast, depth
            // becomes glitter_opacity, layer becomes texture_granularity and priority becomes
            // shimmer_granularity. For example, applyEffectIdList sets index = 100 − 70 = 30 for
            // intensity 70, so transparency is 30.
            currentNailFinisher.transparency = nailTemplate.index;
            currentNailFinisher.roughness = nailTemplate.height;
            currentNailFinisher.reflection = nailTemplate.angle;
            currentNailFinisher.contrast = nailTemplate.width;
            currentNailFinisher.glitter_opacity = nailTemplate.depth;
            currentNailFinisher.texture_granularity = nailTemplate.layer;
            currentNailFinisher.shimmer_granularity = nailTemplate.priority;
            currentNailFinisher.finish_type = finishType;
        }
        boolean isNailArt = nailTemplate.partType.isPolishImage();
        boolean isTip = nailTemplate.partType.isTipPart();
        currentNailFinisher.is_nail_art = isNailArt;
        // A nail-art template loads its image into a new object for this finger and flags it as
        // changed, so the renderer picks up the new buffer.
        if (isNailArt) {
            CLHandARFilter.NailArtImage nailArtImage = new CLHandARFilter.NailArtImage();
            HandCam.loadNailArtImage(nailTemplate.imageName, nailArtImage);
            nailARParameter.nail_art_images[fingerIndex] = nailArtImage;
            nailARParameter.is_nail_art_image_changed[fingerIndex] = true;
        }
        // TIP_IMAGE loads the tip shape from the image alone. Other tip types also pass
        // colorHex.color, so they need a non-null colorHex.
        if (isTip) {
            CLHandARFilter.NailTipShape nailTipShape = new CLHandARFilter.NailTipShape();
            if (nailTemplate.partType == NailTemplate.PartType.TIP_IMAGE) {
                HandCam.loadNailTipShape(nailTemplate.imageName, nailTipShape);
            } else {
                HandCam.loadNailTipShapeAt(nailTemplate.imageName, nailTemplate.colorHex.color, nailTipShape);
            }
            nailARParameter.nail_tip_shapes[fingerIndex] = nailTipShape;
            nailARParameter.is_nail_tip_shape_changed[fingerIndex] = true;
            // set tip image
            CLHandARFilter.NailArtImage nailArtImage = new CLHandARFilter.NailArtImage();
            nailArtImage.buffer = nailTipShape.buffer;
            nailArtImage.width = nailTipShape.width;
            nailArtImage.height = nailTipShape.height;
            nailARParameter.nail_art_images[fingerIndex] = nailArtImage;
            nailARParameter.is_nail_art_image_changed[fingerIndex] = true;

            // A TIP_SHAPE template uses the default tip mode. Any other tip type uses the
            // customized mode.
            nailARParameter.nail_tip_parameter[fingerIndex].m_nail_tip_mode = nailTemplate.partType == NailTemplate.PartType.TIP_SHAPE ?
                    CLHandARFilter.NailTipMode.NAIL_TIP_DEFAULT.ordinal() : CLHandARFilter.NailTipMode.NAIL_TIP_CUSTOMIZED.ordinal();

            // The template's scale, which comes from getPatternOpacity on the pattern paths,
            // becomes the tip aspect ratio.
            nailARParameter.nail_tip_parameter[fingerIndex].m_aspect_ratio = nailTemplate.scale;
        }
        // This per-finger mode decides whether toEffectId reports NAIL_TIP or NAIL, and it is the
        // mode that collectIntensities checks through HandCam.
        currentNailFinisher.vtoMode =
                isTip ? CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode : CLHandARFilter.HandARMetadata.VtoMode.NailPolishVTOMode;
        // The effect is still applied, with the Cream finish, because an empty texture label maps
        // to Cream. The warning only records that this happened.
        if (TextUtils.isEmpty(nailTemplate.textureUrl)) {
            Logger2.warn(logTag, "apply the unsupported non-PBR nail effect. skuGuid=" + productGuid + ", skuItemGuid=" + skuGuid);
        }
    }

    /**
     * Picks the wearing style group for a SKU item. A non-empty guid is looked up in
     * patternGroups, and the first match wins. An empty guid takes the first entry of the item's
     * own style list, which must not be empty. No match throws IllegalArgumentException.
     */
    private static ItemPatternGroup findWearingStyle(String productGuid, String skuGuid, String wearingStyleGuid,
            List<ItemPatternGroup> patternGroups) {
        // The database row is fetched even when the guid search in patternGroups is what gets
        // used, because the fallback branch needs the item's own style list.
        SkuItem skuItem = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), skuGuid).get();
        SkuItem.PatternData patternData = skuItem.getPatternData();
        ItemPatternGroup wearingStyle = null;
        if (!TextUtils.isEmpty(wearingStyleGuid)) {
            for (ItemPatternGroup patternGroup : patternGroups) {
                if (wearingStyleGuid.equals(patternGroup.guid)) {
                    wearingStyle = patternGroup;
                    break;
                }
            }
        } else {
            wearingStyle = patternData.earringsOrNail.getWearingStyleList().get(0);
        }
        if (wearingStyle == null) {
            throw new IllegalArgumentException(
                    "Invalid wearingStyleGuid. effect=Nail, productGuid=" + productGuid + ", skuGuid=" + skuGuid +
                            ", wearingStyleGuid=" + wearingStyleGuid);
        }
        return wearingStyle;
    }

    /**
     * Fills one finger slot per NailParameter setting and skips settings with other parameter
     * types. Each finger resolves in this order: the pattern of the matching wearing style, then
     * the first pattern in the palette, then the palette's first color with its material
     * properties. A thrown exception aborts the remaining settings, but slots written before it
     * stay in nailARParameter.
     */
    final void fillNailFinishSettings(List<VtoSetting> vtoSettings, CLHandARFilter.HandARParameters nailARParameter) {
        for (VtoSetting vtoSetting : vtoSettings) {
            VtoSetting.Parameter param = vtoSetting.parameter;
            if (param instanceof NailParameter) {
                NailPosition nailPosition = ((NailParameter) param).nailPosition;
                // The setting's productGuid is held as skuGuid and its skuGuid as subItemGuid.
                // Later calls pass them on under those names.
                String skuGuid = vtoSetting.productGuid;
                String subItemGuid = vtoSetting.skuGuid;
                String wearingStyleGuid = vtoSetting.wearingStyleGuid;
                // Missing sku guids are rejected before any lookup, because the palette, the SKU
                // item and the pattern queries below are all keyed on it.
                if (TextUtils.isEmpty(subItemGuid)) {
                    throw new IllegalArgumentException("No SKU GUID");
                }
                NailTemplate nailTemplate;
                Palette palette = EffectRepository.getPalette(subItemGuid);
                if (palette == null) {
                    throw new IllegalArgumentException("No palette can be found for " + subItemGuid);
                }
                List<MakeupColor> colors = EffectRepository.getColors(palette);
                SkuItem skuItem = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), subItemGuid).get();
                SkuItem.PatternData patternData = skuItem.getPatternData();

                String patternGuid = null;
                // A SKU item with wearing-style data contributes the pattern listed for this
                // finger. If the style has no entry for the finger, patternGuid stays null and the
                // palette lookup below takes over.
                if (patternData != null && patternData.earringsOrNail != null) {
                    Logger2.info(logTag, "[fillNailFinishSetting][SKU] wearing style case");
                    ItemPatternGroup wearingStyle = findWearingStyle(skuGuid, subItemGuid, wearingStyleGuid,
                            patternData.earringsOrNail.getWearingStyleList());
                    for (ItemPatternGroup.PatternItem patternItem : wearingStyle.pattern) {
                        // Each pattern item names its finger as a string, which is converted to a
                        // NailPosition before the comparison.
                        if (nailPosition==NailPosition.fromName(patternItem.nailPosition)) {
                            patternGuid = patternItem.patternGUID;
                            Logger2.info(logTag, String.format("[fillNailFinishSetting][SKU] found " + "wearingStyleGuid=%s, " +
                                            "patternGuid=%s",
                                    wearingStyleGuid, patternGuid));
                            break;
                        }
                    }
                }

                // Without a wearing-style pattern, the first pattern stored for the palette is
                // used. If the palette has no patterns it must have at least one color, otherwise
                // checkArgument throws.
                if (patternGuid == null) {
                    Logger2.info(logTag, "[fillNailFinishSetting][SKU] no pattern with wearing style");
                    List<ItemInfoEntry> itemInfoEntries =
                            PatternPaletteDao.queryByPalette(YMKDatabase.getReadableDatabase2(), subItemGuid, "1");
                    if (itemInfoEntries.isEmpty()) {
                        Logger2.info(logTag, "[fillNailFinishSetting][SKU] no pattern in palette=" + subItemGuid);
                        Preconditions.checkArgument(!colors.isEmpty(), "no color in palette=" + subItemGuid);
                    } else {
                        patternGuid = itemInfoEntries.get(0).getPatternGuid();
                        Logger2.info(logTag,
                                "[fillNailFinishSetting][SKU] found a pattern=" + patternGuid + " in palette=" + subItemGuid);
                        Preconditions.checkArgument(patternGuid != null, "pattern GUID is null under palette=" + subItemGuid);
                    }
                }

                // Pattern path: the pattern must exist. Any pattern whose type label is not the
                // plain polish-color label also needs at least one mask, and the first mask's path
                // becomes the image name.
                if (patternGuid != null) {
                    final YMKPrimitiveData.Pattern ymkPattern = EffectRepository.getPattern(patternGuid);
                    if (ymkPattern == null) {
                        throw new IllegalArgumentException("No pattern can be found for patternGuid=" + patternGuid);
                    }

                    String textureName = null;
                    if (!NailTemplate.PartType.POLISH_COLOR.label.equalsIgnoreCase(ymkPattern.patternUrl)) {
                        List<MaskRecord> patternMasks = EffectRepository.getPatternMasks(patternGuid);
                        if (CollectionUtils.isEmpty(patternMasks)) {
                            throw new IllegalStateException("No pattern masks in patternGuid=" + patternGuid);
                        }
                        textureName = patternMasks.get(0).getPath();
                    }

                    // The pattern fields feed the template fields that fillNailFinish turns into
                    // finish properties. For example, frameCount becomes index and then
                    // transparency, and the per-finger value from getPatternOpacity becomes scale
                    // and then the tip aspect ratio.
                    nailTemplate = new NailTemplate.Builder()
                            .setPosition(nailPosition)
                            .setIndex(ymkPattern.frameCount)
                            .setHeight(ymkPattern.frameOffset)
                            .setAngle(ymkPattern.frameHeight)
                            .setWidth(ymkPattern.frameStep)
                            .setDepth(ymkPattern.colorIndex)
                            .setLayer(ymkPattern.priority)
                            .setPriority(ymkPattern.zOrder)
                            .setTextureUrl(ymkPattern.textureName)
                            .setTypeLabel(ymkPattern.patternUrl)
                            .setImageName(textureName)
                            .setColorHex(ymkPattern.textureUrl)
                            .setScale(getPatternOpacity(nailPosition, ymkPattern))
                            .build();

                } else {
                    // Color path: the palette name holds JSON material properties. Each numeric
                    // string goes through Ints.tryParse, so "35" gives 35, while "" or "abc" gives
                    // 0. A null parse result, which Gson returns for empty JSON, throws instead.
                    PaletteData.MaterialProperties materialProperties =
                            GsonHolder.gson.fromJson(palette.getPaletteName(), PaletteData.MaterialProperties.class);
                    if (materialProperties == null) {
                        throw new IllegalStateException("No extra info in palette " + subItemGuid);
                    }

                    nailTemplate = new NailTemplate.Builder()
                            .setPosition(nailPosition)
                            .setColor(colors.get(0))
                            .setIndex(TextUtils.isEmpty(materialProperties.transparency) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties.transparency
                                    ), 0))
                            .setHeight(TextUtils.isEmpty(materialProperties.roughness) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties.roughness), 0))
                            .setAngle(TextUtils.isEmpty(materialProperties.reflection) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties.reflection), 0))
                            .setWidth(TextUtils.isEmpty(materialProperties.contrast) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties.contrast), 0))
                            .setTextureUrl(materialProperties.finishType)
                            .build();

                    // A color-only finger records an empty wearing-style guid, so its effect id
                    // carries no wearing style.
                    wearingStyleGuid = "";
                }
                fillNailFinish(nailARParameter, nailTemplate, skuGuid, subItemGuid, subItemGuid, wearingStyleGuid);
            }
        }
    }

    /**
     * Returns the settings to apply as first and the settings without a SKU match as second. noSku
     * is filled as a side effect while the pipeline runs, then paired with the results.
     * blockingGet blocks the calling thread, which is the download or apply executor, until every
     * setting has been processed. In mapping mode the settings are mapped one at a time, in order,
     * on the io scheduler.
     */
    static Pair<List<VtoSetting>, List<VtoSetting>> splitSettings(List<VtoSetting> vtoSettings, boolean includeSubSku) {
        final List<VtoSetting> noSku = new ArrayList<>();
        Single<Pair<List<VtoSetting>, List<VtoSetting>>> single;
        if (PerfectLib.configuration.mappingMode) {
            single = Observable.fromIterable(vtoSettings)
                    .subscribeOn(Schedulers.io())
                    .concatMapSingle(VtoSettingMapper4.create(noSku))
                    .toList()
                    .map(GcListFunction.create(noSku));
        } else {
            single = ApplyEffectUtility.handleNoSkuGuidSettings(vtoSettings, includeSubSku, null)
                    .map(ListMapFunction4.create(noSku));
        }
        return single.blockingGet();
    }

    /**
     * Starts from a duplicate of the base, normally the current state, and takes skin smoothing
     * and lookGuid from the new parameters. Only fingers enabled in the new parameters replace the
     * base's slot data, so new thumb data over a base with a ring finger keeps both. The
     * replacement slot objects are shared, not copied.
     */
    static CLHandARFilter.HandARParameters mergeParameters(CLHandARFilter.HandARParameters handARParameters,
            CLHandARFilter.HandARParameters handARParametersBase) {
        final CLHandARFilter.HandARParameters handARParametersNew = handARParametersBase.duplicate();
        handARParametersNew.skin_smooth_intensity = handARParameters.skin_smooth_intensity;
        handARParametersNew.skin_smooth_color_intensity = handARParameters.skin_smooth_color_intensity;
        handARParametersNew.lookGuid = handARParameters.lookGuid;
        // The five-finger loop matches the 0–4 range produced by getFingerIndex.
        for (int i = 0; i < 5; i++) {
            if (handARParameters.nail_pbr_finish[i].is_enabled) {
                handARParametersNew.nail_pbr_finish[i] = handARParameters.nail_pbr_finish[i];
                handARParametersNew.nail_art_images[i] = handARParameters.nail_art_images[i];
                handARParametersNew.is_nail_art_image_changed[i] = handARParameters.is_nail_art_image_changed[i];
                handARParametersNew.nail_tip_parameter[i] = handARParameters.nail_tip_parameter[i];
                handARParametersNew.nail_tip_shapes[i] = handARParameters.nail_tip_shapes[i];
                handARParametersNew.is_nail_tip_shape_changed[i] = handARParameters.is_nail_tip_shape_changed[i];
            }
        }
        // Forced true because every slot this class fills is a PBR finish.
        handARParametersNew.is_pbr = true;
        return handARParametersNew;
    }

    /**
     * Builds fresh parameters from a look, with no merge, so fingers the look does not mention
     * stay empty. Each effect binds to the first NailPosition whose label equals its position
     * label; effects with no matching label are ignored. An effect for the same finger appearing
     * later overwrites the earlier slot.
     */
    final CLHandARFilter.HandARParameters buildParametersFromLook(YMKPrimitiveData.Look ymkPrimitiveLookData) {
        final CLHandARFilter.HandARParameters handARParameters = new CLHandARFilter.HandARParameters();
        for (YMKPrimitiveData.Effect effect : ymkPrimitiveLookData.getEffects()) {
            for (NailPosition position : NailPosition.values()) {
                if (position.label.equals(effect.getColorInfo().getPositionLabel())) {
                    String paletteGuid = effect.getColorLabel();
                    Palette palette = EffectRepository.getPalette(paletteGuid);
                    if (palette != null) {
                        // draw color to nail
                        List<MakeupColor> materialColors = EffectRepository.getColors(palette);
                        String skuSkuGuid = palette.getSkuGuid();
                        // The sub-SKU guid is recorded only when the palette belongs to a SKU.
                        // Otherwise both guids passed on are null.
                        String skuSubSkuGuid = !TextUtils.isEmpty(skuSkuGuid) ? paletteGuid : null;
                        // A palette with colors is drawn as a solid material. A palette without
                        // colors is drawn from the effect's external pattern, which is resolved
                        // the same way as in fillNailFinishSettings.
                        if (!CollectionUtils.isEmpty(materialColors)) {
                            // fill nail parameter
                            PaletteData.MaterialProperties materialProperties =
                                    GsonHolder.gson.fromJson(palette.getPaletteName(), PaletteData.MaterialProperties.class);
                            if (materialProperties == null) {
                                throw new IllegalStateException("No extra info in palette " + paletteGuid);
                            }
                            NailTemplate nailTemplate = new NailTemplate.Builder()
                                    .setPosition(position)
                                    .setColor(materialColors.get(0))
                                    .setIndex(TextUtils.isEmpty(materialProperties.transparency) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties
                                            .transparency), 0))
                                    .setHeight(TextUtils.isEmpty(materialProperties.roughness) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties
                                            .roughness), 0))
                                    .setAngle(TextUtils.isEmpty(materialProperties.reflection) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties
                                            .reflection), 0))
                                    .setWidth(TextUtils.isEmpty(materialProperties.contrast) ? 0 : MoreObjects.firstNonNull(Ints.tryParse(materialProperties
                                            .contrast), 0))
                                    .setTextureUrl(materialProperties.finishType)
                                    .build();
                            // apply effect properties
                            nailTemplate = applyEffectAttributes(effect, nailTemplate);
                            fillNailFinish(
                                    handARParameters,
                                    nailTemplate, skuSkuGuid, skuSubSkuGuid, paletteGuid, "");
                        } else {
                            // draw pattern image to nail
                            Logger2.info(logTag, "[fillNailFinishSetting][Look] No color in paletteGuid=" + paletteGuid);

                            final String patternGuid = effect.getExternalPatternGuid();
                            final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(patternGuid);
                            if (pattern != null) {
                                // fill nail parameter
                                String textureName = null;
                                if (!NailTemplate.PartType.POLISH_COLOR.label.equalsIgnoreCase(pattern.patternUrl)) {
                                    List<MaskRecord> patternMasks = EffectRepository.getPatternMasks(patternGuid);
                                    if (CollectionUtils.isEmpty(patternMasks)) {
                                        throw new IllegalStateException("No pattern masks in patternGuid=" + patternGuid);
                                    }
                                    textureName = patternMasks.get(0).getPath();
                                }
                                NailTemplate nailTemplate = new NailTemplate.Builder()
                                        .setPosition(position)
                                        .setIndex(pattern.frameCount)
                                        .setHeight(pattern.frameOffset)
                                        .setAngle(pattern.frameHeight)
                                        .setWidth(pattern.frameStep)
                                        .setDepth(pattern.colorIndex)
                                        .setLayer(pattern.priority)
                                        .setPriority(pattern.zOrder)
                                        .setTextureUrl(pattern.textureName)
                                        .setTypeLabel(pattern.patternUrl)
                                        .setImageName(textureName)
                                        .setColorHex(pattern.textureUrl)
                                        .setScale(getPatternOpacity(position, pattern))
                                        .build();
                                // apply effect properties
                                nailTemplate = applyEffectAttributes(effect, nailTemplate);
                                fillNailFinish(
                                        handARParameters,
                                        nailTemplate, skuSkuGuid, skuSubSkuGuid, paletteGuid, "");
                            } else {
                                Logger2.error(logTag, "[fillNailFinishSetting][Look] No pattern can be found for patternGuid=" + patternGuid);
                            }
                        }
                    } else {
                        Logger2.error(logTag, "[fillNailFinishSetting][Look] Invalid palette " + paletteGuid);
                    }
                    // Stops the position search once the effect's finger is found, so each effect
                    // fills at most one finger.
                    break;
                }
            }
        }
        return handARParameters;
    }

    /**
     * Picks a per-finger pattern field that becomes the template's scale: scaleX for the thumb,
     * scaleY for the forefinger, offsetX for the middle finger, offsetY for the ring finger and
     * rotation for the little finger.
     */
    private static float getPatternOpacity(NailPosition position, YMKPrimitiveData.Pattern ymkPrimitiveData$pattern) {
        switch (position) {
            case FOREFINGER:
                return ymkPrimitiveData$pattern.scaleY;
            case LITTLE_FINGER:
                return ymkPrimitiveData$pattern.rotation;
            case MIDDLE_FINGER:
                return ymkPrimitiveData$pattern.offsetX;
            case RING_FINGER:
                return ymkPrimitiveData$pattern.offsetY;
            case THUMB:
                return ymkPrimitiveData$pattern.scaleX;
        }
        throw new AssertionError();
    }

    /**
     * Returns a copy of the template with the look effect's per-color overrides applied. A value
     * of -1 or an empty string keeps the template's value. Numeric strings go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException and fails the apply.
     * For example, index "20" gives transparency 20 in fillNailFinish.
     */
    private static NailTemplate applyEffectAttributes(YMKPrimitiveData.Effect ymkPrimitiveData$Effect,
            NailTemplate nailTemplate) {
        NailTemplate.Builder builder = new NailTemplate.Builder(nailTemplate);
        ColorEffect.ColorInfo colorInfo = ymkPrimitiveData$Effect.getColorInfo();
        if (!TextUtils.isEmpty(colorInfo.getIndex())) {
            int index = Integer.parseInt(colorInfo.getIndex());
            if (index != -1) {
                builder.setIndex(index);
            }
        }
        if (!TextUtils.isEmpty(colorInfo.getWidth())) {
            int width = Integer.parseInt(colorInfo.getWidth());
            if (width != -1) {
                builder.setWidth(width);
            }
        }
        // The texture label is not numeric, so any non-empty value replaces the template's value
        // and, through getFinishTypeOrdinal, its finish type.
        if (!TextUtils.isEmpty(colorInfo.getTextureUrl())) {
            builder.setTextureUrl(colorInfo.getTextureUrl());
        }
        if (!TextUtils.isEmpty(colorInfo.getAngle())) {
            int angle = Integer.parseInt(colorInfo.getAngle());
            if (angle != -1) {
                builder.setAngle(angle);
            }
        }
        if (!TextUtils.isEmpty(colorInfo.getHeight())) {
            int height = Integer.parseInt(colorInfo.getHeight());
            if (height != -1) {
                builder.setHeight(height);
            }
        }
        if (!TextUtils.isEmpty(colorInfo.getDepth())) {
            int depth = Integer.parseInt(colorInfo.getDepth());
            if (depth != -1) {
                builder.setDepth(depth);
            }
        }
        if (!TextUtils.isEmpty(colorInfo.getLayer())) {
            int layer = Integer.parseInt(colorInfo.getLayer());
            if (layer != -1) {
                builder.setLayer(layer);
            }
        }
        if (!TextUtils.isEmpty(colorInfo.getPriority())) {
            int priority = Integer.parseInt(colorInfo.getPriority());
            if (priority != -1) {
                builder.setPriority(priority);
            }
        }
        return builder.build();
    }

    /**
     * Rebuilds an effect id from a finger slot. The intensity is 100 − transparency, so
     * transparency 25 reports 75. The RGB array gives the single color. The payload is cast back
     * to the NailTemplate that fillNailFinish stored.
     */
    private static EffectId toEffectId(NailPosition nailPosition, CLHandARFilter.NailPbrFinish nailFinisher) {
        return EffectId.builder(nailFinisher.vtoMode == CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode ?
                PerfectEffect.NAIL_TIP : PerfectEffect.NAIL)
                .setNailPosition(nailPosition)
                .setMaterial((NailTemplate) nailFinisher.payload)
                .setSkuGuid(nailFinisher.skuGuid)
                .setSubItemGuid(nailFinisher.skuItemGuid)
                .setWearingStyleGuid(nailFinisher.wearingStyleGuid)
                .setIntensities(Collections.singletonList(100 - nailFinisher.transparency))
                .setColors(Collections.singletonList(new MakeupColor(Color.rgb(nailFinisher.color[0], nailFinisher.color[1],
                        nailFinisher.color[2]))))
                .build();
    }

    /**
     * Emits one id per enabled finger, in the order thumb, forefinger, middle, ring, little. In
     * mapping mode the ids then go through ProductMappingUtility.mapEffectIds.
     */
    static List<EffectId> collectEffectIds(final boolean mappingMode, CLHandARFilter.HandARParameters nailHandARParameters) {
        final ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
        if (nailHandARParameters.nail_pbr_finish[0].is_enabled) {
            builder.add(toEffectId(NailPosition.THUMB, nailHandARParameters.nail_pbr_finish[0]));
        }
        if (nailHandARParameters.nail_pbr_finish[1].is_enabled) {
            builder.add(toEffectId(NailPosition.FOREFINGER, nailHandARParameters.nail_pbr_finish[1]));
        }
        if (nailHandARParameters.nail_pbr_finish[2].is_enabled) {
            builder.add(toEffectId(NailPosition.MIDDLE_FINGER, nailHandARParameters.nail_pbr_finish[2]));
        }
        if (nailHandARParameters.nail_pbr_finish[3].is_enabled) {
            builder.add(toEffectId(NailPosition.RING_FINGER, nailHandARParameters.nail_pbr_finish[3]));
        }
        if (nailHandARParameters.nail_pbr_finish[4].is_enabled) {
            builder.add(toEffectId(NailPosition.LITTLE_FINGER, nailHandARParameters.nail_pbr_finish[4]));
        }
        final ImmutableList<EffectId> applyOwner = builder.build();

        if (mappingMode) {
            return ProductMappingUtility.mapEffectIds(applyOwner);
        }

        return applyOwner;
    }

    /**
     * Fixed slot order used by all per-finger arrays: thumb 0, forefinger 1, middle 2, ring 3,
     * little 4. collectEffectIds and collectIntensities hard-code the same order.
     */
    static int getFingerIndex(NailPosition nailPosition) {
        switch (nailPosition) {
            case FOREFINGER:
                return 1;
            case LITTLE_FINGER:
                return 4;
            case MIDDLE_FINGER:
                return 2;
            case RING_FINGER:
                return 3;
            case THUMB:
                return 0;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Looks up the mapping for the setting's product and SKU guids, then converts the result with
     * a function given the shared noSku list, so the conversion can record settings it could not
     * map.
     */
    static SingleSource<VtoSetting> mapSettingToSku(List<VtoSetting> noSku, VtoSetting vtoSetting) throws Exception {
        return ProductMappingUtility.observeMappedId(vtoSetting.productGuid, vtoSetting.skuGuid)
                .map(SettingListFunction.create(vtoSetting, noSku));
    }

    /**
     * Sends a capture analytics event describing the currently stored parameters.
     */
    static void logCaptureEvent(NailVtoApplierBase applier) throws Exception {
        MakeupParams captureEvent = new CaptureEvent(null);
        CaptureEvent.reportHandAr(applier.handARParameters, captureEvent);
        captureEvent.send();
    }

    static void onSetIntensitiesSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[setIntensities] complete");
        callback.onSuccess(result.orNull());
    }

    /**
     * A StacklessRuntimeException means a newer request superseded this one. It is logged at debug
     * level and the callback is not invoked, so a superseded caller hears neither success nor
     * failure. Every on…Error handler below follows this rule.
     */
    static void onSetIntensitiesError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[setIntensities] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[setIntensities] failed", e);
        callback.onFailure(e);
    }

    static void onGetEffectIdsError(NailVtoApplierBase applier, EffectIdCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[getEffectIds] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[getEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetEffectIdsSuccess(NailVtoApplierBase applier, EffectIdCallback callback, List<EffectId> effectIds)
            throws Exception {
        Logger2.info(applier.logTag, "[getEffectIds] complete");
        callback.onSuccess(effectIds);
    }

    static void onGetIntensitiesError(NailVtoApplierBase applier, IntensitiesCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[getIntensities] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[getIntensities] failed", e);
        callback.onFailure(e);
    }

    static void onGetIntensitiesSuccess(NailVtoApplierBase applier, IntensitiesCallback callback,
            Map<NailPosition, Integer> intensities) throws Exception {
        Logger2.info(applier.logTag, "[getIntensities] complete");
        callback.onSuccess(intensities);
    }

    static void onGetProductIdsError(NailVtoApplierBase applier, ProductIdCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[getProductIds] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[getProductIds] failed", e);
        callback.onFailure(e);
    }

    static void onGetProductIdsSuccess(NailVtoApplierBase applier, ProductIdCallback callback, List<ProductId> productIds)
            throws Exception {
        Logger2.info(applier.logTag, "[getProductIds] complete");
        callback.onSuccess(productIds);
    }

    static void onDownloadAndApplyLookSuccess(NailVtoApplierBase applier, String lookGuid, DownloadAndApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[downloadAndApplyLook] complete. lookGuid=" + lookGuid);
        callback.onSuccess(result.orNull());
    }

    static void onDownloadAndApplyLookError(NailVtoApplierBase applier, String lookGuid, DownloadAndApplyCallback callback,
            Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[downloadAndApplyLook] task canceled. lookGuid=" + lookGuid, e);
            return;
        }
        Logger2.error(applier.logTag, "[downloadAndApplyLook] failed. lookGuid=" + lookGuid, e);
        callback.onFailure(e);
    }

    static void onLogCaptureEventError(NailVtoApplierBase applier, Throwable e) throws Exception {
        Logger2.error(applier.logTag, "[logCaptureEvent] failed", e);
    }

    /**
     * Reports a readiness failure posted from the main thread. No sequence check applies, so the
     * failure is always forwarded. The other notify… methods below do the same for their entry
     * points.
     */
    static void notifySetIntensitiesFailure(NailVtoApplierBase applier, Throwable e, ApplyCallback callback) {
        Logger2.error(applier.logTag, "[setIntensities] failed", e);
        callback.onFailure(e);
    }

    static void notifyApplyLookFailure(NailVtoApplierBase applier, Throwable e, DownloadAndApplyCallback callback) {
        Logger2.error(applier.logTag, "[apply] failed", e);
        callback.onFailure(e);
    }

    static void notifyGetEffectIdsFailure(NailVtoApplierBase applier, Throwable e, EffectIdCallback callback) {
        Logger2.error(applier.logTag, "[getEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void notifyGetIntensitiesFailure(NailVtoApplierBase applier, Throwable e, IntensitiesCallback callback) {
        Logger2.error(applier.logTag, "[getIntensities] failed", e);
        callback.onFailure(e);
    }

    static void notifyGetProductIdsFailure(NailVtoApplierBase applier, Throwable e, ProductIdCallback callback) {
        Logger2.error(applier.logTag, "[getProductIds] failed", e);
        callback.onFailure(e);
    }

    /**
     * Apply stage of the settings download. An empty list re-renders the current state. Otherwise
     * only the first half of the split is built into fresh parameters, then merged over the
     * current state. The tryout event is filled from the new parameters before the merge, so it
     * describes only the newly applied fingers. It is sent only after validation passes.
     */
    static Optional<Bitmap> applyDownloadedSettings(NailVtoApplierBase applier, int assignedApplyTaskSN,
            List<VtoSetting> vtoSettings) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters;
        if (vtoSettings.isEmpty()) {
            handARParameters = applier.handARParameters;
        } else {
            // includeSubSku is false here, while downloadSettings splits with true.
            List<VtoSetting> settings = splitSettings(vtoSettings, false).first;
            CLHandARFilter.HandARParameters newParameters = new CLHandARFilter.HandARParameters();
            applier.fillNailFinishSettings(settings, newParameters);
            TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Nails, applier.skuRepository);
            MakeupParams.fillHandArParams(newParameters, tryoutEvent);
            handARParameters = mergeParameters(newParameters, applier.handARParameters);
            HandCam.validateFinishes(handARParameters);
            tryoutEvent.send();
        }
        return applier.renderParameters(handARParameters);
    }

    static Pair<List<VtoSetting>, List<VtoSetting>> pairMappedWithNoSku(List<VtoSetting> noSku, List<VtoSetting> settings)
            throws Exception {
        return Pair.create(settings, noSku);
    }

    /**
     * Runs on the apply executor, so it reads the state left by earlier applies.
     */
    static List<EffectId> collectCurrentEffectIds(NailVtoApplierBase applier, boolean mappingMode) throws Exception {
        return collectEffectIds(mappingMode, applier.handARParameters);
    }

    /**
     * In nail-tip mode the result is empty. Otherwise each enabled finger reports 100 −
     * transparency; for example, transparency 40 gives intensity 60.
     */
    static Map<NailPosition, Integer> collectIntensities(NailVtoApplierBase applier) throws Exception {
        CLHandARFilter.HandARParameters handARParameters = applier.handARParameters;
        if (HandCam.getVtoMode(handARParameters) == CLHandARFilter.HandARMetadata.VtoMode.NailTipVTOMode) {
            return Collections.emptyMap();
        }
        ImmutableMap.Builder<NailPosition, Integer> builder = ImmutableMap.builder();
        CLHandARFilter.NailPbrFinish thumbFinish = handARParameters.nail_pbr_finish[0];
        if (thumbFinish.is_enabled) {
            builder.put(NailPosition.THUMB, 100 - thumbFinish.transparency);
        }
        CLHandARFilter.NailPbrFinish forefingerFinish = handARParameters.nail_pbr_finish[1];
        if (forefingerFinish.is_enabled) {
            builder.put(NailPosition.FOREFINGER, 100 - forefingerFinish.transparency);
        }
        CLHandARFilter.NailPbrFinish middleFingerFinish = handARParameters.nail_pbr_finish[2];
        if (middleFingerFinish.is_enabled) {
            builder.put(NailPosition.MIDDLE_FINGER, 100 - middleFingerFinish.transparency);
        }
        CLHandARFilter.NailPbrFinish ringFingerFinish = handARParameters.nail_pbr_finish[3];
        if (ringFingerFinish.is_enabled) {
            builder.put(NailPosition.RING_FINGER, 100 - ringFingerFinish.transparency);
        }
        CLHandARFilter.NailPbrFinish littleFingerFinish = handARParameters.nail_pbr_finish[4];
        if (littleFingerFinish.is_enabled) {
            builder.put(NailPosition.LITTLE_FINGER, 100 - littleFingerFinish.transparency);
        }
        return builder.build();
    }

    static void onApplyEffectIdsSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[applyEffectIds] complete");
        callback.onSuccess(result.orNull());
    }

    static void onApplyEffectIdsError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[applyEffectIds] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[applyEffectIds] failed", e);
        callback.onFailure(e);
    }

    static void onApplyLookGuidSuccess(NailVtoApplierBase applier, String lookGuid, DownloadAndApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[applyLookGuid] complete. lookGuid=" + lookGuid);
        callback.onSuccess(result.orNull());
    }

    /**
     * Rendering fresh parameters also stores them, which leaves every finger empty for later
     * merges and queries.
     */
    static Optional<Bitmap> clearAll(NailVtoApplierBase applier, int assignedApplyTaskSN) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        return applier.renderParameters(new CLHandARFilter.HandARParameters());
    }

    static void onApplyLookGuidError(NailVtoApplierBase applier, String lookGuid, DownloadAndApplyCallback callback,
            Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[applyLookGuid] task canceled. lookGuid=" + lookGuid, e);
            return;
        }
        Logger2.error(applier.logTag, "[applyLookGuid] failed. lookGuid=" + lookGuid, e);
        callback.onFailure(e);
    }

    /**
     * Cache-only look path: the look must exist in the local database, or LookNotFoundException is
     * thrown. It must be a nail look, or IllegalStateException is thrown. The look replaces the
     * current state instead of merging with it.
     */
    static Optional<Bitmap> applyCachedLook(NailVtoApplierBase applier, int assignedApplyTaskSN, String lookGuid)
            throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        Optional<YMKPrimitiveData.Look> lookResult = ApplyEffectUtility.getLookFromDatabase(lookGuid);
        if (!lookResult.isPresent()) {
            throw new LookNotFoundException("Look guid=" + lookGuid + " is not in database.");
        }
        YMKPrimitiveData.Look look = lookResult.get();
        Preconditions.checkState(LookTable.Type.of(look.getType()) == LookTable.Type.NAIL, "This is not a nail look.");
        CLHandARFilter.HandARParameters handARParameters = applier.buildParametersFromLook(look);
        handARParameters.lookGuid = lookGuid;
        HandCam.validateFinishes(handARParameters);
        TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Nails, applier.skuRepository);
        MakeupParams.fillHandArParams(handARParameters, tryoutEvent);
        tryoutEvent.send();
        return applier.renderParameters(handARParameters);
    }

    static void notifyApplyEffectIdsFailure(NailVtoApplierBase applier, Throwable e, ApplyCallback callback) {
        Logger2.error(applier.logTag, "[applyEffectIds] failed", e);
        callback.onFailure(e);
    }

    /**
     * Apply stage of the look download. It is the same as the cached path except that the look
     * comes from downloadLook, which has already checked the type.
     */
    static Optional<Bitmap> applyDownloadedLook(NailVtoApplierBase applier, int assignedApplyTaskSN, String lookGuid,
            YMKPrimitiveData.Look look) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters = applier.buildParametersFromLook(look);
        handARParameters.lookGuid = lookGuid;
        HandCam.validateFinishes(handARParameters);
        TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Nails, applier.skuRepository);
        MakeupParams.fillHandArParams(handARParameters, tryoutEvent);
        tryoutEvent.send();
        return applier.renderParameters(handARParameters);
    }

    /**
     * Same as applyDownloadedSettings, but the settings are used as given, without the SKU mapping
     * split.
     */
    static Optional<Bitmap> applyCachedSettings(NailVtoApplierBase applier, int assignedApplyTaskSN,
            List<VtoSetting> vtoSettings) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters;
        if (vtoSettings.isEmpty()) {
            handARParameters = applier.handARParameters;
        } else {
            CLHandARFilter.HandARParameters newParameters = new CLHandARFilter.HandARParameters();
            applier.fillNailFinishSettings(vtoSettings, newParameters);
            TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Nails, applier.skuRepository);
            MakeupParams.fillHandArParams(newParameters, tryoutEvent);
            handARParameters = mergeParameters(newParameters, applier.handARParameters);
            HandCam.validateFinishes(handARParameters);
            tryoutEvent.send();
        }
        return applier.renderParameters(handARParameters);
    }

    static void onClearAllEffectsSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[clearAllEffects] complete");
        callback.onSuccess(result.orNull());
    }

    /**
     * An empty list from YMK treatment clears everything, while an empty list from elsewhere
     * re-renders the current state. Each id with a nail position fills its finger from its
     * material, with index = 100 − first intensity; for example, intensity 70 gives index 30. Ids
     * without a position are skipped, and a null material throws. Treatment ids replace the
     * current state; other ids are merged over it.
     */
    static Optional<Bitmap> applyEffectIdList(NailVtoApplierBase applier, int assignedApplyTaskSN,
            List<EffectId> effectIds, boolean effectIdsFromYmkTreatment) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters;
        if (effectIds.isEmpty()) {
            if (effectIdsFromYmkTreatment) {
                handARParameters = new CLHandARFilter.HandARParameters();
            } else {
                handARParameters = applier.handARParameters;
            }
        } else {
            handARParameters = new CLHandARFilter.HandARParameters();
            for (EffectId effectId : effectIds) {
                if (effectId.nailPosition != null) {
                    applier.fillNailFinish(handARParameters,
                            new NailTemplate.Builder(Objects.requireNonNull(effectId.material))
                                    .setIndex(100 - effectId.intensities.get(0))
                                    .build(),
                            effectId.productGuid, effectId.skuGuid, effectId.getPaletteGuid(), effectId.wearingStyleGuid);
                }
            }
            // The tryout event is filled before any merge, so it describes only the fingers these
            // ids set.
            TryoutEvent tryoutEvent = new TryoutEvent(EventFeature.Nails, applier.skuRepository);
            MakeupParams.fillHandArParams(handARParameters, tryoutEvent);
            if (!effectIdsFromYmkTreatment) {
                handARParameters = mergeParameters(handARParameters, applier.handARParameters);
            }
            HandCam.validateFinishes(handARParameters);
            tryoutEvent.send();
        }
        return applier.renderParameters(handARParameters);
    }

    static void onClearAllEffectsError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[clearAllEffects] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[clearAllEffects] failed", e);
        callback.onFailure(e);
    }

    /**
     * Works on a duplicate, so a failed render leaves the stored state untouched. Positions
     * missing from the map keep their transparency. A disabled finger still gets its transparency
     * set but stays disabled. For example, {THUMB: 60} sets the thumb's transparency to 40.
     */
    static Optional<Bitmap> applyIntensities(NailVtoApplierBase applier, int assignedApplyTaskSN,
            Map<NailPosition, Integer> intensities) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters = applier.handARParameters.duplicate();
        if (intensities.containsKey(NailPosition.THUMB)) {
            handARParameters.nail_pbr_finish[0].transparency = 100 - intensities.get(NailPosition.THUMB);
        }
        if (intensities.containsKey(NailPosition.FOREFINGER)) {
            handARParameters.nail_pbr_finish[1].transparency = 100 - intensities.get(NailPosition.FOREFINGER);
        }
        if (intensities.containsKey(NailPosition.MIDDLE_FINGER)) {
            handARParameters.nail_pbr_finish[2].transparency = 100 - intensities.get(NailPosition.MIDDLE_FINGER);
        }
        if (intensities.containsKey(NailPosition.RING_FINGER)) {
            handARParameters.nail_pbr_finish[3].transparency = 100 - intensities.get(NailPosition.RING_FINGER);
        }
        if (intensities.containsKey(NailPosition.LITTLE_FINGER)) {
            handARParameters.nail_pbr_finish[4].transparency = 100 - intensities.get(NailPosition.LITTLE_FINGER);
        }
        return applier.renderParameters(handARParameters);
    }

    static void notifyClearAllEffectsFailure(NailVtoApplierBase applier, Throwable e, ApplyCallback callback) {
        Logger2.error(applier.logTag, "[clearAllEffects] failed", e);
        callback.onFailure(e);
    }

    /**
     * Only the enabled flag is cleared. The slot's other data stays in place, but merges, queries
     * and effect-id collection all skip disabled fingers.
     */
    static Optional<Bitmap> clearPositions(NailVtoApplierBase applier, int assignedApplyTaskSN,
            Set<NailPosition> nailPositions) throws Exception {
        applier.checkApplyTaskSN(assignedApplyTaskSN);
        CLHandARFilter.HandARParameters handARParameters = applier.handARParameters.duplicate();
        for (NailPosition nailPosition : nailPositions) {
            int fingerIndex = getFingerIndex(nailPosition);
            handARParameters.nail_pbr_finish[fingerIndex].is_enabled = false;
        }
        return applier.renderParameters(handARParameters);
    }

    static Pair<List<VtoSetting>, List<VtoSetting>> pairHandledWithNoSku(List<VtoSetting> noSku, List<VtoSetting> settings)
            throws Exception {
        return Pair.create(settings, noSku);
    }

    static void onClearEffectsSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[clearEffects] complete");
        callback.onSuccess(result.orNull());
    }

    static void onClearEffectsError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[clearEffects] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[clearEffects] failed", e);
        callback.onFailure(e);
    }

    /**
     * Ids whose product guid is the literal "N/A" are skipped. The remaining ids are kept only
     * when their SKU guid is in the product mask for that product, and the others are logged and
     * dropped.
     */
    static ImmutableList<ProductId> collectProductIds(NailVtoApplierBase applier, boolean mappingMode) throws Exception {
        List<EffectId> effectIds = collectEffectIds(mappingMode, applier.handARParameters);
        ImmutableList.Builder<ProductId> builder = ImmutableList.builder();
        for (EffectId effectId : effectIds) {
            if (!"N/A".equals(effectId.productGuid)) {
                if (!SkuHandler.getProductMaskSkuGuids(effectId.productGuid).contains(effectId.skuGuid)) {
                    Logger2.info(applier.logTag,
                            "[getProductIds] Filter out SKU by product mask. productGuid=" + effectId.productGuid
                                    + ", skuGuid=" + effectId.skuGuid);
                    continue;
                }
                builder.add(new ProductId(effectId));
            }
        }
        return builder.build();
    }

    static void notifyClearEffectsFailure(NailVtoApplierBase applier, Throwable e, ApplyCallback callback) {
        Logger2.error(applier.logTag, "[clearEffects] failed", e);
        callback.onFailure(e);
    }

    // Nothing to do once the capture event is logged.
    static void ignoreCompletion() throws Exception {
    }

    static void onApplySkusSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[applySkus] complete");
        callback.onSuccess(result.orNull());
    }

    static void onApplySkusError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[applySkus] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[applySkus] failed", e);
        callback.onFailure(e);
    }

    static void notifyApplySettingsFailure(NailVtoApplierBase applier, Throwable e, ApplyCallback callback) {
        Logger2.error(applier.logTag, "[apply] failed", e);
        callback.onFailure(e);
    }

    /**
     * MappingEntry.NOT_FOUND is compared by identity. An unmapped setting becomes a new setting
     * whose productGuid is the original skuGuid; it is appended to noSku and also returned, so it
     * can appear in both halves of the split. A mapped setting keeps its other fields and takes
     * the SKU and item guids from the mapping.
     */
    static VtoSetting toMappedSetting(VtoSetting vtoSetting, List<VtoSetting> noSku, MappingEntry skuMapping) throws Exception {
        if (MappingEntry.NOT_FOUND == skuMapping) {
            VtoSetting noSkuSetting = VtoSetting.builder().setProductGuid(vtoSetting.skuGuid).build();
            noSku.add(noSkuSetting);
            return noSkuSetting;
        }
        return VtoSetting.builder(vtoSetting).setProductGuid(skuMapping.getSkuGuid()).setSkuGuid(skuMapping.getSkuItemGuid()).build();
    }

    static void onApplyCachedSkusSuccess(NailVtoApplierBase applier, ApplyCallback callback,
            Optional<Bitmap> result) throws Exception {
        Logger2.info(applier.logTag, "[applySkus] complete");
        callback.onSuccess(result.orNull());
    }

    /**
     * Download stage of the look path. It blocks the download executor until the look is fetched
     * under the given strategy, forwarding progress to the caller's callback. Cancellation goes
     * through the token. The look must be a nail look, or IllegalStateException is thrown.
     */
    static YMKPrimitiveData.Look downloadLook(NailVtoApplierBase applier, int assignedDownloadTaskSN, String lookGuid,
            DownloadCacheStrategy cacheStrategy, DownloadAndApplyCallback callback, DownloadTaskCancelable cancelable)
            throws Exception {
        applier.checkDownloadTaskSN(assignedDownloadTaskSN);
        Configuration.ImageSource imageSource = applier.imageSource;
        YMKPrimitiveData.Look look = Futures.getUnchecked(ApplyEffectUtility.getDownloadAndApplyLookSingle(lookGuid, cacheStrategy, imageSource,
                DownloadProgressForwarder.create(callback), cancelable).toFuture());
        Preconditions.checkState(LookTable.Type.of(look.getType()) == LookTable.Type.NAIL, "This is not a nail look.");
        return look;
    }

    static void onApplyCachedSkusError(NailVtoApplierBase applier, ApplyCallback callback, Throwable e) throws Exception {
        if (e instanceof StacklessRuntimeException) {
            Logger2.debug(applier.logTag, "[applySkus] task canceled", e);
            return;
        }
        Logger2.error(applier.logTag, "[applySkus] failed", e);
        callback.onFailure(e);
    }

    /**
     * Download stage of the settings path. Settings in the first half but not the second are
     * downloaded by product guid. Settings in the second half are then downloaded with the sub-SKU
     * flag set and re-keyed through the shade-id mapping. No-SKU settings without a mapping are
     * dropped without an error. The counter is checked before each download, so a newer request
     * stops the loop between items.
     */
    static List<VtoSetting> downloadSettings(NailVtoApplierBase applier, int assignedDownloadTaskSN, List<VtoSetting> vtoSettings,
            DownloadCacheStrategy cacheStrategy, DownloadTaskCancelable cancelable) throws Exception {
        applier.checkDownloadTaskSN(assignedDownloadTaskSN);
        Pair<List<VtoSetting>, List<VtoSetting>> splitResult = splitSettings(vtoSettings, true);
        List<VtoSetting> settings = splitResult.first;
        List<VtoSetting> noSkuSettings = splitResult.second;
        List<VtoSetting> skuSettings = new ArrayList<>(settings);
        // A setting present in both halves is removed here, so it is handled only by the second
        // loop.
        skuSettings.removeAll(noSkuSettings);
        List<VtoSetting> downloadedSettings = new ArrayList<>();
        for (VtoSetting vtoSetting : skuSettings) {
            applier.checkDownloadTaskSN(assignedDownloadTaskSN);
            Futures.getUnchecked(ApplyEffectUtility.useSkuByCacheStrategy(vtoSetting.productGuid, cacheStrategy, applier.imageSource, cancelable,
                    NetworkTaskManager.Priority.NORMAL, false, null).toFuture());
            downloadedSettings.add(vtoSetting);
        }
        for (VtoSetting vtoSetting : noSkuSettings) {
            applier.checkDownloadTaskSN(assignedDownloadTaskSN);
            Futures.getUnchecked(ApplyEffectUtility.useSkuByCacheStrategy(vtoSetting.productGuid, cacheStrategy, applier.imageSource, cancelable,
                    NetworkTaskManager.Priority.NORMAL, true, null).toFuture());
            // The no-SKU setting's productGuid is looked up as a shade id. This lookup happens
            // after the download above and converts the setting into regular product and SKU item
            // guids.
            Optional<MappingEntry> skuMapping = ProductMappingTable.getInstance().findByShadeId(vtoSetting.productGuid);
            if (skuMapping.isPresent()) {
                downloadedSettings.add(VtoSetting.builder(vtoSetting).setProductGuid(skuMapping.get().getSkuGuid())
                        .setSkuGuid(skuMapping.get().getSkuItemGuid()).build());
            }
        }
        // Settings with SKUs come first, then the mapped no-SKU settings, each group in its input
        // order.
        return downloadedSettings;
    }
}
