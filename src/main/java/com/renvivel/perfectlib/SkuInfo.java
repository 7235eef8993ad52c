/*
 * Wraps one SKU item of a product for display and try-on. The base constructor copies shared data
 * from the ProductInfo and SkuItem, turns nulls into empty strings and picks an action URL. create
 * chooses the eyewear or default subclass by the product's beauty mode, and the two subclasses
 * differ in how they derive the name and thumbnail. getPaletteColors computes a SKU's palette once
 * and caches it on DefaultSkuInfo, with a separate pattern-based path for nail SKUs.
 */
package com.renvivel.perfectlib;

import static com.google.common.collect.ImmutableList.copyOf;
import static java.util.Collections.singletonList;
import static com.renvivel.perfectlib.Images.ThumbnailResolver.resolve;
import static com.google.common.base.Strings.nullToEmpty;

import android.net.Uri;
import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import pattern.PatternPaletteDao;
import iteminfo.ItemInfoEntry;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku.ExtraInfo.EyewearInfo;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku.ExtraInfo.EyewearInfo.EyewearAttributes;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku.ExtraInfo.EyewearInfo.EyewearAttributes.EyewearFrame;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku.ExtraInfo.EyewearInfo.EyewearItem;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.TemplateModes;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Wrappers for SKU info.
 */
@Keep
@KeepPublicClassMembers
public abstract class SkuInfo {
    /*
     * Fields
     */
    public static final SkuInfo NULL = new EmptySkuInfo();

    /**
     * The no-argument constructor leaves this null, so getPerfectEffect can return null.
     */
    private final PerfectEffect effect;

    /**
     * Item guid from the SkuItem; palette queries and the eyewear frame lookup use it as their
     * key, while getGuid exposes mappedId instead.
     */
    final String guid;
    final BeautyMode mode;

    private final String productGuid;
    private String productName;
    private final String mappedId;
    private final String longName;
    private final String shoppingUrl;
    private final String moreInfoUrl;
    private final String actionUrl;
    private final ActionUrlType actionUrlType;
    private final boolean hot;
    private final String customerInfo;
    final VtoDetail vtoDetail;

    /*
     * Initialization
     */
    private SkuInfo() { // for NULL
        // Every field gets a fixed default here: empty strings, N/A ids, UNDEFINED mode, HIDDEN
        // action type and VtoDetail.EMPTY.
        effect = null;
        mode = BeautyMode.UNDEFINED;
        productName = "";
        guid = "";
        productGuid = "N/A";
        mappedId = "N/A";
        longName = "";
        shoppingUrl = "";
        moreInfoUrl = "";
        actionUrl = "";
        actionUrlType = ActionUrlType.HIDDEN;
        hot = false;
        customerInfo = "";
        vtoDetail = VtoDetail.EMPTY;
    }

    // Lets the NULL instance's class reach the private constructor.
    SkuInfo(byte unused) {
        this();
    }

    SkuInfo(ProductInfo product, String mappedId, SkuItem skuItem) {
        effect = product.perfectEffect;
        mode = product.beautyMode;
        productName = nullToEmpty(product.mappedId);
        guid = nullToEmpty(skuItem.getItemGuid());
        productGuid = product.guid;
        this.mappedId = nullToEmpty(mappedId);
        longName = nullToEmpty(skuItem.getItemLongName());
        shoppingUrl = nullToEmpty(skuItem.getShoppingUrl());
        moreInfoUrl = nullToEmpty(skuItem.getMoreInfoUrl());
        final String redirect;
        final ActionUrlType type;
        // moreInfoUrl wins over shoppingUrl. If both are set, the type is MORE_INFO with
        // moreInfoUrl. If only shoppingUrl is set, it is SHOPPING. If neither is set, it is HIDDEN
        // with an empty URL.
        if (!TextUtils.isEmpty(moreInfoUrl)) {
            redirect = moreInfoUrl;
            type = ActionUrlType.MORE_INFO;
        } else if (!TextUtils.isEmpty(shoppingUrl)) {
            redirect = shoppingUrl;
            type = ActionUrlType.SHOPPING;
        } else {
            redirect = "";
            type = ActionUrlType.HIDDEN;
        }
        // Only the chosen URL is unwrapped; shoppingUrl and moreInfoUrl keep their raw values.
        actionUrl = extractRedirectUrl(redirect);
        actionUrlType = type;
        hot = skuItem.isHot();
        customerInfo = nullToEmpty(skuItem.getCustomerInfo());
        // Runs inside the base constructor, before a subclass assigns its own name and
        // thumbnailUrl, so anything VtoDetail.create reads from this must already be set above.
        vtoDetail = VtoDetail.create(product, this, skuItem);
    }

    /**
     * Eyewear-mode products get EyewearSkuInfo and every other mode gets DefaultSkuInfo, which is
     * the only type getPaletteColors returns colors for.
     */
    static SkuInfo create(ProductInfo product, String mappedId, SkuItem skuItem) {
        if (TemplateModes.isEyewearMode(product.beautyMode)) {
            return new EyewearSkuInfo(product, mappedId, skuItem);
        }
        return new DefaultSkuInfo(product, mappedId, skuItem);
    }

    private static String extractRedirectUrl(String actionUrl) {
        // For a ymk or amb URI whose RedirectUrl query parameter is non-empty, returns that
        // parameter's decoded value; otherwise returns the input unchanged. For example, a ymk URI
        // with RedirectUrl abc gives abc, and an empty string has no scheme and comes back empty.
        final Uri uri = Uri.parse(actionUrl);
        if ("ymk".equals(uri.getScheme()) || "amb".equals(uri.getScheme())) {
            final String value = uri.getQueryParameter("RedirectUrl");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return actionUrl;
    }

    static List<Integer> getPaletteColors(SkuInfo info) {
        // Non-default SKUs always get an empty list. The first call computes and stores the list,
        // and later calls return the stored one. The check and the store are not locked, so two
        // threads may both run the query; the volatile field makes the stored list visible across
        // threads.
        if (!(info instanceof DefaultSkuInfo)) {
            return Collections.emptyList();
        }
        final DefaultSkuInfo defaultInfo = (DefaultSkuInfo) info;
        if (defaultInfo.colors == null) {
            final List<Integer> colors;
            if (info.mode == BeautyMode.NAIL) {
                // Nail SKUs first look for a pattern palette row for this item guid; when no row
                // exists they fall back to the ordinary palette query.
                final List<ItemInfoEntry> itemInfos = PatternPaletteDao.queryByPalette(YMKDatabase.getReadableDatabase2(), info.guid, "1");
                if (itemInfos.isEmpty()) {
                    colors = queryPaletteColors(info);
                } else {
                    final ItemInfoEntry itemInfo = itemInfos.get(0);
                    final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(itemInfo.getPatternGuid());
                    // Only the first row is used. The pattern needs both a pattern URL and a
                    // texture URL; then the palette is one entry parsed from the texture URL,
                    // otherwise it is empty.
                    if (pattern != null && !TextUtils.isEmpty(pattern.patternUrl) && !TextUtils.isEmpty(pattern.textureUrl)) {
                        final int textureId = EffectRepository.parseColor(pattern.textureUrl);
                        colors = singletonList(textureId);
                    } else {
                        colors = Collections.emptyList();
                    }
                }
            } else {
                colors = queryPaletteColors(info);
            }
            // Empty results are cached too, so a lookup that finds nothing is not repeated on this
            // instance.
            defaultInfo.colors = colors;
        }
        return defaultInfo.colors;
    }

    private static List<Integer> queryPaletteColors(SkuInfo info) {
        // Reads the palette for the item guid and maps each MakeupColor to its int through
        // SkuIdMapFunction, blocking on the calling thread; ImmutableList.copyOf then rejects any
        // null element.
        return copyOf((List<Integer>) Observable.fromIterable(EffectRepository.getColors(EffectRepository.getPalette(info.guid)))
                .map(SkuIdMapFunction.getInstance()).toList().blockingGet());
    }

    /*
     * Operations
     */
    /**
     * Returns the display name of the SKU item.
     **/
    public abstract String getName();

    /**
     * Returns the thumbnail URL of the SKU item.
     **/
    public abstract String getThumbnailUrl();

    public VtoDetail getVtoDetail() {
        return vtoDetail;
    }

    /**
     * Returns the effect of the product.
     */
    public PerfectEffect getPerfectEffect() {
        return effect;
    }

    /**
     * Returns the action URL of the product.
     */
    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Returns the action URL type of the product.
     */
    public ActionUrlType getActionUrlType() {
        return actionUrlType;
    }

    public String getGuid() {
        // Returns mappedId, not the guid field.
        return mappedId;
    }

    public String getLongName() {
        return longName;
    }

    public String getProductGuid() {
        return productGuid;
    }

    /**
     * Returns whether the product is hot.
     */
    public boolean isHot() {
        return hot;
    }

    /**
     * Returns the customer info of the product.
     */
    public String getCustomerInfo() {
        return customerInfo;
    }

    @Override
    public String toString() {
        // Also prints the internal item guid, which getGuid does not expose.
        return "guid:" + guid + ", mappedID:" + mappedId;
    }

    /*
     * Enums
     */
    /*
     * Type of the action URL: SHOPPING, MORE_INFO or HIDDEN.
     */
    @Keep
    @KeepPublicClassMembers
    public enum ActionUrlType {
        SHOPPING,

        MORE_INFO,

        HIDDEN,

    }

    /*
     * Classes
     */
    static final class DefaultSkuInfo extends SkuInfo {
        private final String thumbnailUrl;
        private final String name;
        /**
         * Null until getPaletteColors fills it.
         */
        volatile List<Integer> colors;

        DefaultSkuInfo(ProductInfo product, String mappedId, SkuItem skuItem) {
            super(product, mappedId, skuItem);
            // An empty item name falls back to the color number, and a null color number gives an
            // empty string.
            name = !TextUtils.isEmpty(skuItem.getItemName())
                ? skuItem.getItemName()
                : nullToEmpty(skuItem.getColorNumber());
            // The thumbnail path is resolved against the product's image source.
            thumbnailUrl = resolve(product.imageSource, nullToEmpty(skuItem.getItemThumbnailPath()));
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    static final class EyewearSkuInfo extends SkuInfo {
        private final String thumbnailUrl;
        private final String name;

        EyewearSkuInfo(ProductInfo product, String mappedId, SkuItem skuItem) {
            super(product, mappedId, skuItem);
            final EyewearInfo eyewearInfo = product.eyewearInfo;
            name = nullToEmpty(skuItem.getItemName());

            String thumbnailUrl = "";
            boolean hasFrameThumbnail = false;
            if (eyewearInfo != null) {
                final List<EyewearItem> eyewear_items = eyewearInfo.eyewear_items;
                final EyewearAttributes eyewear_attributes = eyewearInfo.eyewear_attributes;

                // The search runs only when both the item list and the frame list are non-empty.
                // It matches eyewear items by this SKU's guid and then frames by the item's
                // frame_id. A matching frame with an empty thumbnail does not end the search, so a
                // later frame or item can still supply one.
                if (!eyewear_items.isEmpty() && !eyewear_attributes.frames.isEmpty()) {
                    outer:
                    for (EyewearItem item : eyewear_items) {
                        if (guid.equals(item.item_guid)) {
                            final String frame_id = item.frame_id;
                            for (EyewearFrame mFrame : eyewear_attributes.frames) {
                                if (frame_id.equals(mFrame.frame_id)) {
                                    if (!TextUtils.isEmpty(mFrame.frame_thumbnail)) {
                                        thumbnailUrl = resolve(product.imageSource, mFrame.frame_thumbnail);
                                        hasFrameThumbnail = true;
                                        // Stops both loops at the first usable frame thumbnail.
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Without a frame thumbnail, fall back to the pattern's thumbnail.
            if (!hasFrameThumbnail) {
                // The fallback depends on the effect. EARRINGS get no thumbnail. RING, NECKLACE,
                // BRACELET and WATCH use the pattern found by the general pattern guid, and all
                // other effects use the pattern guid. A missing pattern gives an empty URL.
                switch (product.perfectEffect) {
                    case EARRINGS: {
                        thumbnailUrl = "";
                        break;
                    }

                    case RING:
                    case NECKLACE:
                    case BRACELET:
                    case WATCH: {
                        final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(skuItem.getPatternGeneralGuid());
                        thumbnailUrl = pattern != null
                            ? SubItemInfo.toFileUri(nullToEmpty(pattern.getSkuName()))
                            : "";
                        break;
                    }

                    default: {
                        final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(skuItem.getPatternGuid());
                        thumbnailUrl = pattern != null
                            ? SubItemInfo.toFileUri(nullToEmpty(pattern.getSkuName()))
                            : "";
                        break;
                    }
                }
            }
            // The branches build the value in a local, so the final field is assigned once here.
            this.thumbnailUrl = thumbnailUrl;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
