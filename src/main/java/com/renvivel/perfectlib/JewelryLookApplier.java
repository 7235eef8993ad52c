/*
 * Applies jewelry looks and SKU settings and reports a rendered Bitmap through callbacks.
 * apply(LookSetting) starts on the main thread. Unless the cache strategy is CACHE_ONLY, a step on
 * a single-thread download scheduler feeds a mapping step on a single-thread apply scheduler;
 * CACHE_ONLY runs one step on the apply scheduler. Either way the outcome reaches the callback on
 * the main thread. Counters bumped by each apply let the static stage methods reject a superseded
 * request with StacklessRuntimeException, which the handlers log as a cancellation. SKU,
 * effect-id, clear and query calls, and the final bitmap build, go to a JewelryVtoApplierEngine
 * built around this applier.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Effect;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Look;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import color.ValueParser;
import lookdb.LookTable;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.fennero.camera.PatternInfo;
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import com.renvivel.perfectlib.ymk.model.ItemSubType;
import beauty.util.TemplateUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import analytics.MakeupParams;
import app.common.ErrorReporter;
import app.prefs.Logger2;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import feature.EventFeature;
import feature.FeatureType;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.util.concurrent.ListenableFuture;

abstract class JewelryLookApplier extends JewelryVtoApplier {
    /**
     * Read once from PerfectLib.configuration at construction and passed to every look download,
     * so a later reassignment of the configuration's image source does not reach this applier.
     */
    final Configuration.ImageSource imageSource;
    /**
     * Engine built with this applier as its host; it serves the SKU, effect-id, clear and query
     * calls and builds the final bitmap for renderPatterns.
     */
    private final EffectApplier jewelryApplier;
    /**
     * Shared with the engine; every subscription that apply creates is added here, so disposing it
     * disposes pending look tasks.
     */
    private final CompositeDisposable taskManager;
    /**
     * Log tag, and also the prefix of both executor thread names.
     */
    final String tag;
    /**
     * Page recorded on every tryout event sent for an applied look.
     */
    final TryoutEvent.TryoutPage templateSource;
    /**
     * Single-thread, so look download steps run one at a time in submission order.
     */
    private final Scheduler downloadExecutor;
    /**
     * Single-thread, so mapping steps and cache-only steps run one at a time and never overlap.
     */
    private final Scheduler applyExecutor;
    /**
     * Bumped by each apply that is not CACHE_ONLY; access$4900 rejects any task whose number no
     * longer matches it.
     */
    final AtomicInteger currentDownloadTaskSN = new AtomicInteger();
    /**
     * Cancelable of the latest download; apply cancels it before it starts the next one. Only
     * apply, which runs on the main thread, reads or replaces it, so it is a plain field.
     */
    private Cancelable currentDownloadCancelable = DownloadTaskCancelable.NOP;
    /**
     * Bumped by every apply; checkApplyTaskSN compares against it so that a superseded mapping or
     * cache-only step stops before doing work.
     */
    private final AtomicInteger currentApplyTaskSN = new AtomicInteger();

    /**
     * Runs in each apply(LookSetting) right after the main-thread check and before lookSetting is
     * validated, so it also runs for a null lookSetting.
     */
    abstract void prepare();

    /**
     * Builds two single-thread schedulers named after the tag, plus an engine that receives this
     * applier, the tag, the shared disposable and the tryout page.
     */
    JewelryLookApplier(String str, CompositeDisposable lookEffectListener, TryoutEvent.TryoutPage tryoutPage) {
        this.imageSource = PerfectLib.configuration.imageSource;
        this.tag = str;
        this.taskManager = lookEffectListener;
        this.templateSource = tryoutPage;
        this.downloadExecutor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(str + "#downloadTaskExecutor").build()));
        this.applyExecutor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(str + "#applyTaskExecutor").build()));
        this.jewelryApplier = new JewelryVtoApplierEngine(this, str, lookEffectListener, PerfectEffect.JEWELRY, tryoutPage);
    }

    @Override
    public Cancelable apply(LookSetting lookSetting, JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        // Required because currentDownloadCancelable is a plain field replaced below and because
        // results come back on the main thread.
        ErrorReporter.checkMainThread();
        prepare();
        Objects.requireNonNull(lookSetting, "lookSetting can't be null");
        // A null callback becomes NOP, so the proxy and the result handlers can call it without
        // null checks.
        JewelryVtoApplier.DownloadAndApplyCallback nonNullCallback = downloadAndApplyCallback == null
                ? JewelryVtoApplier.DownloadAndApplyCallback.NOP : downloadAndApplyCallback;
        JewelryVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback2 = Proxies.createProxy(
                JewelryVtoApplier.DownloadAndApplyCallback.class, nonNullCallback);
        // A failing onApplyStart is reported through the callback on the main thread. Nothing is
        // scheduled, and both counters stay unchanged.
        try {
            onApplyStart();
        } catch (Throwable th) {
            AppRuntime.postToMain(DownloadFailureRunnable.create(this, th, downloadAndApplyCallback2));
            return DownloadTaskCancelable.NOP;
        }
        // Read on each call, so a change to PerfectLib.downloadCacheStrategy applies from the next
        // apply on.
        DownloadCacheStrategy downloadCacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger2.debug(this.tag, "[apply] lookSetting=" + lookSetting + ", cacheStrategy=" + downloadCacheStrategy);
        String str = lookSetting.getLookGuid();
        if (downloadCacheStrategy != DownloadCacheStrategy.CACHE_ONLY) {
            // Both counters move before the old download is canceled. With numbers 3 and 5 in
            // flight, this call takes 4 and 6, so an earlier task that checks its number sees a
            // mismatch and throws StacklessRuntimeException, which access$5100 only logs.
            int incrementAndGet = this.currentDownloadTaskSN.incrementAndGet();
            int incrementAndGet2 = this.currentApplyTaskSN.incrementAndGet();
            this.currentDownloadCancelable.cancel();
            DownloadTaskCancelable downloadTaskCancelable = new DownloadTaskCancelable("downloadAndApplyLook");
            this.currentDownloadCancelable = downloadTaskCancelable;
            LookHandler instance = LookHandler.getInstance();
            // Cancel the download when the look handler is released, or right away if there is none.
            if (instance != null) {
                Logger2.debug(this.tag, "[cancelOnReleased] add cancelable \"" + downloadTaskCancelable + "\" to taskDisposables");
                instance.taskDisposables.add(Disposables.fromAction(CancelAction.of(downloadTaskCancelable)));
            } else {
                Logger2.debug(this.tag, "[cancelOnReleased] cancelable \"" + downloadTaskCancelable + "\" cancel directly");
                downloadTaskCancelable.cancel();
            }
            // The download callable runs on downloadExecutor with the download number, the mapper
            // runs on applyExecutor with the apply number, and both handlers run on the main
            // thread.
            Disposable subscribe = Single.fromCallable(DownloadAndApplyCallable.create(this, incrementAndGet, str, downloadCacheStrategy, downloadAndApplyCallback2, downloadTaskCancelable))
                    .subscribeOn(this.downloadExecutor).observeOn(this.applyExecutor)
                    .map(LookMapper.create(this, incrementAndGet2, str)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> access$5000(this, str, downloadAndApplyCallback2, (Optional) result), e -> access$5100(this, str, downloadAndApplyCallback2, (Throwable) e));
            // Tracked so that disposing taskManager stops the chain; the returned cancelable is
            // handed to the download step, not to the mapping step.
            this.taskManager.add(subscribe);
            return downloadTaskCancelable;
        }
        // CACHE_ONLY has no download, so only the apply counter moves and the previous download
        // cancelable stays as it is. The caller gets NOP rather than a cancelable tied to this
        // task.
        Disposable subscribe2 = Single.fromCallable(NailDataCallable.create(this, this.currentApplyTaskSN.incrementAndGet(), str))
                .subscribeOn(this.applyExecutor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> access$5400(this, str, downloadAndApplyCallback2, (Optional) result), e -> access$5500(this, str, downloadAndApplyCallback2, (Throwable) e));
        this.taskManager.add(subscribe2);
        return DownloadTaskCancelable.NOP;
    }

    void onApplyStart() {
    }

    /**
     * Throws when another apply has started since this task took sn, for example sn 5 while the
     * counter is at 6. StacklessRuntimeException is the type the result handlers treat as a
     * cancellation.
     */
    final void checkApplyTaskSN(int sn) {
        int currentSn = this.currentApplyTaskSN.get();
        if (currentSn == sn) {
            return;
        }
        throw new StacklessRuntimeException("currentApplyTaskSN(" + currentSn + ") != expectedApplyTaskSN(" + sn + ")");
    }

    @Override
    public Cancelable apply(List<VtoSetting> list, JewelryVtoApplier.ApplyCallback applyCallback) {
        return this.jewelryApplier.applySkus(list, nonNullApplyCallback(applyCallback));
    }

    /**
     * Database-only look step. It checks the apply number before any work and reads the look. It
     * fails with LookNotFoundException when the look is absent and with IllegalStateException when
     * it is not a jewelry look. Otherwise it builds the layers, sends a tryout event carrying the
     * guid and the layer parameters, and renders.
     */
    static Optional access$4700(JewelryLookApplier applier, int applyTaskSN, String lookGuid) throws Exception {
        applier.checkApplyTaskSN(applyTaskSN);
        Optional<YMKPrimitiveData.Look> lookResult = ApplyEffectUtility.getLookFromDatabase(lookGuid);
        if (!lookResult.isPresent()) {
            throw new LookNotFoundException("Look guid=" + lookGuid + " is not in database.");
        }
        YMKPrimitiveData.Look look = lookResult.get();
        Preconditions.checkState(LookTable.Type.of(look.getType()) == LookTable.Type.JEWELRY, "This is not a jewelry look.");
        List<BitmapLayer> list = applier.buildPatterns(look);
        TryoutEvent event = new TryoutEvent(EventFeature.Jewelry, applier.templateSource);
        event.putLookGuid(lookGuid);
        MakeupParams.fillAll(list, event);
        event.send();
        return applier.renderPatterns(list);
    }

    /**
     * Does the same as access$4700 for a look already in hand, so the look's type is not checked
     * again here.
     */
    static Optional access$4800(JewelryLookApplier applier, int applyTaskSN, String lookGuid, YMKPrimitiveData.Look look) throws Exception {
        applier.checkApplyTaskSN(applyTaskSN);
        List<BitmapLayer> list = applier.buildPatterns(look);
        TryoutEvent event = new TryoutEvent(EventFeature.Jewelry, applier.templateSource);
        event.putLookGuid(lookGuid);
        MakeupParams.fillAll(list, event);
        event.send();
        return applier.renderPatterns(list);
    }

    /**
     * Download step. It rejects a superseded task before any download work. blockingGet then holds
     * the download thread until the look arrives, forwarding progress to the callback, so the next
     * download task waits for this one. A result that is not a jewelry look fails with
     * IllegalStateException.
     */
    static YMKPrimitiveData.Look access$4900(JewelryLookApplier applier, int downloadTaskSN, String lookGuid, DownloadCacheStrategy strategy,
            JewelryVtoApplier.DownloadAndApplyCallback callback, DownloadTaskCancelable cancelable) throws Exception {
        int current = applier.currentDownloadTaskSN.get();
        if (current != downloadTaskSN) {
            throw new StacklessRuntimeException("currentDownloadTaskSN(" + current
                    + ") != expectedDownloadTaskSN(" + downloadTaskSN + ")");
        }
        Configuration.ImageSource imageSource = applier.imageSource;
        YMKPrimitiveData.Look look = (YMKPrimitiveData.Look) (ApplyEffectUtility.getDownloadAndApplyLookSingle(lookGuid, strategy, imageSource, DownloadProgressAdapter.create(callback), cancelable).blockingGet());
        Preconditions.checkState(LookTable.Type.of(look.getType()) == LookTable.Type.JEWELRY, "This is not a jewelry look.");
        return look;
    }

    /**
     * Builds one layer for each ring, bracelet or watch effect, in the look's effect order. Other
     * beauty modes add nothing, so a look without such effects gives an empty list. A jewelry
     * effect without a pattern guid throws NullPointerException.
     */
    final List<BitmapLayer> buildPatterns(YMKPrimitiveData.Look look) {
        ArrayList arrayList = new ArrayList();
        for (YMKPrimitiveData.Effect effect : look.getEffects()) {
            if (BeautyMode.RING == effect.getBeautyMode()) {
                String patternGuid = effect.getExternalPatternGuid();
                Objects.requireNonNull(patternGuid, "pattern guid should not be null.");
                arrayList.add(createRingLayer(effect, patternGuid));
            } else if (BeautyMode.BRACELET == effect.getBeautyMode() || BeautyMode.WATCH == effect.getBeautyMode()) {
                String patternGuid2 = effect.getExternalPatternGuid();
                Objects.requireNonNull(patternGuid2, "pattern guid should not be null.");
                arrayList.add(createWristLayer(effect, patternGuid2));
            }
        }
        return arrayList;
    }

    /**
     * A look's ring effect as a ring layer: the pattern's model and intensities; the effect's back and palm ratios and
     * finger when it gives them, else the pattern's (an unparsable ratio is 0). The layer names the effect's SKU and palette.
     */
    private static BitmapLayer createRingLayer(YMKPrimitiveData.Effect effect, String patternGuid) {
        final JSONObject info = effect.getColorInfo().toJsonObject();
        // Uses the first pattern for the guid; an empty query result makes get(0) throw.
        final PatternInfo template = TemplateQuery.queryPatterns(patternGuid).get(0);
        // optString gives "" for a missing key, and orElse turns that into the pattern's value. A
        // back ratio of "0.3" is used as 0.3; a missing one falls back to the pattern's ratio.
        return BitmapLayer.create(PerfectEffect.RING, info.optString("sku_guid"), effect.getColorLabel())
                .withFilePath(template.getModelPath())
                .withBackRatio(TemplateUtils.parseFloatOr(orElse(info.optString("object_distance_ratio_back"), template.getBackRatio()), 0f))
                .withPalmRatio(TemplateUtils.parseFloatOr(orElse(info.optString("object_distance_ratio_palm"), template.getPalmRatio()), 0f))
                .withIntensities(template.getIntensities())
                .withPosition(RingPosition.of(info.optString("position")))
                .build();
    }

    /** A look's bracelet or watch effect as a wrist layer: the pattern's model and placement, the effect's distance ratio or the pattern's. */
    private static BitmapLayer createWristLayer(YMKPrimitiveData.Effect effect, String patternGuid) {
        final JSONObject info = effect.getColorInfo().toJsonObject();
        final PatternInfo template = TemplateQuery.queryPatterns(patternGuid).get(0);
        // The effect type comes from the effect's beauty mode with no sub-type. The distance ratio
        // follows the same empty-string fallback as the ring ratios.
        return BitmapLayer.builder(PerfectEffect.of(effect.getBeautyMode(), ItemSubType.NONE), info.optString("sku_guid"), effect.getColorLabel())
                .setModelPath(template.getModelPath())
                .setDistanceRatio(TemplateUtils.parseFloatOr(orElse(info.optString("object_distance_ratio"), template.getObjectDistanceRatio()), 0f))
                .setPlacement(template.getPlacement())
                .build();
    }

    /**
     * Only the empty string counts as missing; value must not be null.
     */
    private static String orElse(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    /**
     * Lets the engine call the callback without null checks.
     */
    private static JewelryVtoApplier.ApplyCallback nonNullApplyCallback(JewelryVtoApplier.ApplyCallback applyCallback) {
        return applyCallback != null ? applyCallback : JewelryVtoApplier.ApplyCallback.NOP;
    }

    /**
     * Success handler on the main thread; an absent result reaches the callback as a null Bitmap.
     */
    static void access$5000(JewelryLookApplier applier, String lookGuid, JewelryVtoApplier.DownloadAndApplyCallback callback, Optional result)
            throws Exception {
        Logger2.debug(applier.tag, "[downloadAndApplyLook] complete. lookGuid=" + lookGuid);
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void access$5100(JewelryLookApplier applier, String lookGuid, JewelryVtoApplier.DownloadAndApplyCallback callback, Throwable e)
            throws Exception {
        // Counter checks reject stale tasks with StacklessRuntimeException, so any error of that
        // type is logged as a warning and the callback is not called: a superseded caller hears
        // nothing. Any other error goes to onFailure.
        boolean canceled = e instanceof StacklessRuntimeException;
        String tag = applier.tag;
        if (canceled) {
            Logger2.warn(tag, "[downloadAndApplyLook] task canceled. lookGuid=" + lookGuid, e);
            return;
        }
        Logger2.error(tag, "[downloadAndApplyLook] failed. lookGuid=" + lookGuid, e);
        callback.onFailure(e);
    }

    /**
     * Logs the error under the apply tag and passes it to the callback.
     */
    static void access$5200(JewelryLookApplier applier, Throwable e, JewelryVtoApplier.DownloadAndApplyCallback callback) {
        Logger2.error(applier.tag, "[apply] failed", e);
        callback.onFailure(e);
    }

    /**
     * Appends the layers for each ring, bracelet or watch setting to allLayers. Settings of any other
     * item type add nothing.
     */
    static void access$5300(JewelryLookApplier applier, List settings, List allLayers) {
        // Each setting's SKU category picks its builder, and each builder sees a one-element list,
        // so allLayers keeps the settings' order.
        for (VtoSetting setting : (List<VtoSetting>) settings) {
            SkuEntity skuInfo = ApplyEffectUtility.querySkuForSetting(setting);
            List<BitmapLayer> layers;
            if (ValueParser.toCategory(skuInfo.getType()) == FeatureType.RING) {
                layers = RingVtoApplierBase.buildRingEffects(Collections.singletonList(setting));
            } else if (ValueParser.toCategory(skuInfo.getType()) == FeatureType.BRACELET) {
                layers = AbstractBraceletVtoApplier.toBraceletEffects(Collections.singletonList(setting));
            } else {
                if (ValueParser.toCategory(skuInfo.getType()) != FeatureType.WATCH) {
                    continue;
                }
                layers = TalvaLinApplierBase.buildWatchSettings(Collections.singletonList(setting));
            }
            allLayers.addAll(layers);
        }
    }

    /**
     * Cache-only success on the main thread; as in access$5000, an absent result becomes a null
     * Bitmap.
     */
    static void access$5400(JewelryLookApplier applier, String lookGuid, JewelryVtoApplier.DownloadAndApplyCallback callback, Optional result)
            throws Exception {
        Logger2.debug(applier.tag, "[applyLookGuid] complete. lookGuid=" + lookGuid);
        callback.onSuccess((Bitmap) result.orNull());
    }

    static void access$5500(JewelryLookApplier applier, String lookGuid, JewelryVtoApplier.DownloadAndApplyCallback callback, Throwable e)
            throws Exception {
        // Applies the same rule as access$5100 to the cache-only path: a stale-task error is only
        // logged, and any other error reaches onFailure.
        boolean canceled = e instanceof StacklessRuntimeException;
        String tag = applier.tag;
        if (canceled) {
            Logger2.warn(tag, "[applyLookGuid] task canceled. lookGuid=" + lookGuid, e);
            return;
        }
        Logger2.error(tag, "[applyLookGuid] failed. lookGuid=" + lookGuid, e);
        callback.onFailure(e);
    }

    abstract ListenableFuture<Bitmap> createBitmapFuture();

    /**
     * Goes through the engine's buildBitmapResult, not through renderBitmap.
     */
    final Optional<Bitmap> renderPatterns(List<BitmapLayer> list) {
        return this.jewelryApplier.buildBitmapResult(list);
    }

    abstract ListenableFuture<Bitmap> renderBitmap(List<BitmapLayer> list);

    @Override
    public void applyEffectIds(List<EffectId> list, JewelryVtoApplier.ApplyCallback applyCallback) {
        this.jewelryApplier.applyEffectIds(list, nonNullApplyCallback(applyCallback));
    }

    @Override
    public void clearAllEffects(JewelryVtoApplier.ApplyCallback applyCallback) {
        this.jewelryApplier.clearAllEffects(nonNullApplyCallback(applyCallback));
    }

    @Override
    public void getEffectIds(JewelryVtoApplier.EffectIdCallback effectIdCallback) {
        this.jewelryApplier.getEffectIds(effectIdCallback);
    }

    @Override
    public void getProductIds(JewelryVtoApplier.ProductIdCallback productIdCallback) {
        this.jewelryApplier.getProductIds(productIdCallback);
    }

    /**
     * Lets the engine run the work it still holds pending; the look tasks and counters are not
     * touched here.
     */
    public final void release() {
        this.jewelryApplier.runPending();
    }
}
