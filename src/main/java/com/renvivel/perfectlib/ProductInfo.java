/*
 * Holds the display data for one product, built either from a SKU database entity or from
 * background info. The entity path parses the info JSON for a room template and resolves three
 * candidate thumbnails through the image source, keeping the first non-empty one. It also reads
 * eyewear data from the extra info. The background path fixes the effect to BACKGROUND and takes
 * names and thumbnail from the parsed payload when one is present. SKUs are attached later through
 * addSkus, and getSkus exposes them read-only.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuNetworkTask;
import com.google.common.base.Strings;
import json.GsonHolder;
import app.prefs.Logger2;
import com.renvivel.perfectlib.ph.template.RoomSkuEntry;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic information of a predefined product.
 */
@Keep
@KeepPublicClassMembers
public final class ProductInfo {

    final PerfectEffect perfectEffect;
    final BeautyMode beautyMode;
    final String guid;
    /**
     * The entity's or background's own guid, or empty when it has none, as opposed to guid, which
     * the caller supplies.
     */
    final String mappedId;

    /** Product name */
    private final String name;
    /** Product long name */
    private final String longName;
    /** Product vendor name */
    private final String vendor;
    private final String thumbnailUrl;

    /**
     * Wrapped so that single calls such as addAll and get are synchronized; the LinkedList keeps
     * insertion order.
     */
    private final List<SkuInfo> skus = Collections.synchronizedList(new LinkedList<>());

    /**
     * Null when the extra info is absent or parses to null; the background constructor always sets
     * it to null.
     */
    final Sku.ExtraInfo.EyewearInfo eyewearInfo;

    final Configuration.ImageSource imageSource;

    ProductInfo(
        final PerfectEffect _perfectEffect, final String _guid, final SkuEntity _skuEntity,
        final Configuration.ImageSource _imageSource
    ) {
        perfectEffect = _perfectEffect;
        beautyMode = _perfectEffect.beautyMode;
        guid = _guid;
        imageSource = _imageSource;
        final String mappedId = _skuEntity.getGuid();
        // Null values become empty strings here and for name, long name and vendor, so those
        // getters never return null.
        this.mappedId = Strings.nullToEmpty(mappedId);
        name = Strings.nullToEmpty(_skuEntity.getName());
        longName = Strings.nullToEmpty(_skuEntity.getLongName());
        vendor = Strings.nullToEmpty(_skuEntity.getVendor());

        // Any failure in the chain, such as null parsed info, a missing room, or empty lists,
        // falls back to RoomSkuEntry.EMPTY and a log line, so construction does not fail.
        final Sku.SkuInfo2 skuInfo2 = GsonHolder.gson.fromJson(_skuEntity.getInfo(), Sku.SkuInfo2.class);
        RoomSkuEntry skuTemplate;
        try {
            skuTemplate = skuInfo2.room.skus.get(0).sku.get(0);
        } catch (final Throwable e) {
            Logger2.e("ProductInfo", "this SKU without room info, id=" + _skuEntity.getGuid());
            skuTemplate = RoomSkuEntry.EMPTY;
        }

        // All three candidates are resolved before one is chosen, so each template getter runs
        // even when the base thumbnail is already non-empty.
        final String baseThumbnailUrl = Images.ThumbnailResolver.resolve(_imageSource, skuTemplate.getBaseThumbnail(_skuEntity));
        final String changeColorThumbnailUrl = Images.ThumbnailResolver.resolve(_imageSource, skuTemplate.getChangeColorThumbnail(_skuEntity));
        final String changePatternThumbnailUrl = Images.ThumbnailResolver.resolve(_imageSource, skuTemplate.getChangePatternThumbnail(_skuEntity));

        // First non-empty of base, change-color and change-pattern thumbnails.
        thumbnailUrl =
            !TextUtils.isEmpty(baseThumbnailUrl) ?
                baseThumbnailUrl :
                !TextUtils.isEmpty(changeColorThumbnailUrl) ?
                    changeColorThumbnailUrl :
                    changePatternThumbnailUrl
        ;

        // A null or empty extra info string parses to null, which leaves eyewearInfo null.
        final Sku.ExtraInfo extraInfo = GsonHolder.gson.fromJson(_skuEntity.getExtraInfo(), Sku.ExtraInfo.class);
        eyewearInfo = extraInfo == null ? null : extraInfo.eyewearInfo;
    }

    ProductInfo(
        final BeautyMode _beautyMode, final String _guid,
        final SkuEntity _skuEntity, final Configuration.ImageSource _imageSource
    ) {
        // Derives the effect from the mode and the entity's sub type keyword, so an unsupported
        // pair throws IllegalArgumentException from PerfectEffect.of before any field is set.
        this(PerfectEffect.of(_beautyMode, ItemSubType.findByModeAndKeyword(_beautyMode, _skuEntity.getItemSubType())), _guid, _skuEntity, _imageSource);
    }

    ProductInfo(
        final String _guid,
        final BackgroundInfo _backgroundInfo,
        final Configuration.ImageSource _imageSource
    ) {
        // Background products always use BACKGROUND, so beautyMode becomes BeautyMode.BACKGROUND.
        perfectEffect = PerfectEffect.BACKGROUND;
        beautyMode = perfectEffect.beautyMode;
        guid = _guid;
        imageSource = _imageSource;
        mappedId = Strings.nullToEmpty(_backgroundInfo.guid);

        // With a payload, the name, description and resolved thumbnail come from it. Without one,
        // the names stay empty and the thumbnail path is used unresolved.
        final SkuNetworkTask.SkuData skuData = _backgroundInfo.getParsePayload();
        if (skuData != null) {
            name = Strings.nullToEmpty(skuData.data.name);
            longName = Strings.nullToEmpty(skuData.data.description);
            thumbnailUrl = Images.ThumbnailResolver.resolve(_imageSource, skuData.data.thumbnail);
        } else {
            name = "";
            longName = "";
            thumbnailUrl = _backgroundInfo.getThumbnailPath();
        }

        vendor = "";
        eyewearInfo = null;
    }

    final void addSkus(final List<SkuInfo> _skus) {
        // Appends in the given order without removing duplicates, so adding the same list twice
        // lists each SKU twice.
        skus.addAll(_skus);
    }

    /**
     * Product guid.
     */
    public final String getGuid() {
        return guid;
    }

    /**
     * Long name of the product.
     */
    public final String getLongName() {
        return longName;
    }

    /**
     * Product short name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the corresponding {@link PerfectEffect} in perfect lib of this product.
     */
    public final PerfectEffect getPerfectEffect() {
        return perfectEffect;
    }

    /**
     * SKUs in this product.
     */
    public final List<SkuInfo> getSkus() {
        // The view reflects later addSkus calls but rejects any change made through it.
        return Collections.unmodifiableList(skus);
    }

    /**
     * A URL referrer to the thumbnail of the product.
     */
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Returns the brand name of the product.
     */
    public final String getVendor() {
        return vendor;
    }

    @Override
    public final String toString() {
        // The SKU list is rendered through each SkuInfo's toString.
        return String.format("guid:%s, mappedID:%s, items:%s", mappedId, guid, skus);
    }
}
