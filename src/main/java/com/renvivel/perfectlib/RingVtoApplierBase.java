/*
 * Implements the public RingVtoApplier calls by forwarding them to one EffectApplier created in
 * the constructor, while subclasses supply the rendering through the abstract hooks. The apply and
 * clear calls replace a null callback with ApplyCallback.NOP, so the engine never receives null
 * for it. buildRingEffects turns VtoSettings into ring BitmapLayers, either from one sku item's
 * pattern data or from the DalveTro items of a sku set. It throws when nothing usable is found.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.PatternInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import beauty.util.TemplateUtils;
import color.ValueParser;
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;
import makeup.template.ItemTemplate;

import java.util.ArrayList;
import java.util.List;
import com.google.common.base.Optional;
import feature.FeatureType;
import io.reactivex.disposables.CompositeDisposable;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Base {@link RingVtoApplier} that forwards its calls to an {@link EffectApplier}.
 */
abstract class RingVtoApplierBase extends RingVtoApplier {
    /**
     * Built with this instance so it can reach this applier; every public call below goes through
     * it.
     */
    private final EffectApplier engine;

    RingVtoApplierBase(String thread, CompositeDisposable listener, analytics.TryoutEvent.TryoutPage page) {
        engine = new RingVtoTask(this, thread, listener, PerfectEffect.RING, page);
    }

    /**
     * Substitutes the no-op callback, so callers may pass null and the engine can invoke the
     * callback without checking.
     */
    private static RingVtoApplier.ApplyCallback nonNullCallback(RingVtoApplier.ApplyCallback applyCallback) {
        if (applyCallback != null) {
            return applyCallback;
        } else {
            return ApplyCallback.NOP;
        }
    }

    abstract ListenableFuture<Bitmap> renderDefault();

    abstract ListenableFuture<Bitmap> renderWithEffects(List<BitmapLayer> parameters);

    abstract void prepareRender();

    void onReady() {
    }

    @Override
    public Cancelable apply(List<VtoSetting> skus, ApplyCallback applyCallback) {
        // Returns the engine's Cancelable unchanged.
        return engine.applySkus(skus, nonNullCallback(applyCallback));
    }

    @Override
    public void applyEffectIds(List<EffectId> effectIds, ApplyCallback applyCallback) {
        engine.applyEffectIds(effectIds, nonNullCallback(applyCallback));
    }

    /**
     * Unlike the apply and clear calls, this and getProductIds pass the callback through without a
     * null check.
     */
    @Override
    public void getEffectIds(final RingVtoApplier.EffectIdCallback callback) {
        engine.getEffectIds(callback);
    }

    @Override
    public void getProductIds(ProductIdCallback callback) {
        engine.getProductIds(callback);
    }

    @Override
    public void clearAllEffects(ApplyCallback applyCallback) {
        engine.clearAllEffects(nonNullCallback(applyCallback));
    }

    /**
     * Delegates to engine.runPending; nothing else is done here.
     */
    public final void releaseEngine() {
        engine.runPending();
    }

    /**
     * @throws IllegalStateException if none of the settings is a valid ring setting
     */
    static List<BitmapLayer> buildRingEffects(List<VtoSetting> vtoSettings) {
        // Collects layers across settings, in the order of the input list.
        final List<BitmapLayer> parameters = new ArrayList<>();

        for (VtoSetting vtoSetting : vtoSettings) {
            ItemTemplate.MaskEntry maskEntry = null;
            // Every setting is looked up, including ones then skipped for not being rings.
            SkuEntity sku = ApplyEffectUtility.querySkuForSetting(vtoSetting);

            // Settings whose sku category is not RING are skipped rather than rejected.
            if (ValueParser.toCategory(sku.getType()) != FeatureType.RING) {
                continue;
            }

            // The sku-item path runs when the setting has a sku guid, or when the sku's guid is
            // anything other than SKU_SET_SKU_ID (compared ignoring case); only a sku-set sku with
            // an empty setting sku guid takes the DalveTro branch.
            if (!TextUtils.isEmpty(vtoSetting.skuGuid) || !"SKU_SET_SKU_ID".equalsIgnoreCase(sku.getGuid())) {
                // A missing sku item skips to the next setting instead of failing.
                Optional<SkuItem> skuItemResult = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), vtoSetting.skuGuid);
                if (!skuItemResult.isPresent()) {
                    continue;
                }

                final SkuItem skuItem = skuItemResult.get();
                // patternGeneral supplies the template guid, while the optional pattern supplies
                // mask values that override the template's.
                String templateGuid = skuItem.getPatternData().patternGeneral.guid;
                if (skuItem.getPatternData().pattern != null) {
                    maskEntry = skuItem.getPatternData().pattern.patternMask;
                }
                // Only the first pattern returned for the template guid is used; an empty result
                // makes get(0) throw IndexOutOfBoundsException.
                PatternInfo templateItem = TemplateQuery.queryPatterns(templateGuid).get(0);

                // A mask value is used only when the mask exists and the value is non-empty; for
                // example, a mask back ratio of "0.4" is used, while "" falls back to
                // templateItem.getBackRatio().
                String backRatio = maskEntry != null && !maskEntry.attr_object_distance_ratio_back.isEmpty()
                        ? maskEntry.attr_object_distance_ratio_back : templateItem.getBackRatio();
                String palmRatio = maskEntry != null && !maskEntry.attr_object_distance_ratio_palm.isEmpty()
                        ? maskEntry.attr_object_distance_ratio_palm : templateItem.getPalmRatio();

                // Each ratio is parsed with 0.0f given as the fallback, and with no mask the ring
                // is placed on RING_FINGER.
                parameters.add(BitmapLayer.create(PerfectEffect.RING, vtoSetting.productGuid, vtoSetting.skuGuid)
                        .withFilePath(templateItem.getModelPath())
                        .withBackRatio(TemplateUtils.parseFloatOr(backRatio, 0.0f))
                        .withPalmRatio(TemplateUtils.parseFloatOr(palmRatio, 0.0f))
                        .withIntensities(templateItem.getIntensities())
                        .withPosition(maskEntry != null ? RingPosition.of(maskEntry.attr_position) : RingPosition.RING_FINGER)
                        .build());

                // The break ends the loop after the first sku-item layer, so at most one such ring
                // is built and later settings are not examined; DalveTro layers added earlier are
                // kept.
                break;
            } else {
                // Sku-set path: adds every ring item for the setting's dalveTroGuid and continues
                // with the next setting, so several settings can contribute.
                parameters.addAll(ApplyEffectUtility.getPerfectEffectItems(
                        PerfectEffect.of(BeautyMode.RING, ItemSubType.NONE),
                        vtoSetting.dalveTroGuid
                ));
            }
        }

        // An empty result, including one from an empty input list, is reported as
        // IllegalStateException rather than returned.
        if (parameters.isEmpty()) {
            throw new IllegalStateException("No valid ring VtoSetting");
        }

        return parameters;
    }
}
