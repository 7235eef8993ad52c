/*
 * Applies makeup to a still photo and reports results through callbacks on the Android main
 * thread. Most entry methods first check the photo state, then build an effect configuration, have
 * frameProcessingThread render it, and pass the rendered Bitmap through applyDefaultEffects.
 * Downloads run on one single-thread scheduler and applies on another. Two serial counters let a
 * newer request make older in-flight steps fail with StacklessRuntimeException, which most error
 * handlers log as a cancellation instead of reporting it. applyDefaultEffects stores each render
 * in the slot for the current face and, in 4-split mode, tiles the four slots into one image.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Pair;

import com.renvivel.perfectlib.VtoApplier.ApplyCallback;
import com.renvivel.perfectlib.VtoApplier.DownloadAndApplyCallback;
import com.renvivel.perfectlib.VtoApplier.EffectIdCallback;
import com.renvivel.perfectlib.VtoApplier.FunStickerActionHintCallback;
import com.renvivel.perfectlib.VtoApplier.IntensitiesCallback;
import com.renvivel.perfectlib.VtoApplier.ProductIdCallback;
import com.renvivel.perfectlib.VtoApplier.ReshapeEffectIdCallback;
import com.renvivel.perfectlib.VtoApplier.ReshapeIntensitiesCallback;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import analytics.TryoutEvent;
import app.common.ErrorReporter;
import app.future.FutureBridge;
import app.network.NetworkTaskManager;
import app.network.ProgressListener;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import app.runtime.AppRuntime;
import dalvetro.DalveTroManager;
import mapping.MappingEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds no lock of its own. Work is spread over the two single-thread schedulers, the GL thread
 * reached through frameProcessingThread, the io and main threads, atomic counters and concurrent
 * collections. Entry methods throw to the caller for null arguments and for whatever
 * ErrorReporter.check or assertNotReleased throw. A failed validateState is instead posted to the
 * callback on the main thread.
 */
final class PhotoMakeupInternal {

    /**
     * Record for one quadrant of the 4-split screen. It holds the half-size bitmap last rendered
     * for that face slot and the effect and reshape ids read for it at that time.
     */
    static class ApplyEffectIdsInfo {
        final Collection<EffectId> effectIds;
        final Collection<ReshapeEffectId> reshapeEffectIds;

        /**
         * Written in the zip callback of applyDefaultEffects, which can run on a background
         * thread, and read when the grid is composed, so the field is volatile.
         */
        volatile Bitmap bitmap;

        ApplyEffectIdsInfo(Collection<EffectId> effectIds, Collection<ReshapeEffectId> reshapeEffectIds, Bitmap bitmap) {
            // ConcurrentLinkedQueue copies the given elements. The later clear-and-addAll updates
            // therefore change only this record, never the caller's lists.
            this.effectIds = new ConcurrentLinkedQueue<> (effectIds);
            this.reshapeEffectIds = new ConcurrentLinkedQueue<> (reshapeEffectIds);
            this.bitmap = bitmap;
        }
    }

    /**
     * Owner object. The flows here read its currentFaceIndex, enable4SplitScreen, face state and
     * scaledBitmap, and add their subscriptions to its taskDisposables.
     */
    final PhotoMakeup photoMakeup;

    /**
     * Taken once from photoMakeup in the constructor. It supplies liveSettingCtrl and is passed to
     * the effect-id and intensity queries.
     */
    private final PhotoMakeup.LiveMakeupCtrl liveMakeupCtrl;

    final LiveSettingCtrl liveSettingCtrl;

    /**
     * Builds the clear, invalid, reshape, look and apply configurations that frameProcessingThread
     * then renders.
     */
    final ApplyEffectCtrl applyEffectCtrl;

    /**
     * Runs tasks on the GL thread through runOnGLThread and renders configurations through
     * applyConfiguration. The future it returns yields the Bitmap that applyDefaultEffects
     * receives.
     */
    final PhotoMakeup.PhotoMakeupFrameProcessingThread frameProcessingThread;

    /**
     * One thread, so downloads run strictly one after another. The blockingGet calls in the
     * download steps hold this thread until each download ends.
     */
    final Scheduler downloadScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("PhotoMakeupInternal#downloadTaskExecutor").build()));

    // Serial number of the latest download task; see checkDownloadTaskSN(int).
    private final AtomicInteger downloadTaskSN = new AtomicInteger();

    /**
     * A separate single thread for apply steps, so they run in submission order and never wait
     * behind the download thread.
     */
    final Scheduler applyScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("PhotoMakeupInternal#applyTaskExecutor").build()));

    // Serial number of the latest apply task; see checkApplyTaskSN(int).
    private final AtomicInteger applyTaskSN = new AtomicInteger();

    /**
     * Cancelable of the most recent download-and-apply request. Each new such request cancels it
     * and stores its own. It starts as DownloadTaskCancelable.NOP so the first cancel() has an
     * object to call.
     */
    private Cancelable currentTask = DownloadTaskCancelable.NOP;

    /**
     * Read from the global configuration once, when this object is built. Being final, it does not
     * follow later changes to PerfectLib.configuration.imageSource.
     */
    final Configuration.ImageSource imageSource = PerfectLib.configuration.imageSource;

    /**
     * Receives usage reports: applied looks, applied reshape effects and effects passed through
     * trackApplied. clearAllEffects resets it.
     */
    final ApplyController.UsageReporter effectRegistry = new ApplyController.UsageReporter();

    // Beauty modes whose effect ids are applied as given, without id mapping.
    private static final Set<BeautyMode> NO_MAPPING_EFFECTS;

    static {
        // Builds the lip liner set used as NO_MAPPING_EFFECTS.
        NO_MAPPING_EFFECTS = ImmutableSet.of(BeautyMode.LIP_LINER);
    }

    /**
     * Keys 0 to 3 are the quadrants: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, as
     * composed in applyDefaultEffects. photoMakeup.currentFaceIndex picks the slot that a new
     * render updates.
     */
    final Map<Integer, ApplyEffectIdsInfo> splitScreenInfos = new ConcurrentHashMap<>();

    /**
     * Reads the controllers, the frame processing thread and scaledBitmap from photoMakeup without
     * null checks, so all of them must already be set.
     */
    PhotoMakeupInternal(PhotoMakeup photoMakeup) {
        this.photoMakeup = photoMakeup;
        this.liveMakeupCtrl = photoMakeup.liveMakeupCtrl;
        this.liveSettingCtrl = this.liveMakeupCtrl.getLiveSettingCtrl();
        this.applyEffectCtrl = photoMakeup.applyEffectCtrl;
        this.frameProcessingThread = photoMakeup.frameProcessingThread;
        Bitmap scaledBitmap = photoMakeup.scaledBitmap;
        // Halves both sides with filtering. For a 1200x900 scaledBitmap each quadrant starts at
        // 600x450, so four of them tile back to 1200x900.
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        // One entry per quadrant of the 4-split screen, all starting from the half-size photo.
        splitScreenInfos.put(0, new ApplyEffectIdsInfo(new ArrayList<> (), new ArrayList<> (), bitmap));
        // All four slots share the same half-size Bitmap instance until applyDefaultEffects gives
        // a slot a newly created bitmap.
        splitScreenInfos.put(1, new ApplyEffectIdsInfo(new ArrayList<> (), new ArrayList<> (), bitmap));
        splitScreenInfos.put(2, new ApplyEffectIdsInfo(new ArrayList<> (), new ArrayList<> (), bitmap));
        splitScreenInfos.put(3, new ApplyEffectIdsInfo(new ArrayList<> (), new ArrayList<> (), bitmap));
        // Registered after the map is filled, so the listener is created only once all four slots
        // exist.
        this.photoMakeup.on4SplitScreenIndexSwitchListener = SplitScreenSwitchListener.create(this);
    }

    /**
     * Asks ApplyController for the effect ids of every mode in ALL_PHOTO_EFFECTS. It passes
     * runOnGLThread as the place to run that work and forwards the current mappingMode flag. The
     * result feeds both applyDefaultEffects and getEffectIds.
     */
    private Single<List<EffectId>> getAllEffectIds() {
        Set allEffects = ApplyEffectCtrl.ALL_PHOTO_EFFECTS;
        Single<List<EffectId>> single = ApplyController.getEffectIds(allEffects, liveSettingCtrl, liveMakeupCtrl, frameProcessingThread::runOnGLThread, PerfectLib.configuration.mappingMode);
        return single;
    }

    /**
     * Final step of every flow that renders. It fetches the current effect ids and reshape ids and
     * stores them, with a half-size copy of the render, in the slot for currentFaceIndex. It then
     * returns either the render itself or, in 4-split mode, a 2x2 grid of all slot bitmaps. The
     * input bitmap is only read.
     */
    final Single<Bitmap> applyDefaultEffects(Bitmap bitmap) {
        Single<List<EffectId>> effectIdsSingle = getAllEffectIds();
        // The reshape-id task is created and queued on the GL thread when this method is called,
        // not on subscription. The deferred bridge below only waits for its result.
        ListenableFutureTask<List<ReshapeEffectId>> reshapeEffectIdsTask = ApplyController.createReshapeEffectIdsTask(liveSettingCtrl);
        frameProcessingThread.runOnGLThread(reshapeEffectIdsTask);
        return Single.zip(
                effectIdsSingle,
                Single.defer(() -> FutureBridge.fromFuture(reshapeEffectIdsTask, MoreExecutors.directExecutor())),
                (effectIds, reshapeEffectIds) -> {
                    // Same halving as the constructor: a 1080x1440 render gives a 540x720 slot
                    // bitmap.
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    ApplyEffectIdsInfo applyEffectIdsInfo = splitScreenInfos.get(photoMakeup.currentFaceIndex);
                    // Only keys 0 to 3 exist, so a currentFaceIndex outside that range throws
                    // NullPointerException here. That error then reaches the calling flow's
                    // onFailure handler.
                    Objects.requireNonNull(applyEffectIdsInfo, "applyEffectIdsInfo can't be null");
                    // Updates the slot in place. Clearing before addAll leaves exactly the latest
                    // ids, not a union with earlier ones.
                    applyEffectIdsInfo.bitmap = scaledBitmap;
                    applyEffectIdsInfo.effectIds.clear();
                    applyEffectIdsInfo.effectIds.addAll(effectIds);
                    applyEffectIdsInfo.reshapeEffectIds.clear();
                    applyEffectIdsInfo.reshapeEffectIds.addAll(reshapeEffectIds);
                    splitScreenInfos.put(photoMakeup.currentFaceIndex, applyEffectIdsInfo);
                    // The slot is updated even when 4-split mode is off, so turning the grid on
                    // later shows the latest render for this face.
                    if (photoMakeup.enable4SplitScreen) {
                        // Compose the four quadrants into one image of twice the width and height.
                        ApplyEffectIdsInfo leftTop = splitScreenInfos.get(0);
                        ApplyEffectIdsInfo rightTop = splitScreenInfos.get(1);
                        ApplyEffectIdsInfo leftDown = splitScreenInfos.get(2);
                        ApplyEffectIdsInfo rightDown = splitScreenInfos.get(3);
                        Objects.requireNonNull(leftTop, "leftTop can't be null");
                        Objects.requireNonNull(rightTop, "rightTop can't be null");
                        Objects.requireNonNull(leftDown, "leftDown can't be null");
                        Objects.requireNonNull(rightDown, "rightDown can't be null");
                        // The grid size comes from the top-left slot only, and the other slots are
                        // drawn at offsets of that size. For example, four 540x720 slots give a
                        // 1080x1440 grid.
                        int width = leftTop.bitmap.getWidth();
                        int height = leftTop.bitmap.getHeight();
                        // width << 1 and height << 1 double each side. ARGB_4444 uses 16 bits per
                        // pixel, half of ARGB_8888, at lower colour precision.
                        Bitmap combinedBitmap = Bitmap.createBitmap(width << 1, height << 1, Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(leftTop.bitmap, 0.0f, 0.0f, null);
                        Bitmap rightTopBitmap = rightTop.bitmap;
                        float left = width;
                        canvas.drawBitmap(rightTopBitmap, left, 0.0f, null);
                        Bitmap leftDownBitmap = leftDown.bitmap;
                        float top = height;
                        canvas.drawBitmap(leftDownBitmap, 0.0f, top, null);
                        // A null paint draws each slot unscaled at its offset. The bottom-right
                        // slot at (width, height) completes the grid.
                        canvas.drawBitmap(rightDown.bitmap, left, top, null);
                        return combinedBitmap;
                    }
                    // Outside 4-split mode the full-size render is returned, not the half-size
                    // slot copy.
                    return bitmap;
                }
        );
    }

    /**
     * Guards the apply and query calls. The face checks apply only when face tracking models are
     * present; then detectFace must have found a face and a face must be selected. The detectFace
     * check comes first, so a caller missing both gets that message. Without the models no face is
     * needed.
     */
    private void validateState() {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        boolean isFaceDetected = photoMakeup.isFaceDetected;
        boolean hasSetFace = photoMakeup.selectedFace != null;
        Logger2.info("PhotoMakeupInternal", "[validateState] hasFaceTrackingModels=" + photoMakeup.hasFaceTrackingModels + ", isFaceDetected=" + isFaceDetected + ", hasSetFace=" + hasSetFace);
        if (photoMakeup.hasFaceTrackingModels) {
            if (!isFaceDetected) {
                throw new IllegalStateException("Must call PhotoMakeup#detectFace first.");
            }
            if (!hasSetFace) {
                throw new IllegalStateException("Must call PhotoMakeup#setFace() first.");
            }
        }
    }

    // Aborts an apply task that has been superseded by a newer one.
    final void checkApplyTaskSN(int expectedApplyTaskSN) {
        // Each new apply request increments applyTaskSN, so a task holding an older number fails
        // here. StacklessRuntimeException is what most error handlers treat as a cancellation:
        // they log a warning and call no callback. Example: a look apply captures 7, then
        // applyEffectIds increments the counter to 8; the look's check sees 8 != 7 and stops.
        int currentApplyTaskSN = applyTaskSN.get();
        if (currentApplyTaskSN != expectedApplyTaskSN) {
            throw new StacklessRuntimeException("currentApplyTaskSN(" + currentApplyTaskSN + ") != expectedApplyTaskSN(" + expectedApplyTaskSN + ")");
        }
    }

    // Aborts a download task that has been superseded by a newer one.
    final void checkDownloadTaskSN(int expectedDownloadTaskSN) {
        // Same scheme for downloads. Only the download-and-apply entry points increment
        // downloadTaskSN, so apply-only requests never stop a running download; they stop only its
        // later apply step, through applyTaskSN.
        int currentDownloadTaskSN = downloadTaskSN.get();
        if (currentDownloadTaskSN != expectedDownloadTaskSN) {
            throw new StacklessRuntimeException("currentDownloadTaskSN(" + currentDownloadTaskSN + ") != expectedDownloadTaskSN(" + expectedDownloadTaskSN + ")");
        }
    }

    /**
     * Downloads the SKUs named by vtoSettings, then applies the collected settings as one
     * configuration. Settings are split by whether DalveTroManager.isValidSkuId accepts their
     * dalveTroGuid: the accepted group is fetched with one set download, the rest one by one. The
     * serial numbers and cancelable come from the caller, which may run this twice for one request
     * with the same values.
     */
    final void downloadAndApplySkusInternal(
            final int expectedDownloadTaskSN,
            final int expectedApplyTaskSN,
            final List<VtoSetting> vtoSettings,
            final EffectConfig effectConfig,
            DownloadCacheStrategy cacheStrategy,
            final ApplyCallback callback,
            DownloadTaskCancelable cancelable,
            boolean isSkuGuidMode,
            ProgressListener progressListener2
    ) {
        Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkusInternal] Start download. vtoSettings=" + String.valueOf(vtoSettings));
        // Settings to apply once all downloads finish. It is filled by the steps below, not from
        // their results; for per-item downloads in SKU GUID mode the stored setting carries the
        // downloaded GUID.
        List<VtoSetting> vtoSkuGuidSettings = new ArrayList<> ();
        // groupBy yields at most two groups, true and false, and concatMapSingle handles them one
        // at a time, so their downloads do not interleave.
        Disposable disposable = Observable.fromIterable(vtoSettings)
                .groupBy(vtoSetting -> DalveTroManager.isValidSkuId(vtoSetting.dalveTroGuid))
                .concatMapSingle(group -> {
                    // Checked once for each group as it arrives, before any of its items are
                    // queued for download.
                    checkDownloadTaskSN(expectedDownloadTaskSN);
                    if (group.getKey()) {
                        // Each setting in the accepted group is recorded unchanged, and only its
                        // dalveTroGuid goes to the set download.
                        return group.map(vtoSetting -> {
                                    vtoSkuGuidSettings.add(vtoSetting);
                                    return vtoSetting.dalveTroGuid;
                                })
                                .toList()
                                .observeOn(downloadScheduler)
                                .map(guids -> {
                                    // Checked again on the download thread, because a newer
                                    // request can arrive while this group waits in the download
                                    // queue.
                                    checkDownloadTaskSN(expectedDownloadTaskSN);
                                    // blockingGet holds the download thread until the set download
                                    // ends. The result only has to be non-null, since the later
                                    // flatMap ignores it and applies vtoSkuGuidSettings.
                                    return (List) Preconditions.checkNotNull(ApplyEffectUtility.downloadSkuSets(guids, cacheStrategy, imageSource, cancelable, NetworkTaskManager.Priority.NORMAL, false).blockingGet());
                                });
                    }
                    // Carries the setting being downloaded into the next map step. This works
                    // because both maps run one item at a time, in order, on the single download
                    // thread.
                    AtomicReference<VtoSetting> currentVtoSetting = new AtomicReference<>();
                    return group.observeOn(downloadScheduler)
                            .map(vtoSetting -> {
                                currentVtoSetting.set(vtoSetting);
                                checkDownloadTaskSN(expectedDownloadTaskSN);
                                // Fetches each product GUID through the cache strategy at NORMAL
                                // priority, reporting to progressListener2, and forwards
                                // isSkuGuidMode unchanged.
                                return Preconditions.checkNotNull(ApplyEffectUtility.useSkuByCacheStrategy(vtoSetting.productGuid, cacheStrategy, imageSource, cancelable, NetworkTaskManager.Priority.NORMAL, isSkuGuidMode, progressListener2).blockingGet());
                            })
                            .map(skuInfo -> {
                                VtoSetting.Builder builder = VtoSetting.builder(currentVtoSetting.get());
                                // In SKU GUID mode the caller put a SKU GUID into the product
                                // GUID, so it is replaced by the GUID of the downloaded SKU before
                                // the setting is applied.
                                if (isSkuGuidMode) {
                                    builder.setProductGuid(skuInfo.getGuid());
                                }
                                vtoSkuGuidSettings.add(builder.build());
                                return skuInfo;
                            })
                            .toList();
                })
                .toList()
                .observeOn(applyScheduler)
                .flatMap(ignored -> applyVtoSettings(expectedApplyTaskSN, vtoSkuGuidSettings, effectConfig))
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Reached after the apply stage on applyScheduler has checked the apply
                    // number, rendered vtoSkuGuidSettings through applyVtoSettings and run
                    // applyDefaultEffects.
                    Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkusInternal] Sku applied.");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    // A superseded download or apply ends here quietly: the callback gets neither
                    // success nor failure.
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[downloadAndApplySkusInternal] task canceled. vtoSettings=" + String.valueOf(vtoSettings), throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[downloadAndApplySkusInternal] onFailure. vtoSettings=" + String.valueOf(vtoSettings), throwable);
                    callback.onFailure(throwable);
                });
        // The chain is subscribed immediately, and its disposable goes to
        // photoMakeup.taskDisposables rather than to the per-request cancelable.
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Clears one effect. FUN_STICKER is filtered out before the clear configuration is built, so
     * clearing it passes an empty list to buildClearConfiguration. The render result then goes
     * through applyDefaultEffects.
     */
    final void clearEffects(PerfectEffect perfectEffect, ApplyCallback callback, FunStickerActionHintCallback funStickerActionHintCallback) {
        List<PerfectEffect> perfectEffects = Collections.singletonList(perfectEffect);
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(perfectEffects, "perfectEffects can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        // Argument and release errors above are thrown to the caller. A state error is posted to
        // the main thread and reported through onFailure, like the asynchronous failures.
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[clearEffects] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }

        Logger2.info("PhotoMakeupInternal", "[clearEffects] perfectEffects=" + perfectEffects);
        List<PerfectEffect> effectsToClear = FluentIterable.from(perfectEffects)
                .filter(effect -> effect != PerfectEffect.FUN_STICKER)
                .toList();
        // defer builds and submits the configuration only on subscription, on the io thread chosen
        // by subscribeOn. This flow takes no serial number, so a newer request does not stop it,
        // and every error reaches onFailure.
        Disposable disposable = Single.defer(() -> FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(ApplyController.buildClearConfiguration(applyEffectCtrl, liveSettingCtrl, effectsToClear)), MoreExecutors.directExecutor()))
                .flatMap(this::applyDefaultEffects)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[clearEffects] success");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    Logger2.error("PhotoMakeupInternal", "[clearEffects] failed", throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Applies reshape intensities. The reshape configuration is built on applyScheduler, so it
     * queues behind other apply work. It is then rendered and passed through applyDefaultEffects.
     */
    final void setReshapeIntensities(Map<ReshapeEffect, Integer> intensities, ApplyCallback callback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(intensities, "intensities can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[setReshapeIntensities] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "[setReshapeIntensities] start");
        Disposable disposable = Single.fromCallable(() -> ApplyController.buildReshapeConfiguration(applyEffectCtrl, intensities))
                .subscribeOn(applyScheduler)
                .flatMap(configuration -> FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(configuration), MoreExecutors.directExecutor()))
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[setReshapeIntensities] complete");
                    // Each key of the input map is reported to effectRegistry under the photo
                    // editing page, only after the render succeeded; a failed render reports
                    // nothing.
                    for (ReshapeEffect effect : intensities.keySet()) {
                        effectRegistry.onReshapeApplied(effect, TryoutEvent.TryoutPage.PHOTO_EDITING);
                    }
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[setReshapeIntensities] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[setReshapeIntensities] failed", throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Resets all photo effects. One invalid configuration per mode in ALL_PHOTO_EFFECTS is bundled
     * into a single wrapper and rendered once.
     */
    final void clearAllEffects(final ApplyCallback callback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[clearAllEffects] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "[clearAllEffects] start");
        Disposable disposable = Single.defer(() -> {
                    // Cleared inside defer, so the reset happens on the io thread at subscription,
                    // before the render and even if the render later fails.
                    effectRegistry.clear();
                    List configurations = new ArrayList<>();
                    // The double cast lets the raw ALL_PHOTO_EFFECTS set be iterated as BeautyMode
                    // values. An element of another type would throw ClassCastException here.
                    for (BeautyMode mode : (Set<BeautyMode>) (Set) ApplyEffectCtrl.ALL_PHOTO_EFFECTS) {
                        configurations.add(applyEffectCtrl.buildInvalidConfiguration(mode));
                    }
                    // One wrapper holding every configuration means a single GL render rather than
                    // one per mode.
                    return FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(new ApplyEffectCtrl.ConfigurationWrapper(configurations)), MoreExecutors.directExecutor());
                })
                .flatMap(this::applyDefaultEffects)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[clearAllEffects] success");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    Logger2.error("PhotoMakeupInternal", "[clearAllEffects] failed", throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Reports the effect ids in use: they are computed by getAllEffectIds on io and delivered on
     * main. No serial number is taken, so this query neither cancels apply work nor is cancelled
     * by it.
     */
    final void getEffectIds(final EffectIdCallback effectIdCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(effectIdCallback, "effectIdCallback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[getEffectIds] failed", throwable);
                effectIdCallback.onFailure(throwable);
            });
            return;
        }

        Logger2.info("PhotoMakeupInternal", "[getEffectIds] start");
        Disposable disposable = getAllEffectIds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(effectIds -> {
                    Logger2.info("PhotoMakeupInternal", "[getEffectIds] success");
                    effectIdCallback.onSuccess(effectIds);
                }, throwable -> {
                    Logger2.error("PhotoMakeupInternal", "[getEffectIds] failed", throwable);
                    effectIdCallback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    final void getIntensities(final IntensitiesCallback intensitiesCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(intensitiesCallback, "intensitiesCallback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[getIntensities] failed", throwable);
                intensitiesCallback.onFailure(throwable);
            });
            return;
        }

        Logger2.info("PhotoMakeupInternal", "[getIntensities] start");
        // The task is created and queued on the GL thread right away, and the bridge only waits
        // for the resulting map, which reaches the callback on the main thread.
        ListenableFutureTask<? extends Map> intensitiesFuture = ApplyController.createIntensitiesTask(liveMakeupCtrl, liveSettingCtrl);
        frameProcessingThread.runOnGLThread(intensitiesFuture);
        Disposable disposable = FutureBridge.fromFuture(intensitiesFuture, MoreExecutors.directExecutor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intensities -> {
                    Logger2.info("PhotoMakeupInternal", "[getIntensities] complete");
                    intensitiesCallback.onSuccess(intensities);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[getIntensities] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[getIntensities] failed", throwable);
                    intensitiesCallback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Checks state, then starts the download-and-apply. On a state error it returns
     * DownloadTaskCancelable.NOP, so a returning call always yields a non-null Cancelable, and the
     * error arrives later through onFailure.
     */
    final Cancelable downloadAndApplyLook(String lookGuid, DownloadCacheStrategy cacheStrategy, DownloadAndApplyCallback callback, FunStickerActionHintCallback funStickerActionHintCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(lookGuid, "lookGuid can't be null");
        Objects.requireNonNull(cacheStrategy, "cacheStrategy can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[downloadAndApplyLook] failed", throwable);
                callback.onFailure(throwable);
            });
            return DownloadTaskCancelable.NOP;
        }
        Logger2.info("PhotoMakeupInternal", "downloadAndApplyLook::lookGuid=" + lookGuid);

        return downloadAndApplyLookInternal(lookGuid, cacheStrategy, callback);
    }

    /**
     * Downloads a look by GUID and applies it. The download runs on downloadScheduler, the apply
     * on applyScheduler, the bookkeeping on io and the callback on main. Returns the new
     * cancelable so the caller can stop the download.
     */
    final Cancelable downloadAndApplyLookInternal(final String lookGuid, DownloadCacheStrategy cacheStrategy, final DownloadAndApplyCallback callback) {
        Logger2.info("PhotoMakeupInternal", "[downloadAndApplyLookInternal] Start checking. lookGuid=" + lookGuid);

        // Both numbers are incremented before cancel(). A step of the old request that runs in
        // between therefore already finds itself stale. The new cancelable is kept in currentTask
        // and also handed to LookHandler.cancelOnReleased.
        final int downloadTaskSN = this.downloadTaskSN.incrementAndGet();
        final int applyTaskSN = this.applyTaskSN.incrementAndGet();
        currentTask.cancel();
        DownloadTaskCancelable cancelable = new DownloadTaskCancelable("downloadAndApplyLook");
        currentTask = cancelable;
        LookHandler.cancelOnReleased(cancelable);
        Disposable disposable = Single.fromCallable(() -> {
                    // Checked on the download thread before anything is fetched, in case a newer
                    // request arrived while this one waited in the download queue.
                    checkDownloadTaskSN(downloadTaskSN);
                    Configuration.ImageSource lookImageSource = imageSource;
                    // Download progress goes to callback.downloadProgress. blockingGet holds the
                    // download thread until the look is ready or the download fails.
                    return Preconditions.checkNotNull(ApplyEffectUtility.getDownloadAndApplyLookSingle(lookGuid, cacheStrategy, lookImageSource, callback::downloadProgress, cancelable).blockingGet());
                })
                .subscribeOn(downloadScheduler)
                .observeOn(applyScheduler)
                // Apply the look on the GL thread, then record it as recently used.
                .compose(lookSingle -> lookSingle
                        .flatMap(look -> {
                            // Second check, after the download. Any request made during the
                            // download, including an apply-only one, drops this look here.
                            checkApplyTaskSN(applyTaskSN);
                            Logger2.info("PhotoMakeupInternal", "[applyLookTransform] Start apply. lookGuid=" + lookGuid);
                            // transformAsync chains the asynchronously built configuration into
                            // applyConfiguration on the completing thread, so rendering starts as
                            // soon as the configuration is ready.
                            ListenableFuture<ApplyEffectCtrl.ConfigurationWrapper> configurationFuture = ApplyController.buildLookConfiguration(applyEffectCtrl, liveSettingCtrl, look, 0, 0);
                            return FutureBridge.fromFuture(Futures.transformAsync(configurationFuture, frameProcessingThread::applyConfiguration, MoreExecutors.directExecutor()), MoreExecutors.directExecutor());
                        })
                        .observeOn(Schedulers.io())
                        .doOnSuccess(ignored -> {
                            // Runs on io only after a successful render: it stamps the look's
                            // last-used time in the look history and reports the look as applied.
                            LookHistory.Dao.updateLastUsedTime(YMKDatabase.getReadableDatabase2(), lookGuid, System.currentTimeMillis());
                            effectRegistry.onLookApplied(lookGuid);
                        }))
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[downloadAndApplyLookInternal] Look applied. lookGuid=" + lookGuid);
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[downloadAndApplyLookInternal] task canceled. lookGuid=" + lookGuid, throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[downloadAndApplyLookInternal] onFailure. lookGuid=" + lookGuid, throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
        // The returned cancelable covers the download, while the Rx subscription is held in
        // photoMakeup.taskDisposables.
        return cancelable;
    }

    /**
     * Downloads and applies try-on settings from a copied list, so later changes by the caller do
     * not affect the request. In mapping mode each setting is mapped first, and settings with no
     * mapping are downloaded by their SKU GUID; otherwise missing product GUIDs are resolved.
     * Either way the work ends in downloadAndApplySkusInternal with this request's serial numbers
     * and cancelable.
     */
    final Cancelable downloadAndApplySkus(final List<VtoSetting> vtoSettings, final EffectConfig effectConfig, DownloadCacheStrategy cacheStrategy, final ApplyCallback callback, ProgressListener progressListener) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(vtoSettings, "vtoSettings can't be null");
        Objects.requireNonNull(effectConfig, "effectConfig can't be null");
        Objects.requireNonNull(cacheStrategy, "cacheStrategy can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[downloadAndApplySkus] failed", throwable);
                callback.onFailure(throwable);
            });
            return DownloadTaskCancelable.NOP;
        }
        ProgressListener downloadProgressListener = ApplyEffectUtility.wrapProgressCallback(null);
        ImmutableList<VtoSetting> copiedVtoSettings = ImmutableList.copyOf(vtoSettings);
        Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkus] copiedVtoSettings=" + String.valueOf(copiedVtoSettings));

        // Incrementing both numbers supersedes any older download and apply, as for looks, and the
        // previous cancelable is cancelled right after.
        final int downloadTaskSN = this.downloadTaskSN.incrementAndGet();
        final int applyTaskSN = this.applyTaskSN.incrementAndGet();
        currentTask.cancel();
        DownloadTaskCancelable cancelable = new DownloadTaskCancelable("downloadAndApplySkus");
        currentTask = cancelable;
        SkuHandler.cancelOnReleased(cancelable);
        Disposable disposable;
        if (PerfectLib.configuration.mappingMode) {
            // Settings whose SKU could not be mapped; their SKU GUID is downloaded as a shade id.
            List<VtoSetting> vtoSkuGuidSettings = new ArrayList<> ();
            disposable = Observable.fromIterable(copiedVtoSettings)
                    .subscribeOn(Schedulers.io())
                    .concatMapSingle(vtoSetting -> {
                        // Settings whose dalveTroGuid passes isValidSkuId skip mapping and stay in
                        // the list unchanged.
                        if (DalveTroManager.isValidSkuId(vtoSetting.dalveTroGuid)) {
                            return Single.just(vtoSetting);
                        }
                        // concatMapSingle maps one setting at a time in input order, so the mapped
                        // list keeps the original order.
                        return ProductMappingUtility.observeMappedId(vtoSetting.productGuid, vtoSetting.skuGuid).map(mapping -> {
                            // NOT_FOUND is compared by identity, so only that shared instance
                            // marks a setting as unmapped.
                            if (MappingEntry.NOT_FOUND == mapping) {
                                // The replacement is built from an empty builder with the SKU GUID
                                // as its product GUID, so other fields of the original setting are
                                // not carried over.
                                VtoSetting shadeIdVtoSetting = VtoSetting.builder().setProductGuid(vtoSetting.skuGuid).build();
                                vtoSkuGuidSettings.add(shadeIdVtoSetting);
                                return shadeIdVtoSetting;
                            }
                            return VtoSetting.builder(vtoSetting).setProductGuid(mapping.getSkuGuid()).setSkuGuid(mapping.getSkuItemGuid()).build();
                        });
                    })
                    .toList()
                    .subscribe(mappedVtoSettings -> {
                                Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkus] vtoSettings are mapped. mappedVtoSettings=" + String.valueOf(mappedVtoSettings));
                                // removeAll removes the shade-id settings by equals. Example: A
                                // valid, B mapped and C unmapped give existingMapping [A, B'] and
                                // vtoSkuGuidSettings [C'].
                                List<VtoSetting> existingMapping = new ArrayList<>(mappedVtoSettings);
                                existingMapping.removeAll(vtoSkuGuidSettings);
                                if (!CollectionUtils.isEmpty(existingMapping)) {
                                    Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkus] existingMapping = " + String.valueOf(existingMapping));
                                    downloadAndApplySkusInternal(downloadTaskSN, applyTaskSN, existingMapping, effectConfig, cacheStrategy, callback, cancelable, false, downloadProgressListener);
                                }
                                if (!CollectionUtils.isEmpty(vtoSkuGuidSettings)) {
                                    Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkus] shadeIdVtoSettings = " + String.valueOf(vtoSkuGuidSettings));
                                    // When both lists are non-empty, two internal runs start with
                                    // the same serial numbers and cancelable. Neither supersedes
                                    // the other, and each reports to the callback on its own, so
                                    // the callback can be called twice.
                                    downloadAndApplySkusInternal(downloadTaskSN, applyTaskSN, vtoSkuGuidSettings, effectConfig, cacheStrategy, callback, cancelable, true, downloadProgressListener);
                                }
                            },
                            throwable -> {
                                Logger2.error("PhotoMakeupInternal", "[downloadAndApplySkus] mapping SKUs failed. vtoSettings=" + String.valueOf(copiedVtoSettings), throwable);
                                // Mapping errors are posted to the main thread, so onFailure runs
                                // there like the other outcomes.
                                AppRuntime.postToMain(() -> callback.onFailure(throwable));
                            });
        } else {
            // Outside mapping mode, one internal run gets the whole resolved list. This path
            // passes true to resolveNoSkuGuidSettings, where applySkus passes false.
            disposable = ApplyEffectUtility.resolveNoSkuGuidSettings(copiedVtoSettings, true)
                    .subscribe(mappedVtoSettings -> {
                        Logger2.info("PhotoMakeupInternal", "[downloadAndApplySkus] product GUIDs are found. mappedVtoSettings=" + String.valueOf(mappedVtoSettings));
                        downloadAndApplySkusInternal(downloadTaskSN, applyTaskSN, mappedVtoSettings, effectConfig, cacheStrategy, callback, cancelable, false, downloadProgressListener);
                    }, throwable -> {
                        Logger2.error("PhotoMakeupInternal", "[downloadAndApplySkus] find product GUIDs failed. copiedVtoSettings=" + String.valueOf(copiedVtoSettings), throwable);
                        AppRuntime.postToMain(() -> callback.onFailure(throwable));
                    });
        }
        // Only the mapping or resolving stage is tied to the cancelable; the internal runs put
        // their own disposables in photoMakeup.taskDisposables.
        cancelable.addDisposables(Collections.singletonList(disposable));
        return cancelable;
    }

    /**
     * Collects product ids for every photo effect.
     */
    final void getProductIds(final ProductIdCallback productIdCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(productIdCallback, "productIdCallback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[getProductIds] failed", throwable);
                productIdCallback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "[getProductIds] start");
        // createProductIdTasks returns a runnable for the GL thread and a future of the id list.
        Pair runOnGLThreadFuturePair = ApplyController.createProductIdTasks(ApplyEffectCtrl.ALL_PHOTO_EFFECTS, liveSettingCtrl, PerfectLib.configuration.mappingMode);
        Runnable runOnGLThreadTask = (Runnable) runOnGLThreadFuturePair.first;
        ListenableFuture<? extends List> productIdsFuture = (ListenableFuture<? extends List>) runOnGLThreadFuturePair.second;
        // The runnable is queued inside defer, so only on subscription, and the future is then
        // bridged to the main thread.
        Disposable disposable = Single.defer(() -> {
                    frameProcessingThread.runOnGLThread(runOnGLThreadTask);
                    return FutureBridge.fromFuture(productIdsFuture, MoreExecutors.directExecutor());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productIds -> {
                    Logger2.info("PhotoMakeupInternal", "[getProductIds] success");
                    productIdCallback.onSuccess(productIds);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[getProductIds] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[getProductIds] failed", throwable);
                    productIdCallback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Unlike the other entry points, this query does not call validateState, so it can run before
     * a face is detected or set.
     */
    final void getReshapeEffectIds(final ReshapeEffectIdCallback reshapeEffectIdCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(reshapeEffectIdCallback, "reshapeEffectIdCallback can't be null");
        Logger2.info("PhotoMakeupInternal", "[getReshapeEffectIds] start");
        // Created and queued on the GL thread at call time; the deferred bridge waits for it on
        // subscription.
        ListenableFutureTask<List<ReshapeEffectId>> reshapeEffectIdsFuture = ApplyController.createReshapeEffectIdsTask(liveSettingCtrl);
        frameProcessingThread.runOnGLThread(reshapeEffectIdsFuture);
        Disposable disposable = Single.defer(() -> FutureBridge.fromFuture(reshapeEffectIdsFuture, MoreExecutors.directExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reshapeEffectIds -> {
                    Logger2.info("PhotoMakeupInternal", "[getReshapeEffectIds] complete");
                    reshapeEffectIdCallback.onSuccess(reshapeEffectIds);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[getReshapeEffectIds] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[getReshapeEffectIds] failed", throwable);
                    reshapeEffectIdCallback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Reports the intensity of each ReshapeEffect whose beauty mode is enabled. Values are read on
     * the GL thread and converted with fromInternalIntensity.
     */
    final void getReshapeIntensities(final ReshapeIntensitiesCallback reshapeIntensitiesCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(reshapeIntensitiesCallback, "reshapeIntensitiesCallback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[getReshapeIntensities] failed", throwable);
                reshapeIntensitiesCallback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "[getReshapeIntensities] start");
        ListenableFutureTask<Map> reshapeIntensitiesFuture = ListenableFutureTask.create(() -> {
            ImmutableMap.Builder intensitiesBuilder = ImmutableMap.builder();
            // Disabled modes are left out, so with none enabled the callback gets an empty map
            // rather than zeros.
            for (ReshapeEffect effect : ReshapeEffect.values()) {
                BeautyMode beautyMode = effect.beautyMode;
                if (liveSettingCtrl.isEnabled(beautyMode)) {
                    intensitiesBuilder.put(effect, effect.fromInternalIntensity(liveSettingCtrl.getReshapeIntensity(beautyMode)));
                }
            }
            return intensitiesBuilder.build();
        });
        frameProcessingThread.runOnGLThread(reshapeIntensitiesFuture);
        Disposable disposable = Single.defer(() -> FutureBridge.fromFuture(reshapeIntensitiesFuture, MoreExecutors.directExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reshapeIntensities -> {
                    Logger2.info("PhotoMakeupInternal", "[getReshapeIntensities] complete");
                    reshapeIntensitiesCallback.onSuccess(reshapeIntensities);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[getReshapeIntensities] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[getReshapeIntensities] failed", throwable);
                    reshapeIntensitiesCallback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Applies a look already stored in the database, without a download.
     */
    final void applyLookByGuid(String lookGuid, final DownloadAndApplyCallback callback, FunStickerActionHintCallback funStickerActionHintCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(lookGuid, "lookGuid can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[applyLookGuid] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "applyLookGuid::lookGuid=" + lookGuid);

        applyLookByGuidInternal(lookGuid, callback);
    }

    /**
     * Loads the look on io, applies it on applyScheduler and reports on main. Only applyTaskSN is
     * incremented, so a running download continues but its later apply step is dropped, and
     * currentTask is left alone.
     */
    private void applyLookByGuidInternal(final String lookGuid, final DownloadAndApplyCallback callback) {
        Logger2.info("PhotoMakeupInternal", "[applyLookByGuid] Start apply. lookGuid=" + lookGuid);
        final int applyTaskSN = this.applyTaskSN.incrementAndGet();

        Disposable disposable = Single.fromCallable(() -> {
                    // An absent look fails the Single with LookNotFoundException before any apply
                    // work is queued.
                    Optional<YMKPrimitiveData.Look> lookHolder = ApplyEffectUtility.getLookFromDatabase(lookGuid);
                    if (!lookHolder.isPresent()) {
                        throw new LookNotFoundException("Can't find look=" + lookGuid);
                    }
                    return lookHolder.get();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(applyScheduler)
                // Apply the look on the GL thread, then record it as recently used.
                .compose(lookSingle -> lookSingle
                        .flatMap(look -> {
                            // Same stale check as the download path, made on applyScheduler after
                            // the database read.
                            checkApplyTaskSN(applyTaskSN);
                            Logger2.info("PhotoMakeupInternal", "[applyLookTransform] Start apply. lookGuid=" + lookGuid);
                            ListenableFuture<ApplyEffectCtrl.ConfigurationWrapper> configurationFuture = ApplyController.buildLookConfiguration(applyEffectCtrl, liveSettingCtrl, look, 0, 0);
                            return FutureBridge.fromFuture(Futures.transformAsync(configurationFuture, frameProcessingThread::applyConfiguration, MoreExecutors.directExecutor()), MoreExecutors.directExecutor());
                        })
                        .observeOn(Schedulers.io())
                        .doOnSuccess(ignored -> {
                            LookHistory.Dao.updateLastUsedTime(YMKDatabase.getReadableDatabase2(), lookGuid, System.currentTimeMillis());
                            effectRegistry.onLookApplied(lookGuid);
                        }))
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[applyLookByGuid] Look applied. lookGuid=" + lookGuid);
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[applyLookByGuid] task canceled. lookGuid=" + lookGuid, throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[applyLookByGuid] onFailure. lookGuid=" + lookGuid, throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Turns try-on settings into a rendered Bitmap. ApplyController prepares the effects, and
     * buildApplyInfo makes one configuration across ALL_PHOTO_EFFECTS with slider mode off. On
     * applyScheduler the serial number is checked just before rendering. After the render,
     * trackApplied records the effects on io, and the bitmap, not the apply info, is emitted.
     */
    final Single<Bitmap> applyVtoSettings(int applyTaskSN, List<VtoSetting> vtoSettings, EffectConfig effectConfig) {
        return ApplyController.prepareVtoSettings(applyEffectCtrl, liveSettingCtrl, 0, 0, vtoSettings, effectConfig)
                .compose(upstream -> upstream
                        .map(effects -> ApplyController.buildApplyInfo(ApplyEffectCtrl.ALL_PHOTO_EFFECTS, applyEffectCtrl, effects, false))
                        .observeOn(applyScheduler)
                        .compose(applyInfoSingle -> applyInfoSingle.flatMap(applyInfo -> {
                            // The last point at which a newer request can drop this one; no later
                            // step here checks the number again.
                            checkApplyTaskSN(applyTaskSN);
                            // trackApplied runs only after the render future succeeds, so failed
                            // renders are not recorded. The final map discards its value and
                            // passes the bitmap on.
                            return FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(applyInfo.configuration), MoreExecutors.directExecutor())
                                    .observeOn(Schedulers.io())
                                    .flatMap(bitmap -> Single.just(applyInfo)
                                            .compose(ApplyController.trackApplied(effectRegistry, liveSettingCtrl))
                                            .map(ignored -> bitmap));
                        })));
    }

    /**
     * Same pipeline as applyVtoSettings but for effect ids, with isSlider passed to both
     * prepareEffectIds and buildApplyInfo.
     */
    final Single<Bitmap> applyEffectIdsBitmap(int applyTaskSN, boolean isSlider, Iterable<EffectId> effectIds, Iterable<ReshapeEffectId> reshapeEffectIds) {
        // Only ids whose type is not FUN_STICKER are handed to prepareEffectIds below; fun sticker
        // ids are sorted into their own list.
        List<EffectId> realEffects = new ArrayList<> ();
        List<EffectId> funStickerEffects = new ArrayList<> ();
        for (EffectId effectId : effectIds) {
            if (effectId.type != PerfectEffect.FUN_STICKER) {
                realEffects.add(effectId);
            } else {
                funStickerEffects.add(effectId);
            }
        }

        return ApplyController.prepareEffectIds(applyEffectCtrl, liveSettingCtrl, isSlider, realEffects, reshapeEffectIds, 0, 0)
                .compose(upstream -> upstream
                        .map(effects -> ApplyController.buildApplyInfo(ApplyEffectCtrl.ALL_PHOTO_EFFECTS, applyEffectCtrl, effects, isSlider))
                        .observeOn(applyScheduler)
                        .compose(applyInfoSingle -> applyInfoSingle.flatMap(applyInfo -> {
                            // Stale check on applyScheduler, right before the configuration is
                            // handed to the GL side.
                            checkApplyTaskSN(applyTaskSN);
                            return FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(applyInfo.configuration), MoreExecutors.directExecutor())
                                    .observeOn(Schedulers.io())
                                    .flatMap(bitmap -> Single.just(applyInfo)
                                            .compose(ApplyController.trackApplied(effectRegistry, liveSettingCtrl))
                                            .map(ignored -> bitmap));
                        })));
    }

    /**
     * Applies settings whose SKUs need no download. Only applyTaskSN is incremented, so it
     * supersedes pending applies, including the apply step of a running download.
     */
    final void applySkus(List<VtoSetting> vtoSettings, EffectConfig effectConfig, ApplyCallback callback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(vtoSettings, "vtoSettings can't be null");
        Objects.requireNonNull(effectConfig, "effectConfig can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[applySkus] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }
        ImmutableList<VtoSetting> copiedVtoSettings = ImmutableList.copyOf(vtoSettings);
        Logger2.info("PhotoMakeupInternal", "[applySkus] copiedVtoSettings=" + String.valueOf(copiedVtoSettings));
        final int applyTaskSN = this.applyTaskSN.incrementAndGet();
        Single<List<VtoSetting>> listSingle;
        Function<List<VtoSetting>, Single<Bitmap>> function;
        // Both branches hand the resolved list to the same applyVtoSettings call; only the way the
        // list is resolved differs.
        if (PerfectLib.configuration.mappingMode) {
            listSingle = Observable.fromIterable(copiedVtoSettings)
                    .subscribeOn(Schedulers.io())
                    .concatMapSingle(vtoSetting -> {
                        if (DalveTroManager.isValidSkuId(vtoSetting.dalveTroGuid)) {
                            return Single.just(vtoSetting);
                        }
                        // Uses the strict mapping lookup, where downloadAndApplySkus handles
                        // NOT_FOUND by falling back to the SKU GUID.
                        return ProductMappingUtility.observeMappedIdStrict(vtoSetting.productGuid, vtoSetting.skuGuid)
                                .map(mapping -> VtoSetting.builder(vtoSetting).setProductGuid(mapping.getSkuGuid()).setSkuGuid(mapping.getSkuItemGuid()).build());
                    })
                    .toList();
            function = mappedVtoSettings -> applyVtoSettings(applyTaskSN, mappedVtoSettings, effectConfig);
        } else {
            // Resolves missing product GUIDs with false, where the download path passes true.
            listSingle = ApplyEffectUtility.resolveNoSkuGuidSettings(copiedVtoSettings, false);
            function = mappedVtoSettings -> applyVtoSettings(applyTaskSN, mappedVtoSettings, effectConfig);
        }
        // Order: resolve the settings, render them, run applyDefaultEffects, then report on main.
        Disposable disposable = listSingle
                .flatMap(function)
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[applySkus] succeed.");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[applySkus] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[applySkus] failed.", throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Applies effect ids and reshape ids. The compare flag is forwarded as isSlider to
     * applyEffectIdsBitmap.
     */
    final void applyEffectIds(List<EffectId> effectIds, List<ReshapeEffectId> reshapeEffectIds, boolean compare, final ApplyCallback callback, FunStickerActionHintCallback funStickerActionHintCallback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(effectIds, "effectIds can't be null");
        Objects.requireNonNull(reshapeEffectIds, "reshapeEffectIds can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[applyEffectIds] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }
        Logger2.info("PhotoMakeupInternal", "[applyEffectIds] start");
        Logger2.info("PhotoMakeupInternal", "EffectIDs = " + effectIds);
        // invalidate pending apply tasks
        final int applyTaskSN = this.applyTaskSN.incrementAndGet();
        Single<Bitmap> bitmapSingle;
        // In mapping mode, ids are mapped strictly to new product and SKU GUIDs one at a time in
        // input order, before rendering.
        if (PerfectLib.configuration.mappingMode) {
            bitmapSingle = Observable.fromIterable(effectIds)
                    .subscribeOn(Schedulers.io())
                    .concatMapSingle(effectId -> {
                        // Skin smoother ids and the NO_MAPPING_EFFECTS modes keep their GUIDs as
                        // given.
                        if (effectId.type.beautyMode == BeautyMode.SKIN_SMOOTHER || NO_MAPPING_EFFECTS.contains(effectId.type.beautyMode)) {
                            return Single.just(effectId);
                        }
                        return ProductMappingUtility.observeMappedIdStrict(effectId.productGuid, effectId.skuGuid)
                                .map(mapping -> EffectId.toBuilder(effectId).setProductGuid(mapping.getSkuGuid()).setSkuGuid(mapping.getSkuItemGuid()).build());
                    })
                    .toList()
                    .flatMap(mappedEffectIds -> applyEffectIdsBitmap(applyTaskSN, compare, mappedEffectIds, reshapeEffectIds));
        } else {
            // defer delays the preparation until subscription, so it runs on the io thread rather
            // than the caller's.
            bitmapSingle = Single.defer(() -> applyEffectIdsBitmap(applyTaskSN, compare, effectIds, reshapeEffectIds))
                    .subscribeOn(Schedulers.io());
        }
        Disposable disposable = bitmapSingle
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[applyEffectIds] success");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[applyEffectIds] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[applyEffectIds] failed", throwable);
                    callback.onFailure(throwable);
                });

        photoMakeup.taskDisposables.add(disposable);
    }

    /**
     * Changes intensities per effect. Configuration builders come from the current live settings
     * on the GL thread; they are turned into one wrapper on io, rendered, and passed through
     * applyDefaultEffects.
     */
    final void setIntensities(Map<PerfectEffect, int[]> intensities, final ApplyCallback callback) {
        ErrorReporter.check();
        photoMakeup.assertNotReleased();
        Objects.requireNonNull(intensities, "intensities can't be null");
        Objects.requireNonNull(callback, "callback can't be null");
        try {
            validateState();
        } catch (Throwable throwable) {
            AppRuntime.postToMain(() -> {
                Logger2.error("PhotoMakeupInternal", "[setIntensities] failed", throwable);
                callback.onFailure(throwable);
            });
            return;
        }

        Logger2.info("PhotoMakeupInternal", "[setIntensities] start. intensities=" + intensities);

        // Created and queued on the GL thread immediately, so the builders reflect the settings at
        // call time.
        ListenableFutureTask<List<ApplyEffectCtrl.ConfigurationBuilder>> configurationBuildersFuture = ListenableFutureTask.create(() -> ApplyController.buildIntensityConfigurations(applyEffectCtrl, liveSettingCtrl, intensities));
        frameProcessingThread.runOnGLThread(configurationBuildersFuture);
        // Lists.transform returns a lazy view, so each builder's build() runs when the wrapper
        // reads the list, not in the map step itself.
        Disposable disposable = Single.defer(() -> FutureBridge.fromFuture(configurationBuildersFuture, MoreExecutors.directExecutor()))
                .observeOn(Schedulers.io())
                .map(configurationBuilders -> new ApplyEffectCtrl.ConfigurationWrapper(Lists.transform(configurationBuilders, ApplyEffectCtrl.ConfigurationBuilder::build)))
                .flatMap(configurationWrapper -> FutureBridge.fromFuture(frameProcessingThread.applyConfiguration(configurationWrapper), MoreExecutors.directExecutor()))
                .flatMap(this::applyDefaultEffects)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    Logger2.info("PhotoMakeupInternal", "[setIntensities] complete");
                    callback.onSuccess(bitmap);
                }, throwable -> {
                    if (throwable instanceof StacklessRuntimeException) {
                        Logger2.warn("PhotoMakeupInternal", "[setIntensities] task canceled.", throwable);
                        return;
                    }
                    Logger2.error("PhotoMakeupInternal", "[setIntensities] failed", throwable);
                    callback.onFailure(throwable);
                });
        photoMakeup.taskDisposables.add(disposable);
    }
}
