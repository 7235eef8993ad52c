/*
 * SKU record with final fields, filled from JSON by Gson through fromJson or assembled through the
 * mutable Builder and build. Nested classes mirror the JSON tree: a Sku holds SkuItems, each with
 * an ItemInfo whose ItemContent lists images, texts, inputs, display colours, palettes, colours
 * and patterns. ItemContent's getters turn fixed attr_name keys into strings by filtering those
 * lists with the package's name predicates, and they return "" when nothing matches or the lookup
 * throws. Shared DEFAULT instances and empty lists stand in for absent parts, and StatusCode maps
 * the integer statusCode to named states.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.hc.database.ymk.DisplayColor;
import com.renvivel.perfectlib.ph.template.ProductDetailsItem;
import com.renvivel.perfectlib.hc.database.ymk.ImageItem;
import com.renvivel.perfectlib.hc.database.ymk.InputItem;
import com.renvivel.perfectlib.hc.database.ymk.TextItem;
import com.google.gson.JsonElement;
import model.WearingStyles;
import com.google.gson.annotations.SerializedName;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import json.GsonHolder;
import app.prefs.Logger2;
import makeup.ColorTemplate;
import makeup.template.ItemTemplate;
import makeup.template.PaletteData;

import java.util.Collections;
import java.util.List;

@Gsonlizable
public final class Sku
{
	public final long    skuId;
	public final String  type;
	public final String  subType;
	public final String  skuName;
	public final String  skuLongName;
	public final String  skuGUID;
	public final String  vendor;
	public final long    startDate;
	public final long    endDate;
	public final long    lastModified;
	public final List<SkuItem> items;
	public final List<Object> subItems;
	/**
	 * Raw integer form of StatusCode. Read it through StatusCode.fromValue, which turns any code
	 * it doesn't know into UNKNOWN.
	 */
	public final int     statusCode;
	public final long    customerId;
	public final String  sourceCustomerId;
	public final String  sourceVendor;
	public final String  productId;
	public final boolean hide;
	public final SkuInfo2 info;
	public final ExtraInfo extraInfo;
	/**
	 * The JSON key is "default", a Java keyword, so it is bound to isDefault.
	 */
	@SerializedName("default")
	public final boolean isDefault;
	public final String  content_zip;
	public final String  sku_images_room_zip;
	public final String  sku_images_dfp_zip;
	public final String  content_zip_md5;
	public final String  sku_images_room_zip_md5;
	public final String  sku_images_dfp_zip_md5;
	public final String  hidden;

	public final BackgroundInfo backgroundInfo;

	/**
	 * Gson builds the object with this no-arg constructor and then overwrites only the keys
	 * present in the JSON. A key absent from the payload therefore keeps these values: "" for
	 * strings, -1 for ids, dates and statusCode, and immutable empty lists.
	 */
	private Sku()
	{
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
		this.info = SkuInfo2.DEFAULT;
		this.extraInfo = null;
		this.isDefault = false;
		this.content_zip = "";
		this.sku_images_room_zip = "";
		this.sku_images_dfp_zip = "";
		this.content_zip_md5 = "";
		this.sku_images_room_zip_md5 = "";
		this.sku_images_dfp_zip_md5 = "";
		this.hidden = "";
		this.backgroundInfo = null;
	}

	/**
	 * Copies every Builder field except hide, isDefault and extraInfo. For built instances these
	 * are always false, false and null, whatever the Builder holds.
	 */
	private Sku(Builder builder)
	{
		this.skuId = builder.skuId;
		this.type = builder.type;
		this.subType = builder.subType;
		this.skuName = builder.skuName;
		this.skuLongName = builder.skuLongName;
		this.skuGUID = builder.skuGUID;
		this.vendor = builder.vendor;
		this.startDate = builder.startDate;
		this.endDate = builder.endDate;
		this.lastModified = builder.lastModified;
		this.items = builder.items;
		this.subItems = builder.subItems;
		this.statusCode = builder.statusCode;
		this.customerId = builder.customerId;
		this.sourceCustomerId = builder.sourceCustomerId;
		this.sourceVendor = builder.sourceVendor;
		this.productId = builder.productId;
		this.hide = false;
		this.info = builder.info;
		this.extraInfo = null;
		this.isDefault = false;
		this.content_zip = builder.content_zip;
		this.sku_images_room_zip = builder.sku_images_room_zip;
		this.sku_images_dfp_zip = builder.sku_images_dfp_zip;
		this.content_zip_md5 = builder.content_zip_md5;
		this.sku_images_room_zip_md5 = builder.sku_images_room_zip_md5;
		this.sku_images_dfp_zip_md5 = builder.sku_images_dfp_zip_md5;
		this.hidden = builder.hidden;
		this.backgroundInfo = builder.backgroundInfo;
	}

	/**
	 * Parses with the shared GsonHolder instance, so any type adapters registered there also apply
	 * here.
	 */
	public static Sku fromJson(String json)
	{
		return GsonHolder.gson.fromJson(json, Sku.class);
	}

	public final SkuEntity toBuilder() {
		return new SkuEntity(this);
	}

	/** The id the SKU's downloaded content is kept under: its guid. */
	public final String getContentId()
	{
		return skuGUID;
	}

	@Override
	public final String toString()
	{
		// Log output and string joins show only the guid, so two Skus with the same guid print
		// alike.
		return skuGUID;
	}

	@Gsonlizable
	public static final class ExtraInfo
	{
		public final EyewearInfo eyewearInfo = null;

		ExtraInfo() {}

		@Gsonlizable
		public static final class EyewearInfo
		{

			/**
			 * Defaults here and in the classes below apply only to keys missing from the JSON,
			 * because Gson starts from the no-arg constructor.
			 */
			public final List<EyewearItem> eyewear_items = Collections.emptyList();

			public final EyewearAttributes eyewear_attributes = new EyewearAttributes();

			EyewearInfo() {}

			@Gsonlizable
			public static final class EyewearItem
			{
				public final String item_guid;

				public final String frame_id;

				EyewearItem()
				{
					this.item_guid = "";
					this.frame_id = "";
				}
			}

			@Gsonlizable
			public static final class EyewearAttributes
			{
				public final List<EyewearFrame> frames = Collections.emptyList();

				EyewearAttributes() {}

				@Gsonlizable
				public static final class EyewearFrame
				{
					public final String frame_id;
					public final String frame_thumbnail;

					EyewearFrame()
					{
						this.frame_id = "";
						this.frame_thumbnail = "";
					}
				}
			}
		}
	}

	@Gsonlizable
	public static final class SkuInfo2
	{
		/**
		 * A single shared instance serves as info for both Skus made with the no-arg constructor
		 * and Builders that are never given info.
		 */
		static final SkuInfo2 DEFAULT = new SkuInfo2();

		public final ProductDetailsItem room = ProductDetailsItem.DEFAULT;

		/**
		 * With the key absent, editMode reads true and liveMode false, taken from
		 * ExtraSkuInfo.DEFAULT.
		 */
		public final ExtraSkuInfo extraskuinfo = ExtraSkuInfo.DEFAULT;

		@Gsonlizable
		static final class ExtraSkuInfo
		{
			static final ExtraSkuInfo DEFAULT = new ExtraSkuInfo();

			public final boolean editMode;

			public final boolean liveMode;

			private ExtraSkuInfo()
			{
				this.editMode = true;
				this.liveMode = false;
			}
		}

		private SkuInfo2() {}
	}

	@Gsonlizable
	public static final class SkuItem
	{
		public final String itemGUID;

		public final String freeSampleURL;
		public final String shoppingURL;
		public final String moreInfoURL;
		public final boolean hot;
		public final String shadeId;
		public final ItemInfo info;
		public final String itemThumbnailURL;
		public final String itemDescription;
		/**
		 * Kept as a raw Gson tree and not bound to a class, so callers must inspect its structure
		 * themselves.
		 */
		public final JsonElement customerInfo;

		public SkuItem()
		{
			this.itemGUID = "";
			this.freeSampleURL = "";
			this.shoppingURL = "";
			this.moreInfoURL = "";
			this.hot = false;
			this.shadeId = "";
			this.info = ItemInfo.DEFAULT;
			this.itemThumbnailURL = "";
			this.itemDescription = "";
			this.customerInfo = null;
		}

		@Gsonlizable
		public static final class ItemInfo
		{
			public final ItemContent itemContent;
			public final WearingStyles wearingStyle;
			public final List<String> pattern;
			/**
			 * A single shared instance used by every SkuItem that has no info in its JSON. Its
			 * lists are the immutable empty list, so no caller can add entries to them.
			 */
			public static final ItemInfo DEFAULT = new ItemInfo();

			@Gsonlizable
			public static final class ItemPatternGroup
			{
				public final String guid;
				public final List<PatternItem> pattern;

				@Gsonlizable
				public static final class PatternItem
				{
					public final String patternGUID;
					public final String side;
					public final int piercedPosition;
					public final String nailPosition;
					public final String position;

					private PatternItem()
					{
						this.patternGUID = "";
						this.side = "";
						this.piercedPosition = 0;
						this.nailPosition = "";
						// Unlike the other string fields, position falls back to "ring" rather
						// than "" when the JSON omits it.
						this.position = "ring";
					}
				}

				private ItemPatternGroup()
				{
					this.guid = "";
					this.pattern = Collections.emptyList();
				}
			}

			private ItemInfo()
			{
				this.itemContent = ItemContent.DEFAULT;
				this.wearingStyle = null;
				this.pattern = Collections.emptyList();
			}

			@Gsonlizable
			public static final class ItemContent
			{
				/**
				 * Shared empty content for ItemInfo.DEFAULT. Every getter on it returns "".
				 */
				static final ItemContent DEFAULT = new ItemContent();

				public final List<Object> button;

				public final List<ImageItem> image;

				public final List<TextItem> text;

				public final List<DisplayColor> display_color;

				public final List<InputItem> input;
				/**
				 * JSON keys "palette", "color" and "pattern" are singular, while the Java fields
				 * are plural.
				 */
				@SerializedName("palette")
				public final List<PaletteData> palettes;

				@SerializedName("color")
				public final List<ColorTemplate> colors;

				@SerializedName("pattern")
				public final List<ItemTemplate> patterns;

				private ItemContent()
				{
					this.button = Collections.emptyList();
					this.image = Collections.emptyList();
					this.text = Collections.emptyList();
					this.display_color = Collections.emptyList();
					this.input = Collections.emptyList();
					this.patterns = Collections.emptyList();
					this.palettes = Collections.emptyList();
					this.colors = Collections.emptyList();
				}

				// Returns the attr_path of the first image whose attr_name matches, or "" if none.
				private String findImagePath(String name)
				{
					// A JSON null list makes FluentIterable.from throw, and a null first match
					// makes first() throw. Catching Throwable turns both into a logged "" so that
					// callers never see an exception.
					try {
						// The first match in list order wins. For images [item_thumbnail → a.png,
						// item_thumbnail → b.png], getItemThumbnail returns "a.png".
						final Optional<ImageItem> resultHolder = FluentIterable.from(image).filter(ImageNameFilter.create(name)).first();

						if (resultHolder.isPresent()) {
							return resultHolder.get().attr_path;
						}
					} catch (Throwable tr) {
						Logger2.debug("SkuMetadata", "[getImagePath]", tr);
					}

					return "";
				}

				/**
				 * Works like findImagePath over the text list and returns the matching TextItem's
				 * attr_value. The result is "" when nothing matches or the lookup fails.
				 */
				private String findTextValue(String name)
				{
					try {
						final Optional<TextItem> resultHolder = FluentIterable.from(text).filter(TextNameFilter.create(name)).first();

						if (resultHolder.isPresent()) {
							return resultHolder.get().attr_value;
						}
					} catch (Throwable tr) {
						Logger2.debug("SkuMetadata", "[getTextValue]", tr);
					}

					return "";
				}

				/**
				 * Works like findImagePath over the input list and returns the matching
				 * InputItem's attr_hidden. The result is "" when nothing matches or the lookup
				 * fails.
				 */
				private String findInputHidden(String name)
				{
					try {
						final Optional<InputItem> resultHolder = FluentIterable.from(input).filter(InputNameFilter.create(name)).first();
						if (resultHolder.isPresent()) {
							return resultHolder.get().attr_hidden;
						}
					} catch (Throwable tr) {
						Logger2.debug("SkuMetadata", "[getInputHidden]", tr);
					}

					return "";
				}

				/**
				 * Each getter below passes a fixed, case-sensitive attr_name to one of the three
				 * lookups, so a missing entry yields "" and never null.
				 */
				public final String getItemThumbnail()
				{
					return findImagePath("item_thumbnail");
				}

				public final String getItemThumbnailIndexed()
				{
					return findImagePath("item_thumbnail_indexed");
				}

				public final String getItemPaletteThumbnail()
				{
					return findImagePath("item_palette_thumbnail");
				}

				public final String getItemName()
				{
					return findTextValue("item_name");
				}

				public final String getItemLongName()
				{
					return findTextValue("item_long_name");
				}

				public final String getDisplayColor()
				{
					try {
						// Unlike the other getters, this one has no name filter and takes the
						// first display_color entry. Any later entries are never read.
						final Optional<DisplayColor> resultHolder = FluentIterable.from(display_color).first();

						if (resultHolder.isPresent()) {
							return resultHolder.get().attr_color_list;
						}
					} catch (Throwable tr) {
						Logger2.debug("SkuMetadata", "[getDisplayColor]", tr);
					}

					return "";
				}

				public final String getItemIntensitySlider()
				{
					return findInputHidden("item_intensity_slider");
				}

				public final String getItemRadiusSlider()
				{
					return findInputHidden("item_radius_slider");
				}

				public final String getItemHiddenIntensitySlider()
				{
					return findInputHidden("item_hidden_intensity_slider");
				}

				public final String getItemShineIntensitySlider()
				{
					return findInputHidden("item_shine_intensity_slider");
				}
			}
		}
	}

	/**
	 * Mutable counterpart of Sku, with public fields that start from the same defaults as the
	 * no-arg constructor. The constructor requires the guid, and build copies the fields into a
	 * new Sku.
	 */
	public static final class Builder
	{
		public long skuId = -1;
		public String type = "";
		public String subType = "";
		public String skuName = "";
		public String skuLongName = "";
		public String skuGUID = "";
		public String vendor = "";
		public long startDate = -1;
		public long endDate = -1;
		public long lastModified = -1;
		public List<SkuItem> items = Collections.emptyList();
		public List<Object> subItems = Collections.emptyList();
		public int statusCode = -1;
		public long customerId = -1;
		public String sourceCustomerId = "";
		public String sourceVendor = "";
		public String productId = "";
		public boolean hide = false;
		public SkuInfo2 info = SkuInfo2.DEFAULT;
		public ExtraInfo extraInfo = null;
		public boolean isDefault = false;
		public String content_zip = "";
		public String sku_images_room_zip = "";
		public String sku_images_dfp_zip = "";
		public String content_zip_md5 = "";
		public String sku_images_room_zip_md5 = "";
		public String sku_images_dfp_zip_md5 = "";

		private String hidden = "";

		public Builder(String skuGUID) {
			this.skuGUID = skuGUID;
		}

		public BackgroundInfo backgroundInfo;

		// Setting a background also marks the status as OK.
		public final Builder setBackgroundInfo(BackgroundInfo backgroundInfo) {
			this.backgroundInfo = backgroundInfo;
			// statusCode becomes 0, which replaces any value set earlier. A direct assignment to
			// statusCode made after this call wins.
			this.statusCode = StatusCode.OK.code;
			return this;
		}

		public final Sku build() {
			return new Sku(this);
		}
	}

	/**
	 * Named forms of Sku.statusCode. Each constant carries its wire integer.
	 */
	public enum StatusCode
	{
		UNKNOWN(-1),
		OK(0),
		NOT_FOUND(1),
		NOT_SUPPORT(2);

		private final int code;

		StatusCode(int code)
		{
			this.code = code;
		}

		/**
		 * Scans the constants one by one for an equal code: 0 gives OK, 2 gives NOT_SUPPORT, and
		 * an unlisted code such as 7 gives UNKNOWN, the same as -1.
		 */
		public static StatusCode fromValue(int code)
		{
			for (StatusCode statusCode : copyValues()) {
				if (statusCode.code == code) {
					return statusCode;
				}
			}
			return UNKNOWN;
		}

		public static StatusCode[] copyValues()
		{
			// values() already returns a new array on each call, and the clone copies it again, so
			// a caller may change the result freely.
			return values().clone();
		}
	}
}
