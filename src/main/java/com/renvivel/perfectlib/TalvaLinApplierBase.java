/*
 * Implements the TalvaLinApplier operations by delegating each one to a single WatchTask built in
 * the constructor. For apply, applyEffectIds and clearAllEffects, a null callback is replaced with
 * ApplyCallback.NOP before it reaches the engine. Subclasses supply capture, preview rendering and
 * preparation through the abstract methods, and may override onReady, which is empty here. The
 * static buildWatchSettings turns VtoSetting entries into BitmapLayer watch layers by looking up
 * each setting's SKU, SKU item and pattern data.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.PatternInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItemDao;
import color.ValueParser;
import com.renvivel.perfectlib.ph.template.TemplateQuery;
import beauty.util.TemplateUtils;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;
import makeup.template.ItemTemplate;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import analytics.TryoutEvent;
import com.google.common.base.Optional;
import feature.FeatureType;

abstract class TalvaLinApplierBase extends TalvaLinApplier
{
    /**
     * Assigned once in the constructor and never reassigned; every delegating method goes through
     * it.
     */
    private final EffectApplier engine;

    TalvaLinApplierBase(
            final String scene,
            final CompositeDisposable subscriptions,
            final TryoutEvent.TryoutPage tryoutPage)
    {
        // Passes this, the scene, the shared subscriptions and the tryout page to a WatchTask
        // fixed to PerfectEffect.WATCH. Subclass fields are not yet assigned when this line runs.
        engine = new WatchTask(this, scene, subscriptions, PerfectEffect.WATCH, tryoutPage);
    }

    private static ApplyCallback nonNullCallback(final ApplyCallback callback)
    {
        // Substituting NOP lets the engine invoke the callback without null checks.
        return (callback != null) ? callback : ApplyCallback.NOP;
    }

    @Override
    public Cancelable apply(
            final List<VtoSetting> settingList,
            final ApplyCallback callback)
    {
        return engine.applySkus(settingList, nonNullCallback(callback));
    }

    @Override
    public void applyEffectIds(final List<EffectId> effectIdList, final ApplyCallback callback)
    {
        engine.applyEffectIds(effectIdList, nonNullCallback(callback));
    }

    @Override
    public void clearAllEffects(final ApplyCallback callback)
    {
        engine.clearAllEffects(nonNullCallback(callback));
    }

    @Override
    public void getEffectIds(final EffectIdCallback callback)
    {
        // Unlike the apply paths, this callback is forwarded as given, with no NOP substitute.
        engine.getEffectIds(callback);
    }

    @Override
    public void getProductIds(final ProductIdCallback callback)
    {
        engine.getProductIds(callback);
    }

    public final void release()
    {
        // release only calls the engine's runPending; this class does no other cleanup here.
        engine.runPending();
    }

    /**
     * The body is empty here; subclasses override it when they need to act.
     */
    void onReady()
    {
    }

    abstract ListenableFuture<Bitmap> captureBitmap();
    abstract ListenableFuture<Bitmap> renderPreview(final List<BitmapLayer> settingList);
    abstract void prepare();

    // Keeps only the first usable watch setting; a SKU set without a SKU guid expands to all of its items.
    static List<BitmapLayer> buildWatchSettings(final List<VtoSetting> settingList)
    {
        final List<BitmapLayer> rawSettingList = new ArrayList<>();
        for (final VtoSetting rawSetting : settingList)
        {
            final SkuEntity skuEntity = ApplyEffectUtility.querySkuForSetting(rawSetting);
            // Settings whose SKU type does not map to the WATCH feature are skipped, not rejected.
            if (FeatureType.WATCH != ValueParser.toCategory(skuEntity.getType()))
            {
                continue;
            }

            // A setting with an empty skuGuid, whose SKU entity carries the set guid (compared
            // case-insensitively), expands to every watch item of its dalveTroGuid. The loop then
            // continues, so several layers can be added this way.
            if (TextUtils.isEmpty(rawSetting.skuGuid) && "SKU_SET_SKU_ID".equalsIgnoreCase(skuEntity.getGuid()))
            {
                rawSettingList.addAll(ApplyEffectUtility.getPerfectEffectItems(PerfectEffect.of(BeautyMode.WATCH, ItemSubType.NONE), rawSetting.dalveTroGuid));
            }
            else
            {
                // Otherwise the SKU item is looked up by skuGuid, and a setting with no match is
                // skipped.
                final Optional<SkuItem> result = SkuItemDao.queryByItemGuid(
                        YMKDatabase.getReadableDatabase2(), rawSetting.skuGuid);
                if (!result.isPresent())
                {
                    continue;
                }

                final String patternGuid = result.get().getPatternData().patternGeneral.guid;
                // When the pattern data has no pattern, mask stays null and the ratio falls back
                // to the template pattern.
                final ItemTemplate.MaskEntry mask = (result.get().getPatternData().pattern != null) ? result.get().getPatternData().pattern.patternMask : null;
                // Only the first pattern returned for the guid is used.
                final PatternInfo pattern = (PatternInfo) TemplateQuery.queryPatterns(patternGuid).get(0);

                // The mask's ratio wins unless the mask is null or its ratio is empty; for
                // example, a mask ratio of "" with a pattern ratio of "0.8" gives "0.8".
                final String objDistRatio = (mask == null || mask.attr_object_distance_ratio.isEmpty())
                        ? pattern.getObjectDistanceRatio()
                        : mask.attr_object_distance_ratio;

                // 0.0F is the fallback given to parseFloatOr for the ratio string.
                final BitmapLayer rawSetting_ = BitmapLayer.builder(PerfectEffect.WATCH, rawSetting.productGuid, rawSetting.skuGuid)
                        .setModelPath(pattern.getModelPath())
                        .setDistanceRatio(TemplateUtils.parseFloatOr(objDistRatio, 0.0F))
                        .setPlacement(pattern.getPlacement())
                        .build();

                rawSettingList.add(rawSetting_);
                // The first concrete layer ends the loop, so later settings are ignored, while
                // layers already added by set expansion stay in the list.
                break;
            }
        }

        // Throws when nothing usable was found, including when settingList is empty, so callers
        // never receive an empty list.
        if (rawSettingList.isEmpty())
        {
            throw new IllegalStateException("No valid watch VtoSetting");
        }

        return rawSettingList;
    }
}
