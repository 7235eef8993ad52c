/*
 * Changes the SKU database schema and moves SKU JSON cached in SkuCache into the new Sku and
 * SkuItem tables. upgrade drops old cache tables, adds two columns, creates five tables and their
 * indexes, then reads every JsonString row of SkuCache. Gson parses each row into SkuJson;
 * SkuValues flattens it into one Sku row, and SkuItemValues flattens each item into a SkuItem row,
 * but only while the item's GUID exists in PatternInfo or PaletteInfo. The nested classes mirror
 * the JSON shape, and ItemContent's finders pick attributes out of its lists by name, falling back
 * to an empty string.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Iterables;
import com.google.common.collect.FluentIterable;
import db.CursorHelper;
import app.database.IndexSqlBuilder;
import com.google.common.base.Optional;
import app.prefs.CollectionUtils;
import app.prefs.Logger2;
import app.prefs.ExceptionWrapper;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.internal.ModuleConfig;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import json.GsonHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class SkuDatabaseUpgrade {
  /**
   * Log tag used by every log line of this migration.
   */
  private static final String TAG = "DatabaseUpgrade_1_21";

  /**
   * Runs as one pass with no transaction of its own. The ALTER and CREATE statements have no IF
   * NOT EXISTS, so a second run on the same database throws at the first ALTER because the column
   * already exists. Tables, then indexes, must exist before the migration loop writes rows.
   */
  static void upgrade(SQLiteDatabase db) {
    // drop useless tables
    Logger2.info(TAG, "[dropUselessTables] start");
    // IF EXISTS lets each drop succeed whether or not that table was ever created on this
    // database.
    db.execSQL("DROP TABLE IF EXISTS SkuUpdateCache");
    db.execSQL("DROP TABLE IF EXISTS NoticeCache");
    db.execSQL("DROP TABLE IF EXISTS EventTemplate");
    db.execSQL("DROP TABLE IF EXISTS ContestCache");
    db.execSQL("DROP TABLE IF EXISTS MakeupCategoryCache");
    db.execSQL("DROP TABLE IF EXISTS FilmMetadataCache");
    db.execSQL("DROP TABLE IF EXISTS TemplateMetadataCache");
    Logger2.info(TAG, "[dropUselessTables] end");

    // alter exist tables
    // PatternPaletteInfo
    db.execSQL("ALTER TABLE PatternPaletteInfo ADD isDeleted INTEGER DEFAULT 0");

    // IdSystemInfo
    db.execSQL("ALTER TABLE IdSystemInfo ADD Size INTEGER DEFAULT 0");

    // create new tables
    Logger2.info(TAG, "[createNewTables] start");
    // ON CONFLICT REPLACE on skuGuid means a later row with the same GUID deletes the earlier one,
    // so if SkuCache holds two rows for one SKU the last one read wins.
    db.execSQL("CREATE TABLE Sku (_id INTEGER PRIMARY KEY AUTOINCREMENT,skuId BIGINT DEFAULT -1,skuGuid TEXT NOT NULL,name TEXT,longName TEXT,isDefault INTEGER DEFAULT 0,vendor TEXT,startDate BIGINT,endDate BIGINT,featureType TEXT,featureSubtype TEXT,lastModified INTEGER DEFAULT -1,info TEXT,customerId BIGINT DEFAULT -1,isDeleted INTEGER DEFAULT 0,extraInfo TEXT,hidden TEXT,UNIQUE (skuGuid) ON CONFLICT REPLACE);");
    // The UNIQUE pair has no conflict clause of its own; rows still replace because db.replace
    // issues INSERT OR REPLACE. The NOT NULL text columns are filled from ItemContent finders that
    // return an empty string when nothing matches, rather than null.
    db.execSQL("CREATE TABLE SkuItem (_id INTEGER PRIMARY KEY AUTOINCREMENT,itemGuid TEXT,skuGuid TEXT,isHot INTEGER DEFAULT 0,freeSampleUrl TEXT,shoppingUrl TEXT,moreInfoUrl TEXT,itemDescription TEXT,customerInfo TEXT,isDeleted INTEGER DEFAULT 0,itemThumbnailPath TEXT NOT NULL,itemThumbnailIndexedPath TEXT NOT NULL,itemPaletteThumbnail TEXT NOT NULL,displayColorList TEXT NOT NULL,colorNumber TEXT NOT NULL,itemName TEXT NOT NULL,itemLongName TEXT NOT NULL,isIntensitySliderHidden INTEGER DEFAULT 0,isRadiusSliderHidden INTEGER DEFAULT 0,isHiddenIntensitySliderHidden INTEGER DEFAULT 0,isShineIntensitySliderHidden TEXT,UNIQUE (skuGuid,itemGuid));");
    db.execSQL("CREATE TABLE ProductMaskList (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,lastModified INTEGER,featureType TEXT,UNIQUE (productGuid) ON CONFLICT REPLACE);");
    db.execSQL("CREATE TABLE ProductMaskDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,skuGuid TEXT,featureType TEXT,UNIQUE (productGuid,skuGuid) ON CONFLICT REPLACE);");
    // ProductMaskList, ProductMaskDetail and DownloadImage are only created here; the migration
    // below writes to Sku and SkuItem alone.
    db.execSQL("CREATE TABLE DownloadImage (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,path TEXT,referenceId TEXT,size INTEGER DEFAULT 0,UNIQUE (url,referenceId) ON CONFLICT REPLACE);");
    Logger2.info(TAG, "[createNewTables] end");

    // create indexes
    Logger2.info(TAG, "[createNewTableIndexes] start");
    // Iterables.concat walks the five lists lazily and in order, giving 1 + 2 + 2 + 2 + 2 = 9
    // statements; the holder classes are initialized on this first access.
    for (String s : Iterables.concat(SkuIndexes.skuIndexes,
            SkuItemIndexes.skuItemIndexes,
            ProductMaskListIndexes.productMaskListIndexes,
            ProductMaskDetailIndexes.productMaskDetailIndexes,
            DownloadImageIndexes.downloadImageIndexes)) {
      db.execSQL(s);
    }
    Logger2.info(TAG, "[createNewTableIndexes] end");

    // migration
    final Cursor cursor = db.query("SkuCache", new String[]{"JsonString"}, null, null, null, null, null, null);
    // When CursorHelper.moveToFirst returns false, upgrade ends with the schema changes done and
    // no rows migrated.
    if (!CursorHelper.moveToFirst(cursor)) {
      return;
    }

    // A do-while fits because the cursor already sits on the first row.
    do {
      // The column was named in the projection, so getColumnIndex finds it.
      final String jsonString = cursor.getString(cursor.getColumnIndex("JsonString"));
      // Gson fills fields over the no-arg constructor's defaults, so keys absent from the JSON
      // keep those defaults; malformed JSON throws out of upgrade.
      final SkuJson skuJson = GsonHolder.gson.fromJson(jsonString, SkuJson.class);

      final SkuValues skuValues = new SkuValues(skuJson);
      // The Sku row is written before its items are checked, so a SKU keeps its Sku row even when
      // it has no items or an item is missing.
      insertOrReplaceSku(db, skuValues);

      // A SKU without items gets its cached content cleared and no SkuItem rows.
      if (CollectionUtils.isEmpty(skuJson.items)) {
        // clear the cached content of the SKU
        if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
          try {
            // The class and method are looked up by name and invoked as a static method (null
            // receiver) with the SKU GUID and true. Any lookup or invocation failure is wrapped
            // and rethrown, ending the whole upgrade.
            Class.forName("com.renvivel.perfectlib.ApplyEffectUtility").getDeclaredMethod("cacheCleanerDeleteById", String.class, boolean.class)
                    .invoke(null, skuJson.skuGUID, Boolean.TRUE);
          } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw ExceptionWrapper.wrap(e);
          }
        }
        // In a do-while, continue jumps to the loop condition, so moveToNext still advances to the
        // next cache row.
        continue;
      }

      // The beauty mode decides which table must already hold each item's GUID.
      final BeautyMode mode = BeautyMode.valueOfSkuFeatureType(skuJson.type);

      final String selectTableSql, column;
      // EYE_CONTACT, the two FACE_ART modes and accessory modes are checked against PatternInfo;
      // every other mode against PaletteInfo. The column is GUID in all cases.
      switch (mode) {
        case EYE_CONTACT:
        case FACE_ART:
        case FACE_ART_LAYER_2:
          selectTableSql = "PatternInfo";
          column = "GUID";
          break;
        default:
          if (mode.isAccessory()) {
            selectTableSql = "PatternInfo";
            column = "GUID";
          } else {
            selectTableSql = "PaletteInfo";
            column = "GUID";
          }
      }

      // Items are checked in JSON order.
      for (final SkuJson.SkuItemJson item : skuJson.items) {
        // Only items whose GUID is already present in the chosen table become SkuItem rows.
        if ((CursorHelper.exists(db, selectTableSql, column, item.itemGUID))) {
          insertOrReplaceSkuItem(db, new SkuItemValues(skuJson.skuGUID, item));
        } else {
          // clear the cached content of the SKU
          if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            try {
              Class.forName("com.renvivel.perfectlib.ApplyEffectUtility").getDeclaredMethod("cacheCleanerDeleteById", String.class, boolean.class)
                      .invoke(null, skuJson.skuGUID, Boolean.TRUE);
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
              throw ExceptionWrapper.wrap(e);
            }
          }
          // The first missing item stops the loop: for items A, B, C with B missing, A is
          // inserted, the cache is cleared, and C is never looked at.
          break;
        }
      }
    } while (cursor.moveToNext());
  }

  /**
   * db.replace returns the new row ID, or -1 when the insert fails (for instance a null skuGuid
   * against the NOT NULL column), which is only logged. Any other throwable is logged and rethrown
   * wrapped, ending the upgrade.
   */
  private static void insertOrReplaceSku(SQLiteDatabase db, SkuValues values) {
    final ContentValues contentValues = values.toContentValues();
    try {
      // Because of ON CONFLICT REPLACE on skuGuid, replacing a known GUID deletes the old row and
      // inserts a new one with a fresh _id.
      final long id = db.replace("Sku", null, contentValues);
      if (id < 0) {
        Logger2.warn(TAG, "[insertOrReplace] failed. id: " + id);
      }
    } catch (Throwable t) {
      Logger2.error(TAG, "[insertOrReplace] error", t);
      throw ExceptionWrapper.wrap(t);
    }
  }

  /**
   * Same pattern as insertOrReplaceSku for SkuItem: a -1 result is logged and the loop goes on,
   * any throwable is logged and rethrown.
   */
  private static void insertOrReplaceSkuItem(SQLiteDatabase db, SkuItemValues values) {
    final ContentValues contentValues = values.toContentValues();
    try {
      final long id = db.replace("SkuItem", null, contentValues);
      if (id < 0) {
        Logger2.warn(TAG, "[insertOrReplace] failed. id: " + id);
      }
    } catch (Throwable t) {
      Logger2.error(TAG, "[insertOrReplace] error", t);
      throw ExceptionWrapper.wrap(t);
    }
  }

  /**
   * Gson target for one SkuCache JSON row. Only some fields feed SkuValues and the item loop; the
   * rest are parsed along with them.
   */
  @Gsonlizable
  public static final class SkuJson {
    private final long skuId;
    private final String type;
    private final String subType;
    private final String skuName;
    private final String skuLongName;
    private final String skuGUID;
    private final String vendor;
    private final long startDate;
    private final long endDate;
    private final long lastModified;
    private final List<SkuItemJson> items;
    private final List<Object> subItems;
    private final int statusCode;
    private final long customerId;
    private final String sourceCustomerId;
    private final String sourceVendor;
    private final String productId;
    private final boolean hide;
    private final SkuInfo2 info;
    private final ShadeFinderExtras extraInfo;
    /**
     * default is a Java keyword, so the JSON key maps onto isDefault; SkuValues still writes
     * isDefault as 0.
     */
    @SerializedName("default")
    private final boolean isDefault;
    private final String content_zip;
    private final String sku_images_room_zip;
    private final String sku_images_dfp_zip;
    private final String content_zip_md5;
    private final String sku_images_room_zip_md5;
    private final String sku_images_dfp_zip_md5;
    private final String hidden;

    /**
     * Gson runs this constructor first, so these values stay for keys missing from the JSON. The
     * -1 numbers match the DEFAULT -1 of the Sku columns, and an absent items key leaves an empty
     * list, which sends the SKU down the no-items branch.
     */
    private SkuJson() {
      this.skuId = -1;
      this.type = "";
      this.subType = "";
      this.skuName = "";
      this.skuLongName = "";
      this.skuGUID = "";
      this.vendor = "";
      this.startDate = -1;
      this.endDate = -1;
      this.lastModified = -1;
      this.items = Collections.emptyList();
      this.subItems = Collections.emptyList();
      this.statusCode = -1;
      this.customerId = -1;
      this.sourceCustomerId = "";
      this.sourceVendor = "";
      this.productId = "";
      this.hide = false;
      this.info = new SkuInfo2();
      this.extraInfo = new ShadeFinderExtras();
      this.isDefault = false;
      this.content_zip = "";
      this.sku_images_room_zip = "";
      this.sku_images_dfp_zip = "";
      this.content_zip_md5 = "";
      this.sku_images_room_zip_md5 = "";
      this.sku_images_dfp_zip_md5 = "";
      this.hidden = "";
    }

    /**
     * Serialized as a whole into Sku.info; the inline initializers give room and extraskuinfo
     * default values when the JSON lacks them.
     */
    @Gsonlizable
    public static final class SkuInfo2 {
      public final RoomInfo room = new RoomInfo();
      public final ExtraSkuInfo extraskuinfo = new ExtraSkuInfo();

      SkuInfo2() {
      }

      /**
       * Without an extraskuinfo key, editMode stays true and liveMode false.
       */
      @Gsonlizable
      static final class ExtraSkuInfo {
        public final boolean editMode;
        public final boolean liveMode;

        ExtraSkuInfo() {
          editMode = true;
          liveMode = false;
        }
      }
    }

    /**
     * Serialized as a whole into Sku.extraInfo; with no extraInfo key both maps stay empty and are
     * written as empty JSON objects.
     */
    @Gsonlizable
    public static final class ShadeFinderExtras {
      private final Map<String, String> shadeFinderV4ItemGuidToneMapping = Collections.emptyMap();
      private final Map<String, Object> shadeFinderV4ItemGuidWcldMapping = Collections.emptyMap();

      ShadeFinderExtras() {
      }
    }

    /**
     * One entry of a SKU's items list; SkuItemValues flattens it into a SkuItem row.
     */
    @Gsonlizable
    public static final class SkuItemJson {
      public final String itemGUID;
      public final String freeSampleURL;
      public final String shoppingURL;
      public final String moreInfoURL;
      public final boolean hot;
      public final String shadeId;
      public final SkuItemInfo info;
      public final String itemThumbnailURL;
      public final String itemDescription;
      /**
       * Kept as a JsonElement so any JSON shape is accepted; SkuItemValues stores its toString()
       * text, or "" when absent.
       */
      public final JsonElement customerInfo;

      private SkuItemJson() {
        itemGUID = "";
        freeSampleURL = "";
        shoppingURL = "";
        moreInfoURL = "";
        hot = false;
        shadeId = "";
        info = new SkuItemInfo();
        itemThumbnailURL = "";
        itemDescription = "";
        customerInfo = null;
      }

      @Gsonlizable
      public static final class SkuItemInfo {
        public final ItemContent itemContent = new ItemContent();

        private SkuItemInfo() {
        }

        /**
         * Holds the item's attribute lists; the getters below scan them on each call and never
         * return from an empty list with anything but "".
         */
        @Gsonlizable
        public static final class ItemContent {
          public final List<Object> button = Collections.emptyList();
          public final List<ImageItem> image = Collections.emptyList();
          public final List<TextItem> text = Collections.emptyList();
          public final List<DisplayColor> display_color = Collections.emptyList();
          public final List<InputItem> input = Collections.emptyList();
          /**
           * The JSON key is palette; SkuItemValues reads attr_color_number of the first entry
           * only.
           */
          @SerializedName("palette")
          public final List<PaletteEntry> palettes = Collections.emptyList();
          @SerializedName("color")
          public final List<Object> colors = Collections.emptyList();

          private ItemContent() {
          }

          public String getItemThumbnail() {
            return findImagePath("item_thumbnail");
          }

          public String getItemThumbnailIndexed() {
            return findImagePath("item_thumbnail_indexed");
          }

          public String getItemPaletteThumbnail() {
            return findImagePath("item_palette_thumbnail");
          }

          public String getItemName() {
            return findTextValue("item_name");
          }

          public String getItemLongName() {
            return findTextValue("item_long_name");
          }

          /**
           * Takes the first display_color entry without checking any name. The catch turns any
           * failure, such as a null list from explicit JSON null, into an empty string.
           */
          public String getDisplayColorList() {
            try {
              final Optional first = FluentIterable.from(display_color).first();
              if (first.isPresent()) {
                return ((DisplayColor) first.get()).attr_color_list;
              }
            } catch (Throwable t) {
              Logger2.debug(TAG, "[getDisplayColor]", t);
            }
            return "";
          }

          public String getIntensitySliderHidden() {
            return findInputHidden("item_intensity_slider");
          }

          public String getRadiusSliderHidden() {
            return findInputHidden("item_radius_slider");
          }

          public String getHiddenIntensitySliderHidden() {
            return findInputHidden("item_hidden_intensity_slider");
          }

          public String getShineIntensitySliderHidden() {
            return findInputHidden("item_shine_intensity_slider");
          }

          /**
           * Returns attr_path of the first image the AttrNameEqualsPredicate accepts for
           * attr_name, or "" when none does or anything throws.
           */
          private String findImagePath(String attr_name) {
            try {
              final Optional first = FluentIterable.from(image)
                      .filter(AttrNameEqualsPredicate.of(attr_name))
                      .first();
              if (first.isPresent()) {
                return ((ImageItem) first.get()).attr_path;
              }
            } catch (Throwable t) {
              Logger2.debug(TAG, "[getImage]", t);
            }
            return "";
          }

          /**
           * Like findImagePath but over text, filtered by LayerAttrNameEqualsPredicate and
           * returning attr_value.
           */
          private String findTextValue(String attr_name) {
            try {
              final Optional first = FluentIterable.from(text)
                      .filter(LayerAttrNameEqualsPredicate.of(attr_name))
                      .first();
              if (first.isPresent()) {
                return ((TextItem) first.get()).attr_value;
              }
            } catch (Throwable t) {
              Logger2.debug(TAG, "[getText]", t);
            }
            return "";
          }

          /**
           * Returns the attr_hidden string as is; the SkuItem slider columns declared INTEGER take
           * it with SQLite integer affinity, so "1" is stored as 1 while non-numeric text stays
           * text.
           */
          private String findInputHidden(String attr_name) {
            try {
              final Optional first = FluentIterable.from(input)
                      .filter(InputItemAttrNameEqualsPredicate.of(attr_name))
                      .first();
              if (first.isPresent()) {
                return ((InputItem) first.get()).attr_hidden;
              }
            } catch (Throwable t) {
              Logger2.debug(TAG, "[getInput]", t);
            }
            return "";
          }
        }
      }
    }
  }

  /**
   * Flat copy of a SkuJson, laid out as one Sku row.
   */
  public static final class SkuValues {
    private final long skuId;
    private final String skuGuid;
    private final String name;
    private final String longName;
    private final int isDefault;
    private final String vendor;
    private final long startDate;
    private final long endDate;
    private final String featureType;
    private final String featureSubtype;
    private final long lastModified;
    private final String info;
    private final long customerId;
    private final int isDeleted;
    private final String extraInfo;
    private final String hidden;
    private final String productId;

    public SkuValues(SkuJson skuJson) {
      skuId = skuJson.skuId;
      featureType = skuJson.type;
      featureSubtype = skuJson.subType;
      name = skuJson.skuName;
      longName = skuJson.skuLongName;
      skuGuid = skuJson.skuGUID;
      vendor = skuJson.vendor;
      startDate = skuJson.startDate;
      endDate = skuJson.endDate;
      lastModified = skuJson.lastModified;
      customerId = skuJson.customerId;
      productId = skuJson.productId;
      // info and extraInfo are stored as JSON text produced by the shared Gson instance.
      info = GsonHolder.gson.toJson(skuJson.info);
      extraInfo = GsonHolder.gson.toJson(skuJson.extraInfo);
      // isDefault and isDeleted are 0 for every migrated SKU; the parsed default flag is not
      // carried over.
      isDefault = 0;
      isDeleted = 0;
      hidden = skuJson.hidden;
    }

    /**
     * Keys match the Sku column names; productId is not among them. A null String is put as SQL
     * NULL.
     */
    public ContentValues toContentValues() {
      final ContentValues values = new ContentValues();
      values.put("longName", longName);
      values.put("featureSubtype", featureSubtype);
      values.put("vendor", vendor);
      values.put("isDefault", isDefault);
      values.put("name", name);
      values.put("skuGuid", skuGuid);
      values.put("skuId", skuId);
      values.put("startDate", startDate);
      values.put("endDate", endDate);
      values.put("featureType", featureType);
      values.put("lastModified", lastModified);
      values.put("info", info);
      values.put("customerId", customerId);
      values.put("isDeleted", isDeleted);
      values.put("extraInfo", extraInfo);
      values.put("hidden", hidden);
      return values;
    }
  }

  /**
   * Flat copy of one SkuItemJson plus its SKU's GUID, laid out as one SkuItem row.
   */
  @Gsonlizable
  public static final class SkuItemValues {
    private final String guid;
    private final String skuGuid;
    private final int isHot;
    private final String freeSampleUrl;
    private final String shoppingUrl;
    private final String moreInfoUrl;
    private final String itemDescription;
    private final String customerInfo;
    private final int isDeleted;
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

    SkuItemValues(String skuGuid, SkuJson.SkuItemJson item) {
      guid = item.itemGUID;
      this.skuGuid = skuGuid;
      // The boolean is stored as 1 or 0 to fit the INTEGER isHot column.
      isHot = item.hot ? 1 : 0;
      freeSampleUrl = item.freeSampleURL;
      shoppingUrl = item.shoppingURL;
      moreInfoUrl = item.moreInfoURL;
      itemDescription = item.itemDescription;
      JsonElement customerInfo = item.customerInfo;
      // Null customerInfo becomes "" so the column never holds SQL NULL from this path.
      this.customerInfo = customerInfo == null ? "" : customerInfo.toString();
      isDeleted = 0;
      itemThumbnailPath = item.info.itemContent.getItemThumbnail();
      itemThumbnailIndexedPath = item.info.itemContent.getItemThumbnailIndexed();
      itemPaletteThumbnail = item.info.itemContent.getItemPaletteThumbnail();
      displayColorList = item.info.itemContent.getDisplayColorList();
      // Empty palettes give ""; otherwise only the first palette's color number is kept.
      colorNumber = !CollectionUtils.isEmpty(item.info.itemContent.palettes)
              ? item.info.itemContent.palettes.get(0).attr_color_number
              : "";
      itemName = item.info.itemContent.getItemName();
      itemLongName = item.info.itemContent.getItemLongName();
      isIntensitySliderHidden = item.info.itemContent.getIntensitySliderHidden();
      isRadiusSliderHidden = item.info.itemContent.getRadiusSliderHidden();
      isHiddenIntensitySliderHidden = item.info.itemContent.getHiddenIntensitySliderHidden();
      isShineIntensitySliderHidden = item.info.itemContent.getShineIntensitySliderHidden();
    }

    /**
     * Keys match the SkuItem column names one to one.
     */
    public ContentValues toContentValues() {
      final ContentValues values = new ContentValues();
      values.put("itemGuid", guid);
      values.put("skuGuid", skuGuid);
      values.put("isHot", isHot);
      values.put("freeSampleUrl", freeSampleUrl);
      values.put("shoppingUrl", shoppingUrl);
      values.put("moreInfoUrl", moreInfoUrl);
      values.put("itemDescription", itemDescription);
      values.put("customerInfo", customerInfo);
      values.put("isDeleted", isDeleted);
      values.put("itemThumbnailPath", itemThumbnailPath);
      values.put("itemThumbnailIndexedPath", itemThumbnailIndexedPath);
      values.put("itemPaletteThumbnail", itemPaletteThumbnail);
      values.put("displayColorList", displayColorList);
      values.put("colorNumber", colorNumber);
      values.put("itemName", itemName);
      values.put("itemLongName", itemLongName);
      values.put("isIntensitySliderHidden", isIntensitySliderHidden);
      values.put("isRadiusSliderHidden", isRadiusSliderHidden);
      values.put("isHiddenIntensitySliderHidden", isHiddenIntensitySliderHidden);
      values.put("isShineIntensitySliderHidden", isShineIntensitySliderHidden);
      return values;
    }
  }

  /**
   * Gson target for a palette entry; in this class only attr_color_number is read, the other
   * fields are parsed along with it.
   */
  @Gsonlizable
  public static final class PaletteEntry {
    public final String attr_sku_guid;
    public final String attr_guid;
    public final String attr_thumbnail;
    public final String attr_color_number;
    public final String attr_subtype;
    public final String attr_color_intensities;
    public final String attr_shine_intensities;
    public final String attr_hair_dye_mode;
    public final String attr_transparency;
    public final String attr_light;
    public final String attr_diffuse;
    public final String attr_reflection;
    public final String attr_contrast;
    public final String attr_roughness;
    public final String attr_finish_type;

    public final List<Object> name;
    public final List<Object> patterns;
    public final List<Object> colors;
    public final List<Object> engine_colors;
    public final List<Object> shimmer_intensities;
    public final List<Object> color_is_shimmers;
    public final List<Object> styles;
    public final List<Object> supported_patterns;
    public final List<Object> textures;

    private PaletteEntry() {
      attr_sku_guid = "";
      attr_guid = "";
      attr_thumbnail = "";
      attr_color_number = "";
      attr_subtype = "";
      attr_color_intensities = "";
      attr_shine_intensities = "";
      attr_hair_dye_mode = "";
      attr_transparency = "";
      attr_light = "";
      attr_diffuse = "";
      attr_reflection = "";
      attr_contrast = "";
      attr_roughness = "";
      attr_finish_type = "";

      name = Collections.emptyList();
      patterns = Collections.emptyList();
      colors = Collections.emptyList();
      engine_colors = Collections.emptyList();
      shimmer_intensities = Collections.emptyList();
      color_is_shimmers = Collections.emptyList();
      styles = Collections.emptyList();
      supported_patterns = Collections.emptyList();
      textures = Collections.emptyList();
    }
  }

  /**
   * Each holder class builds its CREATE INDEX statements when upgrade first touches its list.
   */
  static final class SkuIndexes {
    static final List<String> skuIndexes = Collections.singletonList(
            IndexSqlBuilder.createIndex("index_sku_guid", "Sku", "skuGuid"));
  }

  static final class SkuItemIndexes {
    /**
     * Arrays.asList gives a fixed-size list, which concat only reads.
     */
    static final List<String> skuItemIndexes = Arrays.asList(new String[]{
            IndexSqlBuilder.createIndex("index_sku_item_guid", "SkuItem", "itemGuid"),
            IndexSqlBuilder.createIndex("index_sku_item_sku_guid", "SkuItem", "skuGuid")
    });
  }

  static final class ProductMaskListIndexes {
    static final List<String> productMaskListIndexes = Arrays.asList(new String[]{
            IndexSqlBuilder.createIndex("index_product_guid", "ProductMaskList", "productGuid"),
            IndexSqlBuilder.createIndex("index_feature_type", "ProductMaskList", "featureType")
    });
  }

  static final class ProductMaskDetailIndexes {
    static final List<String> productMaskDetailIndexes = Arrays.asList(new String[]{
            IndexSqlBuilder.createIndex("index_product_guid", "ProductMaskDetail", "productGuid"),
            IndexSqlBuilder.createIndex("index_feature_type", "ProductMaskDetail", "featureType")
    });
  }

  static final class DownloadImageIndexes {
    static final List<String> downloadImageIndexes = Arrays.asList(new String[]{
            IndexSqlBuilder.createIndex("index_downloaded_image_url", "DownloadImage", "url"),
            IndexSqlBuilder.createIndex("index_downloaded_image_reference_id", "DownloadImage", "referenceId")
    });
  }
}
