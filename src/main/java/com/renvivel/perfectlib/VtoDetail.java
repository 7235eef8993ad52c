/*
 * Chooses and holds the try-on detail for one product and SKU pair, and answers three asynchronous
 * queries (palettes, patterns, wearing styles) through a VtoObject.Callback. The static create
 * method picks one of three variants from the product's beauty mode and the SKU item's extra data,
 * and each variant answers the queries its own way. Simple answers are posted to the main thread
 * with AppRuntime.postToMain. Answers that read the pattern database or the effect repository run
 * as RxJava pipelines on the io scheduler and arrive on the main thread. In those pipelines a
 * StacklessRuntimeException is logged as a cancellation and swallowed, so the callback then
 * receives neither onSuccess nor onFailure.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.runtime.AppRuntime;
import pattern.PatternPaletteDao;
import app.common.ErrorReporter;
import app.prefs.Logger2;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Keep
@KeepPublicClassMembers
public abstract class VtoDetail {
    @NonNull
    static final VtoDetail EMPTY = new EmptyVtoDetail();

    /**
     * These two fields are null only through the private constructor; the two-argument constructor
     * rejects null.
     */
    @Nullable final ProductInfo product;
    @Nullable final SkuInfo sku;

    private VtoDetail() {
        product = null;
        sku = null;
    }

    // Lets the shared empty instance reach the private constructor.
    VtoDetail(byte unused) {
        this();
    }

    /**
     * Throws NullPointerException on either null argument, so every variant built by create has
     * both fields set.
     */
    VtoDetail(@NonNull ProductInfo product, @NonNull SkuInfo sku) {
        this.product = Objects.requireNonNull(product);
        this.sku = Objects.requireNonNull(sku);
    }

    /**
     * EARRINGS always maps to EarringsDetail, and NAIL maps to it only when the item's extra data
     * is non-empty. Every other case goes to MajorDetail when TemplateUtils.isPatternMajor accepts
     * the mode, and to PaletteMajorDetail otherwise. For example, a NAIL item with empty extra
     * data falls through to the pattern-major test.
     */
    @NonNull
    static VtoDetail create(@NonNull ProductInfo product, @NonNull SkuInfo sku, @NonNull SkuItem item) {
        final BeautyMode mode = product.beautyMode;
        if (mode == BeautyMode.EARRINGS ||
                (mode == BeautyMode.NAIL && !TextUtils.isEmpty(item.getExtraData()))) {
            // The earrings variant reads the item's pattern data, so its constructor throws if
            // that data is null.
            return new EarringsDetail(product, sku, item);
        }

        if (TemplateUtils.isPatternMajor(product.beautyMode)) {
            return new MajorDetail(product, sku);
        } else {
            return new PaletteMajorDetail(product, sku);
        }
    }

    public abstract void getPalettes(@NonNull VtoObject.Callback<VtoPalette> callback);

    public abstract void getPatterns(@NonNull VtoObject.Callback<VtoPattern> callback);

    public abstract void getWearingStyles(@NonNull VtoObject.Callback<VtoWearingStyle> callback);

    /**
     * Variant in which the SKU itself is the single pattern: getPatterns yields one PatternMajor,
     * and the wearing-style helper delivers an empty list.
     */
    static final class MajorDetail extends VtoDetail {

        MajorDetail(@NonNull ProductInfo product, @NonNull SkuInfo sku) {
            super(product, sku);
        }

        @Override
        public final void getPalettes(@NonNull final VtoObject.Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Objects.requireNonNull(sku, "skuInfo can't be null");

            Logger2.i("VtoDetailPatternMajor", "[getPalettes] start");

            final SkuInfo skuInfo = this.sku;
            // Tests the SKU's own mode rather than product.beautyMode, which create used to choose
            // this variant.
            if (skuInfo.mode == BeautyMode.EYE_CONTACT) {
                // Eye contact SKUs report an empty palette list.
                AppRuntime.postToMain(VtoDetailRunnable.create(callback));
            } else {
                // Other modes build a PatternMajor from the same product and SKU and hand it this
                // callback unchanged.
                VtoPattern pattern = new VtoPattern.PatternMajor(product, skuInfo);
                pattern.getPalettes(callback);
            }
        }

        /**
         * Delivers an empty palette list; unlike the sibling helpers it logs nothing.
         */
        static void notifyCallback(VtoObject.Callback<VtoPalette> callback) {
            callback.onSuccess(Collections.emptyList());
        }

        @Override
        public final void getPatterns(@NonNull final VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetailPatternMajor", "[getPatterns] start");
            AppRuntime.postToMain(VtoDetailRunnable2.create(this, callback));
        }

        /**
         * Wraps this detail's product and SKU in one PatternMajor and delivers it as an
         * unmodifiable one-element list.
         */
        static void access$4700(MajorDetail detail, VtoObject.Callback<VtoPattern> callback) {
            Logger2.i("VtoDetailPatternMajor", "[getPatterns] singleton list");
            callback.onSuccess(Collections.singletonList(new VtoPattern.PatternMajor(detail.product, detail.sku)));
        }

        @Override
        public final void getWearingStyles(@NonNull final VtoObject.Callback<VtoWearingStyle> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetailPatternMajor", "[getWearingStyles] start");
            AppRuntime.postToMain(VtoCallbackRunnable3.create(callback));
        }

        /**
         * Delivers an empty list, because this variant defines no wearing styles.
         */
        static void deliverEmptyWearingStyles(VtoObject.Callback<VtoWearingStyle> callback) {
            Logger2.i("VtoDetailPatternMajor", "[getWearingStyles] empty list");
            callback.onSuccess(Collections.emptyList());
        }
    }

    /**
     * Variant whose SKU holds palettes: patterns come from the pattern-palette table, and in
     * contour mode each sub item becomes its own palette and its own pattern.
     */
    static final class PaletteMajorDetail extends VtoDetail {

        PaletteMajorDetail(@NonNull ProductInfo product, @NonNull SkuInfo sku) {
            super(product, sku);
        }

        /**
         * Runs a blocking database query for every pattern GUID linked to the SKU, then resolves
         * each GUID through EffectRepository. IDs that cannot be resolved, and those that
         * shouldSkipSubItem rejects for this beauty mode, are logged and dropped, and query order
         * is kept. Example: three IDs, one missing and one rejected, give a one-element list.
         */
        @NonNull
        static List<SubItemInfo> createPatternInfos(@NonNull ProductInfo product, @NonNull SkuInfo sku) {

            ErrorReporter.check();
            final List<String> subItemIds = PatternPaletteDao.queryPatternGuids(YMKDatabase.getReadableDatabase2(), sku.guid, null, false);
            ImmutableList.Builder<SubItemInfo> subItemsBuilder = ImmutableList.builder();
            for (String id : subItemIds) {
                YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(id);
                if (pattern == null) {
                    Logger2.warn("VtoDetail$PaletteMajor", "[createPatternInfos] can not get pattern, ID=" + id);
                    continue;
                }

                if (!SubItemInfo.shouldSkipSubItem(product.beautyMode, pattern.getMaterial())) {
                    subItemsBuilder.add(SubItemInfo.fromPattern(pattern));
                } else {
                    Logger2.warn("VtoDetail$PaletteMajor", "[createPatternInfos] unsupported 2D pattern, ID=" + id);
                }
            }

            // The hair dye fallback tests the raw query result, not the built list. If IDs exist
            // but all of them are dropped, the result stays empty. The placeholder has an empty
            // category and an empty image path.
            if (product.beautyMode == BeautyMode.HAIR_DYE && subItemIds.isEmpty()) {
                SubItemInfo hdPalette = new SubItemInfo.Builder()
                        .setGuid("hairdye_pattern_one_color_full")
                        .setCategory("")
                        .setImagePath("")
                        .build();
                subItemsBuilder.add(hdPalette);
            }

            // The result is an ImmutableList, so callers cannot add to it.
            return subItemsBuilder.build();
        }

        @Override
        public final void getPalettes(@NonNull final VtoObject.Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetail$PaletteMajor", "[getPalettes] start");
            // Single.defer builds the list only on subscription, on the io thread. Contour mode
            // yields one SubPalette per sub item of the SKU, in sub-item order. Any other mode
            // yields exactly one PatternMajorPalette for the whole SKU. The list is delivered on
            // the main thread.
            ApplyEffectUtility.applySkuResult(Single.defer(() -> (TemplateUtils.isContourMode(sku.mode)
                            ? Observable.fromIterable(SubItemInfo.getSubItems(sku))
                                    .map(palette -> new VtoPalette.SubPalette(product, sku, palette))
                            : Observable.fromArray(new VtoPalette.PatternMajorPalette[]{new VtoPalette.PatternMajorPalette(product, sku)}))
                            .cast(VtoPalette.class)
                            .toList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoDetailConsumer.create(callback), VtoErrorConsumer3.create(callback)));
        }

        static void notifyDetail(VtoObject.Callback<VtoPalette> callback, List<VtoPalette> list) {
            Logger2.i("VtoDetail$PaletteMajor", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /**
         * A StacklessRuntimeException counts as a cancellation: it is logged at warn level and the
         * callback gets no call at all. Any other error is passed to onFailure.
         */
        static void notifyFailure(VtoObject.Callback<VtoPalette> callback, Throwable e) {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoDetail$PaletteMajor", "[getPalettes] task canceled.", e);
                return;
            }
            Logger2.error("VtoDetail$PaletteMajor", "[getPalettes] failed.", e);
            callback.onFailure(e);
        }

        @Override
        public final void getPatterns(@NonNull VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetail$PaletteMajor", "[getPatterns] start");

            // Sub items load on io, are mapped on computation and arrive as one list on the main
            // thread. An exception from createPatternInfos reaches the error consumer rather than
            // being thrown from this method.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable(() -> createPatternInfos(product, sku)).flatMapIterable(list -> list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(patternInfo -> {
                        // Contour modes use the SubPalette pattern type and all other modes use
                        // PaletteMajor; both wrap the same sub item.
                        if (TemplateUtils.isContourMode(sku.mode)) {
                            return new VtoPattern.SubPalette(product, patternInfo);
                        }
                        return new VtoPattern.PaletteMajor(product, patternInfo);
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoDetailResultConsumer.of(callback), VtoObjectErrorConsumer.create(callback)));
        }

        static void access$5500(VtoObject.Callback<VtoPattern> callback, List<VtoPattern> list) {
            Logger2.i("VtoDetail$PaletteMajor", "[getPatterns] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /**
         * Applies the same cancellation rule as notifyFailure, here for pattern results.
         */
        static void notifyError(VtoObject.Callback<VtoPattern> callback, Throwable e) {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoDetail$PaletteMajor", "[getPatterns] task canceled.", e);
                return;
            }
            Logger2.error("VtoDetail$PaletteMajor", "[getPatterns] failed.", e);
            callback.onFailure(e);
        }

        @Override
        public final void getWearingStyles(@NonNull VtoObject.Callback<VtoWearingStyle> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetail$PaletteMajor", "[getWearingStyles] start");

            // This variant has no wearing styles, so only an empty answer is posted to the main
            // thread.
            AppRuntime.postToMain(VtoCallbackRunnable.create(callback));
        }

        static void invokeCallback(VtoObject.Callback<VtoWearingStyle> callback) {
            Logger2.i("VtoDetail$PaletteMajor", "[getWearingStyles] empty list");
            callback.onSuccess(Collections.emptyList());
        }
    }

    /**
     * Variant for earrings, and for nails whose item has extra data. Patterns and wearing styles
     * come from the item's pattern data instead of the pattern-palette query, and notifyCallback
     * reports no palettes.
     */
    static final class EarringsDetail extends VtoDetail {
        /**
         * Non-null by construction; holds the pattern GUIDs and the wearing styles that the two
         * pipelines read.
         */
        final SkuItem.PatternData extraData;

        EarringsDetail(@NonNull ProductInfo product, @NonNull SkuInfo sku, @NonNull SkuItem item) {
            super(product, sku);
            SkuItem.PatternData patternData = item.getPatternData();
            this.extraData = Objects.requireNonNull(patternData, "extra data is null for SKU '" + item.getItemGuid() + "'");
        }

        @Override
        public final void getPalettes(@NonNull final VtoObject.Callback<VtoPalette> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetailPatternEarrings", "[getPalettes] start");
            AppRuntime.postToMain(VtoCallbackRunnable2.create(callback));
        }

        static void notifyCallback(VtoObject.Callback<VtoPalette> callback) {
            Logger2.i("VtoDetailPatternEarrings", "[getPalettes] empty list");
            callback.onSuccess(Collections.emptyList());
        }

        @Override
        public final void getPatterns(@NonNull final VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetailPatternEarrings", "[getPatterns] start");
            // Each GUID in patternGuids is mapped to an Optional and absent ones are filtered out.
            // A pattern missing from EffectRepository therefore shrinks the list without failing
            // it, and the rest keep patternGuids order. Example: GUIDs a, b, c with b missing
            // deliver two patterns.
            ApplyEffectUtility.applySkuResult(Single.defer(() -> Observable.fromIterable(extraData.earringsOrNail.patternGuids)
                            .map((io.reactivex.functions.Function<String, Optional<VtoPattern>>) VtoDetailFunction3.create(this))
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .toList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoObjectListConsumer.create(callback), CallbackErrorConsumer.create(callback)));
        }

        static void createDetails(VtoObject.Callback<VtoPattern> callback, List<VtoPattern> list) {
            Logger2.i("VtoDetailPatternEarrings", "[getPatterns] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        static void reportError(VtoObject.Callback<VtoPattern> callback, Throwable e) {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoDetailPatternEarrings", "[getPatterns] task canceled.", e);
                return;
            }
            Logger2.error("VtoDetailPatternEarrings", "[getPatterns] failed.", e);
            callback.onFailure(e);
        }

        /**
         * A missing pattern yields absent after a warning. Otherwise an EarringsPattern keeps the
         * requested GUID and takes its image path from the pattern's SKU name through
         * SubItemInfo.toFileUri.
         */
        static Optional<VtoPattern> access$4700(EarringsDetail detail, String guid) {
            YMKPrimitiveData.Pattern patternItem = EffectRepository.getPattern(guid);
            if (patternItem == null) {
                Logger2.warn("VtoDetailPatternEarrings", "[getPatterns] can not get pattern, ID=" + guid);
                return Optional.<VtoPattern>absent();
            }
            String imagePath = SubItemInfo.toFileUri(patternItem.getSkuName());
            return Optional.<VtoPattern>of(new VtoPattern.EarringsPattern(detail.product, guid, imagePath));
        }

        @Override
        public final void getWearingStyles(@NonNull final VtoObject.Callback<VtoWearingStyle> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoDetailPatternEarrings", "[getWearingStyles] start");
            // Each wearing style in the pattern data becomes one VtoWearingStyle, in list order.
            // The inline error handler follows the same cancellation rule as the other pipelines.
            ApplyEffectUtility.applySkuResult(Single.defer(() -> Observable.fromIterable(extraData.earringsOrNail.getWearingStyleList())
                            .map(VtoWearingStyle::new)
                            .toList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoDetailConsumer2.create(callback), e -> {
                        if (e instanceof StacklessRuntimeException) {
                            Logger2.warn("VtoDetailPatternEarrings", "[getWearingStyles] task canceled.", e);
                            return;
                        }
                        Logger2.error("VtoDetailPatternEarrings", "[getWearingStyles] failed.", e);
                        callback.onFailure(e);
                    }));
        }

        static void access$5400(VtoObject.Callback<VtoWearingStyle> callback, List<VtoWearingStyle> list) {
            Logger2.i("VtoDetailPatternEarrings", "[getWearingStyles] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }
    }
}
