/*
 * Immutable value for one SKU item row, built either from database columns through SkuItemBuilder
 * or from a parsed Sku.SkuItem. The parsed-item constructor flattens the item content into strings
 * and serializes the item's pattern data into the extraData JSON string. toContentValues writes
 * the fields back under the column names that SkuItemDao.fromCursor reads. getPatternData parses
 * extraData lazily and caches the result, and the two pattern GUID getters fall back to the item
 * GUID when no matching section was stored. Both constructors set isDeleted to 0.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.content.ContentValues;

import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.ImageMatcher;
import com.google.gson.annotations.SerializedName;
import makeup.template.ItemTemplate;
import json.GsonHolder;
import feature.FeatureType;
import com.google.gson.JsonObject;
import model.WearingStyles;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

public final class SkuItem {


    /**
     * Mutable builder filled column by column by SkuItemDao.fromCursor; every string field except
     * extraData starts as the empty string, so an unset column stays "" rather than null.
     */
    public static final class SkuItemBuilder {

        private String itemGuid = "";
        private String skuGuid = "";
        private int hot = 0;
        private String freeSampleUrl = "";
        private String shoppingUrl = "";
        private String moreInfoUrl = "";
        private int isDeleted = 0;
        private String itemThumbnailPath = "";
        private String itemThumbnailIndexedPath = "";
        private String itemPaletteThumbnail = "";
        private String itemDescription = "";
        private String displayColorList = "";
        private String colorNumber = "";
        private String itemName = "";
        private String itemLongName = "";
        private String isIntensitySliderHidden = "";
        private String isRadiusSliderHidden = "";
        private String isHiddenIntensitySliderHidden = "";
        private String isShineIntensitySliderHidden = "";
        private String customerInfo = "";
        /**
         * No default here, so an item built without setExtraData has null extraData,
         * getPatternData returns null and both pattern GUID getters return itemGuid.
         */
        private String extraData;

        /**
         * Private, so builders are obtained only through SkuItem.newBuilder().
         */
        private SkuItemBuilder() {
        }

        /**
         * The built item copies every builder field except isDeleted, which the private SkuItem
         * constructor fixes at 0.
         */
        public SkuItem build() {
            return new SkuItem(this);
        }

        /**
         * Setters store their argument unchanged, so a null read from the cursor replaces the ""
         * default with null.
         */
        public SkuItemBuilder setItemGuid(String itemGuid) {
            this.itemGuid = itemGuid;
            return this;
        }

        public SkuItemBuilder setSkuGuid(String skuGuid) {
            this.skuGuid = skuGuid;
            return this;
        }

        /**
         * Normalising here keeps isHot() consistent: a stored value of 2 is kept as 0 and reads
         * back as not hot.
         */
        public SkuItemBuilder setHot(int hot) {
            this.hot = hot == 1 ? 1 : 0; // any value other than 1 is stored as 0
            return this;
        }

        public SkuItemBuilder setFreeSampleUrl(String freeSampleUrl) {
            this.freeSampleUrl = freeSampleUrl;
            return this;
        }

        public SkuItemBuilder setShoppingUrl(String shoppingUrl) {
            this.shoppingUrl = shoppingUrl;
            return this;
        }

        public SkuItemBuilder setMoreInfoUrl(String moreInfoUrl) {
            this.moreInfoUrl = moreInfoUrl;
            return this;
        }

        public SkuItemBuilder setItemThumbnailPath(String itemThumbnailPath) {
            this.itemThumbnailPath = itemThumbnailPath;
            return this;
        }

        public SkuItemBuilder setItemThumbnailIndexedPath(String itemThumbnailIndexedPath) {
            this.itemThumbnailIndexedPath = itemThumbnailIndexedPath;
            return this;
        }

        public SkuItemBuilder setItemPaletteThumbnail(String itemPaletteThumbnail) {
            this.itemPaletteThumbnail = itemPaletteThumbnail;
            return this;
        }

        public SkuItemBuilder setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
            return this;
        }

        public SkuItemBuilder setDisplayColorList(String displayColorList) {
            this.displayColorList = displayColorList;
            return this;
        }

        public SkuItemBuilder setColorNumber(String colorNumber) {
            this.colorNumber = colorNumber;
            return this;
        }

        public SkuItemBuilder setItemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        public SkuItemBuilder setItemLongName(String itemLongName) {
            this.itemLongName = itemLongName;
            return this;
        }

        public SkuItemBuilder setIsIntensitySliderHidden(String isIntensitySliderHidden) {
            this.isIntensitySliderHidden = isIntensitySliderHidden;
            return this;
        }

        public SkuItemBuilder setIsRadiusSliderHidden(String isRadiusSliderHidden) {
            this.isRadiusSliderHidden = isRadiusSliderHidden;
            return this;
        }

        public SkuItemBuilder setIsHiddenIntensitySliderHidden(String isHiddenIntensitySliderHidden) {
            this.isHiddenIntensitySliderHidden = isHiddenIntensitySliderHidden;
            return this;
        }

        public SkuItemBuilder setIsShineIntensitySliderHidden(String isShineIntensitySliderHidden) {
            this.isShineIntensitySliderHidden = isShineIntensitySliderHidden;
            return this;
        }

        public SkuItemBuilder setCustomerInfo(String customerInfo) {
            this.customerInfo = customerInfo;
            return this;
        }

        public SkuItemBuilder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }
    }


    /**
     * Log tag for the debug messages that serializePatterns writes when it picks a pattern branch.
     */
    private static String TAG = "SkuItem";


    // SkuItem(Single item) ----------------------------------------- //
    private final String itemGuid;
    private final String skuGuid;
    /**
     * Stored as 0 or 1 to match the integer isHot column; isHot() treats only 1 as true.
     */
    private final int hot;
    private final String freeSampleUrl;
    private final String shoppingUrl;
    private final String moreInfoUrl;
    private final String itemDescription;
    private final String customerInfo;
    private final int isDeleted;            // 0 = false, 1 = true

    // SkuItem#ItemInfo#itemContent(Item content) ------------------- //
    private final String itemThumbnailPath;
    private final String itemThumbnailIndexedPath;
    private final String itemPaletteThumbnail;
    private final String displayColorList;
    private final String colorNumber;
    private final String itemName;
    private final String itemLongName;
    private final String isIntensitySliderHidden;
    private final String isRadiusSliderHidden;
    private final String isHiddenIntensitySliderHidden;
    private final String isShineIntensitySliderHidden;
    private final String extraData;             // A json format string, described by PatternData

    /**
     * Copies the builder's values one to one; only isDeleted ignores the builder.
     */
    private SkuItem(SkuItemBuilder builder) {
        // SkuItem
        itemGuid = builder.itemGuid;
        skuGuid = builder.skuGuid;
        hot = builder.hot;
        freeSampleUrl = builder.freeSampleUrl;
        shoppingUrl = builder.shoppingUrl;
        moreInfoUrl = builder.moreInfoUrl;
        itemDescription = builder.itemDescription;
        customerInfo = builder.customerInfo;
        isDeleted = 0;

        // ItemContent
        itemThumbnailPath = builder.itemThumbnailPath;
        itemThumbnailIndexedPath = builder.itemThumbnailIndexedPath;
        itemPaletteThumbnail = builder.itemPaletteThumbnail;
        displayColorList = builder.displayColorList;
        colorNumber = builder.colorNumber;
        itemName = builder.itemName;
        itemLongName = builder.itemLongName;
        isIntensitySliderHidden = builder.isIntensitySliderHidden;
        isRadiusSliderHidden = builder.isRadiusSliderHidden;
        isHiddenIntensitySliderHidden = builder.isHiddenIntensitySliderHidden;
        isShineIntensitySliderHidden = builder.isShineIntensitySliderHidden;
        extraData = builder.extraData;
    }

    /**
     * skuGuid is supplied by the caller and is not read from skuItem; skuItem.info and
     * info.itemContent are dereferenced without checks, so both must be non-null.
     */
    public SkuItem(String skuGuid, Sku.SkuItem skuItem) {
        // SkuItem
        itemGuid = skuItem.itemGUID;
        this.skuGuid = skuGuid;
        hot = skuItem.hot ? 1 : 0;
        freeSampleUrl = skuItem.freeSampleURL;
        shoppingUrl = skuItem.shoppingURL;
        moreInfoUrl = skuItem.moreInfoURL;
        itemDescription = skuItem.itemDescription;
        // A null customerInfo is stored as "", and any other value as its toString() text, so the
        // column is never null from this path.
        customerInfo = skuItem.customerInfo == null ? "" : skuItem.customerInfo.toString();
        isDeleted = 0;

        // ItemContent
        itemThumbnailPath = skuItem.info.itemContent.getItemThumbnail();
        itemThumbnailIndexedPath = skuItem.info.itemContent.getItemThumbnailIndexed();
        itemPaletteThumbnail = skuItem.info.itemContent.getItemPaletteThumbnail();
        displayColorList = skuItem.info.itemContent.getDisplayColor();
        // Only the first palette's color number is kept; an empty palette list gives "".
        colorNumber = CollectionUtils.isEmpty(skuItem.info.itemContent.palettes) ? "" : skuItem.info.itemContent.palettes.get(0).attr_color_number;
        itemName = skuItem.info.itemContent.getItemName();
        itemLongName = skuItem.info.itemContent.getItemLongName();
        isIntensitySliderHidden = skuItem.info.itemContent.getItemIntensitySlider();
        isRadiusSliderHidden = skuItem.info.itemContent.getItemRadiusSlider();
        isHiddenIntensitySliderHidden = skuItem.info.itemContent.getItemHiddenIntensitySlider();
        isShineIntensitySliderHidden = skuItem.info.itemContent.getItemShineIntensitySlider();

        // Must run after itemGuid is assigned, because serializePatterns compares this.itemGuid
        // with each template's attr_guid.
        extraData = serializePatterns(skuItem);
    }

    // Builds the JSON for extraData from the item's matching pattern or its earrings/nail data
    private String serializePatterns( Sku.SkuItem skuItem ) {
        // Templates are checked in list order, and each one costs a SKU lookup by attr_sku_guid in
        // the readable database. A template whose SKU is not found is skipped even if its GUID
        // matches, and the first remaining template whose attr_guid equals this item's GUID
        // decides the result.
        if ( !CollectionUtils.isEmpty( skuItem.info.itemContent.patterns ) ) {
            for ( ItemTemplate itemTemplate : skuItem.info.itemContent.patterns ) {
                final Optional<SkuEntity> skuEntityResultHolder =
                        DatabaseUpgradeUtil.loadSkuEntity( YMKDatabase.getReadableDatabase2(), itemTemplate.attr_sku_guid );
                if ( !skuEntityResultHolder.isPresent() ) {
                    continue;
                }
                final boolean isJewelry;
                String skuType = skuEntityResultHolder.get().getType();
                // Bracelet, watch and ring SKUs count as jewelry; the SKU type string is compared
                // to each FeatureType's toString().
                if ( skuType.equals( FeatureType.BRACELET.toString() ) ||
                        skuType.equals( FeatureType.WATCH.toString() ) ||
                        skuType.equals( FeatureType.RING.toString() ) ) {
                    isJewelry = true;
                } else {
                    isJewelry = false;
                }

                if ( this.itemGuid.equals( itemTemplate.attr_guid ) ) {
                    // Non-jewelry templates without REAL_3D among their supported texture modes
                    // store only a patternGeneral section holding attr_patternGuid.
                    // Three-dimensional or jewelry templates store a full PatternInfo; for a ring,
                    // for example, this includes both patternMask and a patternGeneral with the
                    // same GUID.
                    if ( !ImageMatcher.parseSet( itemTemplate.attr_texture_supported_mode ).contains( ImageMatcher.REAL_3D ) && !isJewelry ) {
                        Logger2.d( TAG, "pattern mask for others" );
                        PatternData patternData = new PatternData( itemTemplate.attr_patternGuid );
                        return GsonHolder.gson.toJson( patternData );
                    } else {
                        Logger2.d( TAG, "pattern mask for 3d object" );
                        PatternData patternData = new PatternData( itemTemplate, isJewelry );
                        // Serialized with a new default Gson instance instead of the shared
                        // GsonHolder.gson that getPatternData later uses to parse it.
                        return new com.google.gson.Gson().toJson( patternData );
                    }
                }
            }
        }
        // Reached when there are no templates or none matched: a non-empty info.pattern list or a
        // present wearingStyle is stored under the "earrings" key.
        if ( !CollectionUtils.isEmpty( skuItem.info.pattern ) || skuItem.info.wearingStyle != null ) {
            PatternData earrings = new PatternData( skuItem.info.pattern, skuItem.info.wearingStyle );
            return GsonHolder.gson.toJson( earrings );
        }
        // Null extraData means no pattern data; the pattern GUID getters then return itemGuid.
        return null;
    }

    public static SkuItemBuilder newBuilder() {
        return new SkuItemBuilder();
    }

    public final String getItemGuid() {
        return this.itemGuid;
    }

    public final String getSkuGuid() {
        return this.skuGuid;
    }

    public final boolean isHot() {
        return this.hot == 1;
    }

    public final String getShoppingUrl() {
        return shoppingUrl;
    }

    public final String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    public final String getItemThumbnailPath() {
        return this.itemThumbnailPath;
    }

    public final String getItemName() {
        return this.itemName;
    }

    public final String getColorNumber() {
        return this.colorNumber;
    }

    public final String getItemLongName() {
        return itemLongName;
    }

    public final String getCustomerInfo() {
        return this.customerInfo;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    /**
     * Filled on the first successful parse of extraData; guarded by the lock on getPatternData.
     */
    private PatternData cachedPatternData;

    /**
     * Synchronized so that concurrent first callers parse extraData once and share one object.
     * When extraData is null, Gson returns null, the cache stays null and the parse is repeated on
     * each call.
     */
    public final synchronized PatternData getPatternData() {
        if ( cachedPatternData == null ) {
            cachedPatternData = GsonHolder.gson.fromJson( extraData, PatternData.class );
        }
        return cachedPatternData;
    }

    /**
     * Returns pattern.guid only for the 3D or jewelry branch of serializePatterns. For
     * patternGeneral-only data, earrings data or null extraData it returns itemGuid.
     */
    public final String getPatternGuid() {
        final PatternData patternData = getPatternData();
        if ( patternData != null && patternData.pattern != null ) {
            return patternData.pattern.guid;
        }
        return itemGuid;
    }

    /**
     * Non-3D non-jewelry items and jewelry items return the stored general GUID; non-jewelry 3D
     * items, earrings data and null extraData return itemGuid.
     */
    public final String getPatternGeneralGuid() {
        final PatternData patternData = getPatternData();
        if( patternData != null && patternData.patternGeneral != null ) {
            return patternData.patternGeneral.guid;
        }
        return itemGuid;
    }

    /**
     * The keys must match the column names read in SkuItemDao.fromCursor, so renaming one means
     * changing both places; isDeleted is written here but not read back there.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("itemGuid", this.itemGuid);
        cv.put("skuGuid", this.skuGuid);
        // The column is named isHot although the field is hot.
        cv.put("isHot", this.hot);
        cv.put("freeSampleUrl", this.freeSampleUrl);
        cv.put("shoppingUrl", this.shoppingUrl);
        cv.put("moreInfoUrl", this.moreInfoUrl);
        cv.put("itemDescription", this.itemDescription);
        cv.put("customerInfo", customerInfo);
        cv.put("isDeleted", this.isDeleted);

        cv.put("itemThumbnailPath", this.itemThumbnailPath);
        cv.put("itemThumbnailIndexedPath", this.itemThumbnailIndexedPath);
        cv.put("itemPaletteThumbnail", this.itemPaletteThumbnail);
        cv.put("displayColorList", this.displayColorList);
        cv.put("colorNumber", this.colorNumber);
        cv.put("itemName", this.itemName);
        cv.put("itemLongName", this.itemLongName);
        cv.put("isIntensitySliderHidden", this.isIntensitySliderHidden);
        cv.put("isRadiusSliderHidden", this.isRadiusSliderHidden);
        cv.put("isHiddenIntensitySliderHidden", this.isHiddenIntensitySliderHidden);
        cv.put("isShineIntensitySliderHidden", this.isShineIntensitySliderHidden);
        cv.put("extraData", this.extraData);
        return cv;
    }


    /**
     * JSON payload kept in extraData. Each constructor fills one section, except the jewelry case
     * of the template constructor, which fills both pattern and patternGeneral; the no-arg
     * constructors exist for Gson.
     */
    @Gsonlizable
    public static final class PatternData {

        @Gsonlizable
        public static final class PatternInfo {
            public final String guid;
            public final JsonObject mask;
            public final ItemTemplate.MaskEntry patternMask;

            /**
             * Gson can instantiate through this no-arg constructor and then set the final fields
             * reflectively from the JSON.
             */
            PatternInfo() {
                guid = "";
                mask = null;
                patternMask = null;
            }

            /**
             * Exactly one mask field is set. Non-jewelry templates take the first mask of the
             * first pattern_mask_real_3D entry, and jewelry templates take the first mask of the
             * first pattern_mask entry, so the list that is read, together with its first mask
             * list, must be non-empty.
             */
            PatternInfo( ItemTemplate itemTemplate, boolean isJewelry ) {
                guid = itemTemplate.attr_patternGuid;
                mask = isJewelry ? null : itemTemplate.pattern_mask_real_3D.get(0).mask.get(0); // only get one
                patternMask = isJewelry ? itemTemplate.pattern_mask.get(0).mask.get(0) : null; // only get one
            }
        }

        @Gsonlizable
        public static final class PatternGeneral {
            public final String guid;

            PatternGeneral() {
                guid = "";
            }

            PatternGeneral( String patternGeneralGuid ) {
                guid = patternGeneralGuid;
            }
        }

        @Gsonlizable
        public static final class EarringsOrNail {
            public final List< String > patternGuids;
            public final WearingStyles wearingStyles;

            /**
             * Gson default: an empty GUID list rather than null when the JSON omits patternGuids.
             */
            EarringsOrNail() {
                patternGuids = Collections.emptyList();
                wearingStyles = null;
            }

            EarringsOrNail( List< String > patternGuids, WearingStyles wearingStyles ) {
                this.patternGuids = patternGuids;
                this.wearingStyles = wearingStyles;
            }

            /**
             * Round-trips wearingStyles through a JSON tree and reads it back as a list of
             * ItemPatternGroup using the generic type captured by WearingStyleTypeToken. A null
             * wearingStyles becomes JsonNull and yields null.
             */
            public List< Sku.SkuItem.ItemInfo.ItemPatternGroup > getWearingStyleList() {
                return (List) GsonHolder.gson.fromJson( GsonHolder.gson.toJsonTree( wearingStyles ), new WearingStyleTypeToken( this ).getType() );
            }
        }

        public final PatternInfo pattern;
        public final PatternGeneral patternGeneral;
        /**
         * Serialized under the key "earrings", so stored JSON and any readers depend on that name
         * rather than the field name.
         */
        @SerializedName( "earrings" )
        public final EarringsOrNail earringsOrNail;


        PatternData() {
            this.pattern = null;
            this.patternGeneral = null;
            this.earringsOrNail = null;
        }

        /**
         * A full pattern section; patternGeneral is added only for jewelry, reusing the template's
         * attr_patternGuid.
         */
        PatternData( ItemTemplate itemTemplate, boolean isJewelry ) {
            this.pattern = new PatternInfo( itemTemplate, isJewelry );
            this.patternGeneral = isJewelry ? new PatternGeneral( itemTemplate.attr_patternGuid ) : null;
            this.earringsOrNail = null;
        }

        /**
         * Used for non-3D, non-jewelry templates, which need only the general pattern GUID.
         */
        PatternData( final String patternGeneralGuid ) {
            this.pattern = null;
            this.patternGeneral = new PatternGeneral( patternGeneralGuid );
            this.earringsOrNail = null;
        }

        /**
         * Used for the earrings fallback; either argument may be null, because serializePatterns
         * needs only one of them present.
         */
        PatternData( final List< String > patternGuids, final WearingStyles wearingStyles ) {
            this.pattern = null;
            this.patternGeneral = null;
            this.earringsOrNail = new EarringsOrNail( patternGuids, wearingStyles );
        }
    }

}
