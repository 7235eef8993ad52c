/*
 * Represents one selectable palette of a try-on SKU: it carries color indexes and lists its
 * matching patterns through a VtoObject.Callback. A palette is built either from a whole SKU,
 * taking its GUID, name and thumbnail, or from one sub item, taking its GUID, category as name and
 * image path as thumbnail. SubPalette and PatternMajorPalette load sub items on io, map them to
 * patterns on computation and deliver on the main thread. PaletteMajorPalette posts its answer to
 * the main thread, and its notifyCallback gives a single PatternMajor. A StacklessRuntimeException
 * is logged as a cancellation and the callback is not called.
 */
package com.renvivel.perfectlib;

import androidx.annotation.NonNull;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.runtime.AppRuntime;
import pattern.PatternPaletteDao;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

@Keep
@KeepPublicClassMembers
public abstract class VtoPalette extends VtoObject {
    @NonNull final ProductInfo product;
    /**
     * Set once in either constructor, from the SKU's palette colors or the sub item's indexes; the
     * getter returns this same list, not a copy.
     */
    @NonNull private List<Integer> colors;

    VtoPalette(@NonNull final ProductInfo product,
               @NonNull final SkuInfo sku) {
        super(sku.getGuid(), sku.getName(), sku.getThumbnailUrl());
        this.colors = SkuInfo.getPaletteColors(sku);
        this.product = product;
    }

    /**
     * Maps sub item fields onto VtoObject: the category becomes the name and the image path
     * becomes the thumbnail. SubPalette and PaletteMajorPalette use this constructor.
     */
    VtoPalette(@NonNull final ProductInfo product,
               @NonNull final SubItemInfo patternInfo) {
        super(patternInfo.getGuid(),
                patternInfo.getCategory(),
                patternInfo.getImagePath());
        this.colors = patternInfo.getSubItemIndexes();
        this.product = product;
    }

    @NonNull
    public List<Integer> getColors() {
        return this.colors;
    }

    public abstract void getPatterns(@NonNull VtoObject.Callback<VtoPattern> callback);

    /**
     * Palette for one contour sub item; its patterns are the SKU's patterns, filtered by the color
     * indexes this sub item selects.
     */
    static final class SubPalette extends VtoPalette {
        @NonNull final SkuInfo sku;
        @NonNull final SubItemInfo patternInfo;

        SubPalette(@NonNull final ProductInfo product,
                   @NonNull final SkuInfo sku,
                   @NonNull final SubItemInfo patternInfo) {
            super(product, patternInfo);
            this.sku = Objects.requireNonNull(sku);
            this.patternInfo = Objects.requireNonNull(patternInfo);
        }

        public final void getPatterns(@NonNull VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoPalette$SubPalette", "[getPatterns] start");

            // Sub items load on io, each becomes a VtoPattern on computation, and the list is
            // delivered on the main thread. Failures, including those from the database query, go
            // to the error consumer.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable((Callable<List<SubItemInfo>>) PaletteCallable2.of(this)).flatMapIterable(list -> list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(PaletteItemFunction.of(this))
                    .cast(VtoPattern.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoPaletteSuccessConsumer.create(callback), VtoPaletteErrorConsumer.create(callback)));
        }

        /**
         * Gets the color indexes for this SKU and sub item from ApplyEffectUtility; if there are
         * none, it returns an empty list without querying. Otherwise the indexes become the query
         * filter, so for example 2 and 5 become "2, 5". Each returned pattern ID is resolved
         * through EffectRepository, and missing ones are logged and skipped.
         */
        static List<SubItemInfo> buildPalette(SubPalette palette) throws Exception {
            SkuInfo sku = palette.sku;
            SubItemInfo patternInfo = palette.patternInfo;
            String skuGuid = sku.guid;
            List<Integer> colorIndexes = ApplyEffectUtility.extractPaletteColorIndexes(skuGuid, patternInfo.getGuid());
            if (CollectionUtils.isEmpty(colorIndexes)) {
                return Collections.<SubItemInfo>emptyList();
            }
            // A lone -1 index maps to an empty filter string.
            String colorFilter = colorIndexes.size() == 1 && colorIndexes.get(0).intValue() == -1
                    ? "" : TextUtils.join(", ", colorIndexes);
            List<String> patternIds = PatternPaletteDao.queryPatternGuids(YMKDatabase.getReadableDatabase2(), skuGuid, colorFilter, false);
            ImmutableList.Builder<SubItemInfo> builder = ImmutableList.builder();
            for (String id : patternIds) {
                YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(id);
                if (pattern == null) {
                    Logger2.warn("VtoPalette$SubPalette", "[createPatternInfos] can not get pattern, ID=" + id);
                    continue;
                }
                builder.add(SubItemInfo.fromPattern(pattern));
            }
            return builder.build();
        }

        /**
         * Turns one loaded sub item into a VtoPattern.SubPalette tied to this palette's product.
         */
        static VtoPattern buildItem(SubPalette palette, SubItemInfo spec) {
            return new VtoPattern.SubPalette(palette.product, spec);
        }

        static void notifySuccess(Callback<VtoPattern> callback, List<VtoPattern> list) {
            Logger2.i("VtoPalette$SubPalette", "[getPatterns] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /**
         * A cancellation by StacklessRuntimeException is only logged; any other error reaches
         * onFailure.
         */
        static void notifyError(Callback<VtoPattern> callback, Throwable e) {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoPalette$SubPalette", "[getPatterns] task canceled.", e);
                return;
            }
            Logger2.error("VtoPalette$SubPalette", "[getPatterns] failed.", e);
            callback.onFailure(e);
        }
    }

    /**
     * Palette built from one sub item but whose notifyCallback answers with the whole SKU as a
     * single PatternMajor pattern.
     */
    static final class PaletteMajorPalette extends VtoPalette {
        @NonNull final SkuInfo sku;

        PaletteMajorPalette(@NonNull final ProductInfo product, @NonNull final SkuInfo sku, @NonNull final SubItemInfo palette) {
            super(product, palette);

            // Each getClass call throws NullPointerException on a null argument. The palette has
            // already been dereferenced by the super constructor.
            product.getClass();
            palette.getClass();
            sku.getClass();

            this.sku = sku;
        }

        @Override
        public final void getPatterns(@NonNull final Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoPalette$PatternMajor", "[getPatterns] start");

            AppRuntime.postToMain(PaletteRunnable.create(this, callback));
        }

        /**
         * Delivers a one-element list whose PatternMajor uses the product and the full SKU, not
         * the sub item.
         */
        static void notifyCallback(PaletteMajorPalette palette, Callback<VtoPattern> callback) {
            Logger2.i("VtoPalette$PatternMajor", "[getPatterns] singleton list");
            callback.onSuccess(Collections.singletonList(new VtoPattern.PatternMajor(palette.product, palette.sku)));
        }
    }

    /**
     * Palette built from a whole SKU; its patterns are the SKU's sub items, each wrapped as a
     * PaletteMajor pattern.
     */
    static final class PatternMajorPalette extends VtoPalette {
        @NonNull final SkuInfo sku;

        PatternMajorPalette(@NonNull final ProductInfo product, @NonNull final SkuInfo sku) {
            super(product, sku);

            product.getClass();
            sku.getClass();

            this.sku = sku;
        }

        @Override
        public final void getPatterns(@NonNull final VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoPalette$PaletteMajor", "[getPatterns] start");

            ApplyEffectUtility.applySkuResult(Observable.fromCallable((Callable<List<SubItemInfo>>) PaletteCallable.create(this)).flatMapIterable(list -> list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(PaletteFunction.create(this))
                    .cast(VtoPattern.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VtoPaletteConsumer.create(callback), VtoErrorConsumer4.create(callback)));
        }

        /**
         * HAIR_DYE reuses PaletteMajorDetail.createPatternInfos, which reads the pattern-palette
         * table and adds the one-color placeholder when the query returns no IDs. Other modes take
         * SubItemInfo.getSubItems directly. Anything thrown here reaches the pipeline's error
         * consumer through fromCallable.
         */
        static List<SubItemInfo> loadSubItems(PatternMajorPalette palette) throws Exception {
            return palette.product.beautyMode == BeautyMode.HAIR_DYE
                            ? VtoDetail.PaletteMajorDetail.createPatternInfos(palette.product, palette.sku)
                            : SubItemInfo.getSubItems(palette.sku);
        }

        /**
         * Wraps one sub item as a PaletteMajor pattern with this palette's product.
         */
        static VtoPattern access$4700(PatternMajorPalette palette, SubItemInfo spec) {
            return new VtoPattern.PaletteMajor(palette.product, spec);
        }

        static void updatePalettes(Callback<VtoPattern> callback, List<VtoPattern> list) {
            Logger2.i("VtoPalette$PaletteMajor", "[getPatterns] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        static void reportError(Callback<VtoPattern> callback, Throwable e) {
            if (e instanceof StacklessRuntimeException) {
                Logger2.warn("VtoPalette$PaletteMajor", "[getPatterns] task canceled.", e);
                return;
            }
            Logger2.error("VtoPalette$PaletteMajor", "[getPatterns] failed.", e);
            callback.onFailure(e);
        }
    }
}
