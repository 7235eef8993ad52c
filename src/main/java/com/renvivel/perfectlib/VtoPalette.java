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

@Keep
@KeepPublicClassMembers
public abstract class VtoPalette extends VtoObject {
    @NonNull final ProductInfo product;
    @NonNull private List<Integer> colors;

    VtoPalette(@NonNull final ProductInfo product,
               @NonNull final SkuInfo sku) {
        super(sku.getGuid(), sku.getName(), sku.getThumbnailUrl());
        // A palette built from an SKU takes its colors from that SKU.
        this.colors = SkuInfo.getPaletteColors(sku);
        this.product = product;
    }

    VtoPalette(@NonNull final ProductInfo product,
               @NonNull final SubItemInfo patternInfo) {
        super(patternInfo.getGuid(),
                patternInfo.getCategory(),
                patternInfo.getImagePath());
        // A palette built from a spec uses the spec's sub-item indexes as its colors, and its
        // category as its name.
        this.colors = patternInfo.getSubItemIndexes();
        this.product = product;
    }

    @NonNull
    public List<Integer> getColors() {
        return this.colors;
    }

    public abstract void getPatterns(@NonNull VtoObject.Callback<VtoPattern> callback);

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

            ApplyEffectUtility.applySkuResult(Observable.fromCallable(() -> {
                        String skuGuid = sku.guid;
                        List<Integer> colorIndexes = ApplyEffectUtility.extractPaletteColorIndexes(skuGuid, patternInfo.getGuid());
                        // Returns an empty list when the SKU has no color indexes for this spec,
                        // and the database is not queried.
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
                            // Unknown pattern IDs are logged and skipped, so the list may be
                            // shorter than patternIds.
                            if (pattern == null) {
                                Logger2.warn("VtoPalette$SubPalette", "[createPatternInfos] can not get pattern, ID=" + id);
                                continue;
                            }
                            builder.add(SubItemInfo.fromPattern(pattern));
                        }
                        return builder.build();
                    }).flatMapIterable(list -> list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(spec -> new VtoPattern.SubPalette(product, spec))
                    .cast(VtoPattern.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        Logger2.i("VtoPalette$SubPalette", "[getPatterns] onSuccess. size=" + list.size());
                        callback.onSuccess(list);
                    }, e -> {
                        if (e instanceof StacklessRuntimeException) {
                            Logger2.warn("VtoPalette$SubPalette", "[getPatterns] task canceled.", e);
                            return;
                        }
                        Logger2.error("VtoPalette$SubPalette", "[getPatterns] failed.", e);
                        callback.onFailure(e);
                    }));
        }
    }

    static final class PaletteMajorPalette extends VtoPalette {
        @NonNull final SkuInfo sku;

        PaletteMajorPalette(@NonNull final ProductInfo product, @NonNull final SkuInfo sku, @NonNull final SubItemInfo palette) {
            super(product, palette);

            // These calls throw a NullPointerException on a null argument. They run after super(),
            // which has already read palette.
            product.getClass();
            palette.getClass();
            sku.getClass();

            this.sku = sku;
        }

        @Override
        public final void getPatterns(@NonNull final Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoPalette$PatternMajor", "[getPatterns] start");

            // Always answers with one pattern built from the SKU, posted so the callback runs on
            // the main thread.
            AppRuntime.postToMain(() -> {
                Logger2.i("VtoPalette$PatternMajor", "[getPatterns] singleton list");
                callback.onSuccess(Collections.singletonList(new VtoPattern.PatternMajor(product, sku)));
            });
        }
    }

    static final class PatternMajorPalette extends VtoPalette {
        @NonNull final SkuInfo sku;

        PatternMajorPalette(@NonNull final ProductInfo product, @NonNull final SkuInfo sku) {
            super(product, sku);

            // Null checks by dereference. product is not read by super(), so this is the first
            // place a null product fails.
            product.getClass();
            sku.getClass();

            this.sku = sku;
        }

        @Override
        public final void getPatterns(@NonNull final VtoObject.Callback<VtoPattern> callback) {
            Objects.requireNonNull(callback, "callback can't be null");
            Logger2.i("VtoPalette$PaletteMajor", "[getPatterns] start");

            // Hair dye reuses the detail's spec builder, which includes its fallback palette.
            // Other modes take the specs straight from the SKU.
            ApplyEffectUtility.applySkuResult(Observable.fromCallable(() -> product.beautyMode == BeautyMode.HAIR_DYE
                            ? VtoDetail.PaletteMajorDetail.createPatternInfos(product, sku)
                            : SubItemInfo.getSubItems(sku)).flatMapIterable(list -> list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(spec -> new VtoPattern.PaletteMajor(product, spec))
                    .cast(VtoPattern.class)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        Logger2.i("VtoPalette$PaletteMajor", "[getPatterns] onSuccess. size=" + list.size());
                        callback.onSuccess(list);
                    }, e -> {
                        if (e instanceof StacklessRuntimeException) {
                            Logger2.warn("VtoPalette$PaletteMajor", "[getPatterns] task canceled.", e);
                            return;
                        }
                        Logger2.error("VtoPalette$PaletteMajor", "[getPatterns] failed.", e);
                        callback.onFailure(e);
                    }));
        }
    }
}
