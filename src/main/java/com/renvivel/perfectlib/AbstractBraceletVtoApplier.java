/*
 * Bracelet virtual try-on applier that forwards sku applying, effect-id applying, clearing and id
 * queries to one BraceletEffectTask built in the constructor. Before apply, applyEffectIds and
 * clearAllEffects pass a callback on, they replace a null callback with ApplyCallback.NOP.
 * Subclasses supply loading and rendering through loadBitmap, applyBitmap and onPrepared, and may
 * override onReset. toBraceletEffects turns try-on settings into BitmapLayer entries by looking up
 * each setting's sku and, for a single bracelet sku item, its pattern template.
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
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import color.ValueParser;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;
import makeup.template.ItemTemplate;

import java.util.ArrayList;
import java.util.List;
import dalvetro.DalveTroManager;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.base.Optional;
import feature.FeatureType;
import com.google.common.util.concurrent.ListenableFuture;

abstract class AbstractBraceletVtoApplier extends BraceletVtoApplier {
    /**
     * The single task that every public call delegates to; it is created in the constructor with
     * this applier, the tag, the disposable container, PerfectEffect.BRACELET and the tryout page.
     */
    private final EffectApplier applier;

    /**
     * Maps null to ApplyCallback.NOP, so the delegating methods can pass the result on without
     * their own null check.
     */
    private static ApplyCallback nonNullCallback(final BraceletVtoApplier.ApplyCallback callback) {
        return callback == null ? ApplyCallback.NOP : callback;
    }

    @Override
    public Cancelable apply(final List<VtoSetting> settings, final ApplyCallback callback) {
        // Returns the task's Cancelable, so the caller can stop this sku apply.
        return applier.applySkus(settings, nonNullCallback(callback));
    }

    @Override
    public void applyEffectIds(final List<EffectId> effectIds, final ApplyCallback callback) {
        applier.applyEffectIds(effectIds, nonNullCallback(callback));
    }

    @Override
    public void clearAllEffects(final ApplyCallback callback) {
        applier.clearAllEffects(nonNullCallback(callback));
    }

    abstract ListenableFuture<Bitmap> applyBitmap(final List<BitmapLayer> layers);

    abstract void onPrepared();

    /**
     * Declared final, so subclasses cannot change what release does; it only asks the task to run
     * its pending work.
     */
    public final void release() {
        applier.runPending();
    }

    /**
     * A no-op hook that subclasses may override.
     */
    void onReset() {
    }

    abstract ListenableFuture<Bitmap> loadBitmap();

    AbstractBraceletVtoApplier(final String tag, final CompositeDisposable listener, final TryoutEvent.TryoutPage tryoutPage) {
        applier = new BraceletEffectTask(this, tag, listener, PerfectEffect.BRACELET, tryoutPage);
    }

    // Collects bracelet layers from sku sets, or stops at the first single bracelet sku found.
    static List<BitmapLayer> toBraceletEffects(final List<VtoSetting> settings) {
        final List<BitmapLayer> layers = new ArrayList<BitmapLayer>();
        for (final VtoSetting setting : settings) {
            final SkuEntity skuEntity = ApplyEffectUtility.querySkuForSetting(setting);
            // The sku for each setting is queried first, and any setting whose sku type does not
            // map to FeatureType.BRACELET is skipped.
            final FeatureType featureType = ValueParser.toCategory(skuEntity.getType());
            if (featureType != FeatureType.BRACELET) {
                continue;
            }
            // A valid dalveTro id takes the set path, and so does an empty sku guid on an entity
            // whose guid equals SKU_SET_SKU_ID ignoring case. That path adds every perfect-effect
            // item for the bracelet mode under that dalveTro guid, then moves on to the next
            // setting.
            if (DalveTroManager.isValidSkuId(setting.dalveTroGuid) || (TextUtils.isEmpty(setting.skuGuid) && "SKU_SET_SKU_ID".equalsIgnoreCase(skuEntity.getGuid()))) {
                layers.addAll(ApplyEffectUtility.getPerfectEffectItems(PerfectEffect.of(BeautyMode.BRACELET, ItemSubType.NONE), setting.dalveTroGuid));
                continue;
            }
            // Otherwise the sku item is read from the readable database by the setting's sku guid,
            // and a missing item skips the setting.
            final Optional<SkuItem> skuItemResult = SkuItemDao.queryByItemGuid(YMKDatabase.getReadableDatabase2(), setting.skuGuid);
            if (!skuItemResult.isPresent()) {
                continue;
            }
            final SkuItem skuItem = skuItemResult.get();
            final String clientId = skuItem.getPatternData().patternGeneral.guid;
            final ItemTemplate.MaskEntry maskEntry;
            // The mask entry is read only when the pattern data has a pattern; otherwise it stays
            // null and the template's ratio is used.
            if (skuItem.getPatternData().pattern != null) {
                maskEntry = skuItem.getPatternData().pattern.patternMask;
            } else {
                maskEntry = null;
            }
            // Takes the first pattern template found for the item's general pattern guid.
            final PatternInfo template = TemplateQuery.queryPatterns(clientId).get(0);
            String ratio;
            // A non-empty ratio on the item's mask overrides the template's object distance ratio.
            // For example, a mask value of "0.8" wins, while an empty mask ratio falls back to the
            // template value.
            if (maskEntry != null && !maskEntry.attr_object_distance_ratio.isEmpty()) {
                ratio = maskEntry.attr_object_distance_ratio;
            }
            else {
                ratio = template.getObjectDistanceRatio();
            }
            // The ratio string is parsed with TemplateUtils.parseFloatOr, with 0f passed as the
            // fallback value.
            layers.add(BitmapLayer.builder(PerfectEffect.BRACELET, setting.productGuid, setting.skuGuid).setModelPath(template.getModelPath()).setDistanceRatio(TemplateUtils.parseFloatOr(ratio, 0f)).setPlacement(template.getPlacement()).build());
            // Stops at the first single bracelet sku, so later settings are never examined. Only
            // this one sku layer is added, after any set layers gathered before it.
            break;
        }
        // Throws when no setting produced a layer, including when the settings list is empty, so a
        // returned list always has at least one layer.
        if (layers.isEmpty()) {
            throw new IllegalStateException("No valid bracelet VtoSetting");
        }
        return layers;
    }

    @Override
    public void getEffectIds(final EffectIdCallback callback) {
        // Passes the callback straight to the task, without the NOP substitution that the apply
        // and clear methods use.
        applier.getEffectIds(callback);
    }

    @Override
    public void getProductIds(final ProductIdCallback callback) {
        applier.getProductIds(callback);
    }
}
