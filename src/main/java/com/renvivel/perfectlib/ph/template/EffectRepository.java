package com.renvivel.perfectlib.ph.template;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.idsystem.IdSystemDataHelper;
import app.network.NetworkTaskManager;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.Maybe;

import beauty.util.ColorEffect;
import beauty.util.ColorEntry;
import beauty.util.LayerData;
import beauty.util.TemplateUtils;
import com.google.gson.JsonObject;
import com.renvivel.perfectlib.ResourceDownloader;
import com.renvivel.perfectlib.fennero.camera.LipstickEffectInfo;
import com.renvivel.perfectlib.fennero.camera.LipstickType;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.Palette;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import effect.StyleData;
import effect.TextureData;
import feature.FeatureType;
import iteminfo.ItemInfoEntry;
import json.GsonHolder;
import labels.LookLabel;
import looks.LookInfo;
import looks.LookItem;
import maskdata.MaskRecordEntry;
import styles.StyleRecord;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The template store (its callers also name it PanelDataCenter and TemplateRepository): the makeup
 * version of the bundled templates and the id, file and colour rules the template parsers share.
 */
public final class EffectRepository {

    /** The makeup version sent with SKU requests that ask for none; it follows the template version. */
    public static final float makeupVersion = TemplateVersion.VERSION;

    /** The intensity a downloaded id-system template is applied with when the request gives none. */
    public static final float DEFAULT_INTENSITY = 50f;

    /** The setting a parsed palette starts with: none of its own. */
    public static final String DEFAULT_SETTING = "";

    /** The resource version a parsed template file is read with (its files name none): the template version. */
    public static final float DEFAULT_SCALE = TemplateVersion.VERSION;

    /**
     * Parsed template rows the 1.33 schema has no table for (template items, palettes, masks, colours, styles,
     * colour infos): the store keeps them for the process, keyed by their guid, the newest replacing older ones.
     */
    private static final Map<String, SchemaMigrationV23> ITEMS = new LinkedHashMap<>();
    private static final Map<String, PaletteEntry> PALETTES = new LinkedHashMap<>();
    private static final Map<String, List<MaskRecord>> MASKS = new LinkedHashMap<>();
    private static final Map<String, List<MaskRecordEntry>> MASK_ENTRIES = new LinkedHashMap<>();
    private static final Map<String, List<ColorEntry>> COLORS = new LinkedHashMap<>();
    private static final Map<String, List<StyleData>> STYLES = new LinkedHashMap<>();
    private static final Map<String, ColorInfo> COLOR_INFOS = new LinkedHashMap<>();
    private static final Map<String, LookInfo> LOOKS = new LinkedHashMap<>();
    private static final Map<String, List<ColorEffect>> LOOK_EFFECTS = new LinkedHashMap<>();

    private EffectRepository() {
    }

    /** The panel a template is shown in; the template's supported_mode names it. */
    public enum PanelMode {
        EDIT,
        /** Every panel (user-made looks). */
        ALL;

        /** The mode a template names (in any case); an unknown name gives EDIT. */
        public static PanelMode parse(String name) {
            for (PanelMode mode : values()) {
                if (mode.name().equalsIgnoreCase(name.trim())) {
                    return mode;
                }
            }
            return EDIT;
        }
    }

    /**
     * The rows parsed from downloaded templates (patterns, palettes, textures), collected before they are saved;
     * the template parsers append to one instance (callers also name it EffectBundle and ProcessData).
     */
    public static final class TemplateData {
        public final Set<String> skuGuids = new LinkedHashSet<>();
        public final List<SchemaMigrationV23> items = new ArrayList<>();
        public final List<MaskRecord> maskRecords = new ArrayList<>();
        public final List<MaskRecordEntry> maskEntries = new ArrayList<>();
        public final List<ColorEntry> colors = new ArrayList<>();
        /** A pattern's palette links, by pattern guid. */
        public final Map<String, List<ItemInfoEntry>> itemInfos = new LinkedHashMap<>();
        /** A palette's pattern links, by palette guid. */
        public final Map<String, List<ItemInfoEntry>> palettePatterns = new LinkedHashMap<>();
        public final List<PaletteEntry> palettes = new ArrayList<>();
        public final List<StyleData> styles = new ArrayList<>();
        public final List<TextureData> textures = new ArrayList<>();
        public final List<ThumbnailEntry> thumbnails = new ArrayList<>();
        public final Map<String, ColorInfo> colorInfos = new LinkedHashMap<>();
        /** Id-system components the rows refer to that are not stored yet, by guid. */
        public final Map<String, TemplateComponent> idSystemComponents = new LinkedHashMap<>();
        /** Patterns that come in a zip still to be downloaded, by guid. */
        public final Map<String, ResourceDownloader.Resource> zipDownloadComponents = new LinkedHashMap<>();
        /** A look effect's colours, by the effect's id. */
        public final Map<String, List<ColorEntry>> colorEntriesByKey = new LinkedHashMap<>();
        public final List<StyleRecord> styleRecords = new ArrayList<>();
        public final List<LookLabel> lookLabels = new ArrayList<>();
        public final List<LookItem> lookItems = new ArrayList<>();
        public final List<LookInfo> lookInfos = new ArrayList<>();
        public final List<ColorEffect> colorEffects = new ArrayList<>();
        /** A look's id-system templates and items (as a look parsed from its metadata names them). */
        public final List<IdSystemTemplate> idSystemTemplates = new ArrayList<>();
        public final List<IdSystemItem> idSystemItems = new ArrayList<>();
        /** A look's background template address, null for none. */
        public String backgroundUrl;
    }

    /** A template file to parse: the folder (or "assets://" folder) its paths are relative to, its name, its source. */
    public static final class ParseRequest {
        final String urlPrefix;
        final String pathSuffix;
        final PaletteSourceType source;

        ParseRequest(String urlPrefix, String pathSuffix, PaletteSourceType source) {
            this.urlPrefix = urlPrefix;
            this.pathSuffix = pathSuffix;
            this.source = source;
        }
    }

    /** One parse: the rows it collects and the error that ended it, if any. */
    public static final class ParseSession {
        final TemplateData output = new TemplateData();
        Throwable error;
    }

    /** The outcome of building template rows: the rows, saved with saveResult. */
    public static final class TemplateResult {
        private final TemplateData data;

        public TemplateResult() {
            this(new TemplateData());
        }

        public TemplateResult(TemplateData data) {
            this.data = data;
        }

        public TemplateData getData() {
            return data;
        }

        public TemplateData getValue() {
            return data;
        }
    }

    /** A component a template needs: its guid, where it comes from, the makeup mode and palette source. */
    public static final class TemplateComponent {
        public enum ComponentType {
            ID_SYSTEM
        }

        private final String guid;
        private final ComponentType type;
        final BeautyMode beautyMode;
        final PaletteSourceType sourceType;

        public TemplateComponent(String guid, ComponentType type, BeautyMode beautyMode, PaletteSourceType sourceType) {
            this.guid = guid;
            this.type = type;
            this.beautyMode = beautyMode;
            this.sourceType = sourceType;
        }

        public String getGuid() {
            return guid;
        }

        public ComponentType getType() {
            return type;
        }

        /**
         * Fetches this component from the id system (linked to the category guid) as its id record and rows; empty
         * when it is stored already.
         */
        public Maybe<Pair<TemplateRecord, TemplateResult>> getDownloadMaybe(String categoryGuid,
                NetworkTaskManager.Priority priority, DownloadTaskCancelable downloadManager) {
            return IdSystemDataHelper.getIdSystemData2(Collections.singletonList(guid), categoryGuid, beautyMode,
                    sourceType, DEFAULT_INTENSITY, priority, downloadManager)
                    .map(result -> {
                        TemplateRecord record = result.first.get(0);
                        for (TemplateRecord each : result.first) {
                            if (guid.equals(each.getId())) {
                                record = each;
                            }
                        }
                        return new Pair<>(record, result.second);
                    });
        }
    }

    /** What a colour guid (a pattern or texture of a palette) is: its id kind, category and palette source. */
    public static final class ColorInfo {
        public enum IdType {
            ID_SYSTEM
        }

        public final String guid;
        public final IdType idType;
        public final FeatureType category;
        public final PaletteSourceType sourceType;

        public ColorInfo(String guid, IdType idType, FeatureType category, PaletteSourceType sourceType) {
            this.guid = guid;
            this.idType = idType;
            this.category = category;
            this.sourceType = sourceType;
        }
    }

    /**
     * Parses a template file (the folder, or "assets://" and a folder in the app's assets, and the file's name) into
     * rows; the SKU's type names the pattern of a file that holds just one pattern. A file that fails to parse
     * throws its error.
     */
    public static TemplateResult parse(String folder, String fileName, PaletteSourceType source,
                                       MakeupDataSource dataSource, Sku sku) {
        final ParseSession session = new ParseSession();
        new TemplateParser(YMKDatabase.getReadableDatabase2(), new ParseRequest(folder, fileName, source), session)
                .parseDocument(dataSource, sku);
        if (session.error != null) {
            throw new IllegalStateException("cannot parse " + folder + fileName, session.error);
        }
        return new TemplateResult(session.output);
    }

    /** A copy of the rows that can be changed without changing these (the rows themselves are shared). */
    public static TemplateData copy(TemplateData data) {
        final TemplateData copy = new TemplateData();
        copy.skuGuids.addAll(data.skuGuids);
        copy.items.addAll(data.items);
        copy.maskRecords.addAll(data.maskRecords);
        copy.maskEntries.addAll(data.maskEntries);
        copy.colors.addAll(data.colors);
        for (Map.Entry<String, List<ItemInfoEntry>> entry : data.itemInfos.entrySet()) {
            copy.itemInfos.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<ItemInfoEntry>> entry : data.palettePatterns.entrySet()) {
            copy.palettePatterns.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        copy.palettes.addAll(data.palettes);
        copy.styles.addAll(data.styles);
        copy.textures.addAll(data.textures);
        copy.thumbnails.addAll(data.thumbnails);
        copy.colorInfos.putAll(data.colorInfos);
        copy.idSystemComponents.putAll(data.idSystemComponents);
        copy.zipDownloadComponents.putAll(data.zipDownloadComponents);
        for (Map.Entry<String, List<ColorEntry>> entry : data.colorEntriesByKey.entrySet()) {
            copy.colorEntriesByKey.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        copy.styleRecords.addAll(data.styleRecords);
        copy.lookLabels.addAll(data.lookLabels);
        copy.lookItems.addAll(data.lookItems);
        copy.lookInfos.addAll(data.lookInfos);
        copy.colorEffects.addAll(data.colorEffects);
        copy.idSystemTemplates.addAll(data.idSystemTemplates);
        copy.idSystemItems.addAll(data.idSystemItems);
        copy.backgroundUrl = data.backgroundUrl;
        return copy;
    }

    /**
     * Saves a result's rows in one transaction: the pattern-palette links in PatternPaletteInfo, the thumbnails in
     * TextureInfo and the palette textures in PaletteTextureInfo; the rows without a table stay in the store.
     */
    public static void saveResult(TemplateResult result) {
        final TemplateData data = result.getData();
        final SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        db.beginTransaction();
        try {
            for (Collection<List<ItemInfoEntry>> links : java.util.Arrays.asList(data.itemInfos.values(), data.palettePatterns.values())) {
                for (List<ItemInfoEntry> entries : links) {
                    for (ItemInfoEntry entry : entries) {
                        db.insertWithOnConflict(YMKDatabase.getString(db, "PatternPaletteInfo"), null, entry.toValues(), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
            for (ThumbnailEntry thumbnail : data.thumbnails) {
                final ContentValues values = new ContentValues();
                values.put("GUID", thumbnail.guid);
                values.put("Thumbnail", thumbnail.paths.isEmpty() ? "" : thumbnail.paths.get(0));
                values.put("ExtraData", thumbnail.extra);
                db.insertWithOnConflict(YMKDatabase.getString(db, "TextureInfo"), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            for (TextureData texture : data.textures) {
                final ContentValues values = new ContentValues();
                values.put("PaletteID", texture.paletteGuid);
                values.put("TextureID", texture.getGuid());
                values.put("ExtraData", GsonHolder.gson.toJson(texture.spec.attributes));
                db.insertWithOnConflict(YMKDatabase.getString(db, "PaletteTextureInfo"), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        synchronized (ITEMS) {
            for (SchemaMigrationV23 item : data.items) {
                ITEMS.put(item.getGuid(), item);
                MASKS.remove(item.getGuid());
                MASK_ENTRIES.remove(item.getGuid());
            }
            for (MaskRecord mask : data.maskRecords) {
                listOf(MASKS, mask.patternGuid).add(mask);
            }
            for (MaskRecordEntry mask : data.maskEntries) {
                listOf(MASK_ENTRIES, mask.patternGuid).add(mask);
            }
            for (PaletteEntry palette : data.palettes) {
                PALETTES.put(palette.guid, palette);
                COLORS.remove(palette.colorSetGuid);
                STYLES.remove(palette.guid);
            }
            for (ColorEntry color : data.colors) {
                listOf(COLORS, color.getId()).add(color);
            }
            for (StyleData style : data.styles) {
                listOf(STYLES, style.paletteGuid).add(style);
            }
            COLOR_INFOS.putAll(data.colorInfos);
            for (LookInfo look : data.lookInfos) {
                LOOKS.put(look.guid, look);
                LOOK_EFFECTS.remove(look.guid);
            }
            for (ColorEffect effect : data.colorEffects) {
                listOf(LOOK_EFFECTS, effect.lookGuid).add(effect);
            }
        }
    }

    /**
     * A stored look as the try-on model, or null when no saved template holds it: its id, thumbnail, resource
     * version (its scale) and source, and its effects in template order (each effect's mode from its type, its
     * colours those of its colour set, its intensity and colour-info JSON). Its primary layer holds its name in the
     * SDK's language (see {@link #lookName}); the secondary layer stays empty.
     */
    public static YMKPrimitiveData.Look getLook(String guid) {
        final LookInfo info;
        final List<ColorEffect> effects;
        synchronized (ITEMS) {
            info = LOOKS.get(guid);
            effects = LOOK_EFFECTS.containsKey(guid) ? new ArrayList<>(LOOK_EFFECTS.get(guid)) : new ArrayList<ColorEffect>();
        }
        if (info == null) {
            return null;
        }
        final PaletteSourceType sourceType = sourceType(info.sourceType);
        final YMKPrimitiveData.Look look = new YMKPrimitiveData.Look(info.guid, info.thumbnail, info.scale,
                new LayerData(lookName(info.nameJson)), new LayerData(), sourceType, "", lookdb.LookTable.Type.of(info.category).typeName);
        final List<YMKPrimitiveData.Effect> lookEffects = new ArrayList<>();
        for (ColorEffect effect : effects) {
            lookEffects.add(new YMKPrimitiveData.Effect(effect.id, TemplateUtils.keyToMode(effect.effectType),
                    effect.patternGuid, getColors(new Palette.PaletteBuilder().colorSetGuid(effect.paletteId).build()),
                    ColorEffect.IntensityInfo.fromJson(effect.intensityJson), "",
                    ColorEffect.ColorInfo.fromJson(effect.colorInfoJson)));
        }
        look.loadEffects(lookEffects);
        return look;
    }

    /**
     * A look's name from its per-language name JSON: the SDK locale's language (its regional code first, then the
     * language alone, as {@link TemplateUtils.Language#byCode} asks), else the English name; empty when neither is there.
     */
    static String lookName(String nameJson) {
        final String code = app.locale.LocaleSettings.getLocaleCode();
        TemplateUtils.Language language = TemplateUtils.Language.byCode.get(code);
        if (language == null) {
            language = TemplateUtils.Language.byCode.get(code.split("_")[0]);
        }
        try {
            final JSONObject names = new JSONObject(TextUtils.isEmpty(nameJson) ? "{}" : nameJson);
            final String english = names.optString(TemplateUtils.Language.enu.name());
            return language == null ? english : names.optString(language.name(), english);
        } catch (JSONException e) {
            return "";
        }
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /** The stored template items (patterns) of a guid: none or one. */
    public static List<SchemaMigrationV23> getTemplateItems(String guid) {
        synchronized (ITEMS) {
            final List<SchemaMigrationV23> items = new ArrayList<>();
            if (ITEMS.containsKey(guid)) {
                items.add(ITEMS.get(guid));
            }
            return items;
        }
    }

    /**
     * The stored template item (pattern) of a guid as the try-on pattern, or null when it is not stored: its id, SKU
     * and file (its thumbnail, read as its name); for nails the part type ("type", e.g. PolishColor) as pattern URL,
     * the colour hex as texture URL, the finish type as texture name, the material values (transparency, roughness,
     * reflection, contrast; 0 when unset, as for a palette's) and the tip ratios (thumb to little finger) in the
     * slots the nail appliers read them from; a lipstick's shape from its lipstick type.
     */
    public static YMKPrimitiveData.Pattern getPattern(String guid) {
        final SchemaMigrationV23 item;
        synchronized (ITEMS) {
            item = ITEMS.get(guid);
        }
        if (item == null) {
            return null;
        }
        final String lipstickType = item.info != null ? item.info.getLipstickType() : "";
        final JsonObject a = item.info == null ? null : GsonHolder.gson.fromJson(item.info.toString(), JsonObject.class);
        return new YMKPrimitiveData.Pattern.Builder().setPatternId(item.getGuid()).setSkuGuid(item.skuGuid)
                .setName(item.getFilePath()).setPatternUrl(attribute(a, "type")).setTextureUrl(attribute(a, "color"))
                .setTextureName(attribute(a, "finish_type"))
                .setFrameCount(intAttribute(a, "transparency")).setFrameOffset(intAttribute(a, "roughness"))
                .setFrameHeight(intAttribute(a, "reflection")).setFrameStep(intAttribute(a, "contrast"))
                .setScaleX(floatAttribute(a, "tip_ratio_thumb")).setScaleY(floatAttribute(a, "tip_ratio_fore"))
                .setOffsetX(floatAttribute(a, "tip_ratio_middle")).setOffsetY(floatAttribute(a, "tip_ratio_ring"))
                .setRotation(floatAttribute(a, "tip_ratio_little"))
                .setEnlarge(intAttribute(a, "width_enlarge"), intAttribute(a, "upper_enlarge"), intAttribute(a, "lower_enlarge"))
                .setShape(lipstickType.isEmpty() ? null : new LipstickEffectInfo(LipstickType.fromName(lipstickType))).build();
    }

    private static String attribute(JsonObject attributes, String key) {
        return attributes == null || !attributes.has(key) ? "" : attributes.get(key).getAsString();
    }

    private static int intAttribute(JsonObject attributes, String key) {
        final Integer value = Ints.tryParse(attribute(attributes, key).trim());
        return value == null ? 0 : value;
    }

    private static float floatAttribute(JsonObject attributes, String key) {
        final Float value = Floats.tryParse(attribute(attributes, key).trim());
        return value == null ? 0f : value;
    }

    /** The stored mask rows of a pattern guid, in template order (none when the pattern is not stored). */
    public static List<MaskRecord> getPatternMasks(String guid) {
        synchronized (ITEMS) {
            return new ArrayList<>(listOf(MASKS, guid));
        }
    }

    /** The stored template items (patterns) with a thumbnail under the path (a plain prefix), in stored order. */
    public static List<SchemaMigrationV23> findItemsUnder(String path) {
        final List<SchemaMigrationV23> items = new ArrayList<>();
        synchronized (ITEMS) {
            for (SchemaMigrationV23 item : ITEMS.values()) {
                for (String thumbnail : item.thumbnails) {
                    if (thumbnail.startsWith(path)) {
                        items.add(item);
                        break;
                    }
                }
            }
        }
        return items;
    }

    /** Stores the item (pattern) in place of the one of its guid; its masks stay. */
    public static void putItem(SchemaMigrationV23 item) {
        synchronized (ITEMS) {
            ITEMS.put(item.getGuid(), item);
        }
    }

    /** Marks the stored items (patterns) of the guids as downloaded or not. */
    public static void setItemsDownloaded(Collection<String> guids, boolean downloaded) {
        synchronized (ITEMS) {
            for (String guid : guids) {
                final SchemaMigrationV23 item = ITEMS.get(guid);
                if (item != null) {
                    ITEMS.put(guid, item.with(item.thumbnails, downloaded));
                }
            }
        }
    }

    /** Drops the stored masks of the pattern guids. */
    public static void removePatternMasks(Collection<String> guids) {
        synchronized (ITEMS) {
            MASKS.keySet().removeAll(guids);
        }
    }

    /** Adds a mask to its pattern's stored masks. */
    public static void addPatternMask(MaskRecord mask) {
        synchronized (ITEMS) {
            listOf(MASKS, mask.patternGuid).add(mask);
        }
    }

    /** The stored mask entries of a pattern guid, in template order (none when the pattern is not stored). */
    public static List<MaskRecordEntry> getMaskEntries(String guid) {
        synchronized (ITEMS) {
            return new ArrayList<>(listOf(MASK_ENTRIES, guid));
        }
    }

    /** Drops the stored mask entries of the pattern guids. */
    public static void removeMaskEntries(Collection<String> guids) {
        synchronized (ITEMS) {
            MASK_ENTRIES.keySet().removeAll(guids);
        }
    }

    /** Adds a mask entry to its pattern's stored entries. */
    public static void addMaskEntry(MaskRecordEntry entry) {
        synchronized (ITEMS) {
            listOf(MASK_ENTRIES, entry.patternGuid).add(entry);
        }
    }

    /**
     * The lipstick style of a palette: its first stored style (the template's style name, "style_lipstick_01",
     * "upper_lower"), or null when it has none. The template gives a style no size: it takes NULL_STYLE's.
     */
    public static YMKPrimitiveData.LipstickStyle getLipstickStyle(String paletteGuid) {
        synchronized (ITEMS) {
            final List<StyleData> styles = STYLES.get(paletteGuid);
            if (styles == null || styles.isEmpty()) {
                return null;
            }
            return new YMKPrimitiveData.LipstickStyle(styles.get(0).styleGuid,
                    YMKPrimitiveData.LipstickStyle.NULL_STYLE.getWidth(), YMKPrimitiveData.LipstickStyle.NULL_STYLE.getHeight());
        }
    }

    /** The stored palette of a guid, or null. */
    public static PaletteEntry findPalette(String guid) {
        synchronized (ITEMS) {
            return PALETTES.get(guid);
        }
    }

    /** The stored colours of a colour set (a palette's colorSetGuid or a colour's own id). */
    public static List<ColorEntry> findColors(String key) {
        synchronized (ITEMS) {
            final List<ColorEntry> colors = COLORS.get(key);
            return colors == null ? new ArrayList<ColorEntry>() : new ArrayList<>(colors);
        }
    }

    /** The source type of its stored name; DEFAULT for an unknown one. */
    private static PaletteSourceType sourceType(String name) {
        for (PaletteSourceType type : PaletteSourceType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return PaletteSourceType.DEFAULT;
    }

    /**
     * The stored palette of a guid as the try-on model (its colours read by {@link #getColors}), or null; its name is
     * the material properties JSON, as the nail appliers read it.
     */
    public static Palette getPalette(String guid) {
        final PaletteEntry entry = findPalette(guid);
        if (entry == null) {
            return null;
        }
        final PaletteSourceType sourceType = sourceType(entry.source);
        return new Palette.PaletteBuilder().paletteGuid(entry.guid).colorSetGuid(entry.colorSetGuid)
                .colorCount(entry.colorCount).paletteName(entry.material).skuGuid(entry.skuGuid).sourceType(sourceType).build();
    }

    /**
     * The colours of a palette's colour set in stored order, each with the parameters its template gave
     * ({@link MakeupColor.ColorParams#buildJsonObject}'s keys; absent ones stay unset); none for a null palette.
     */
    public static List<MakeupColor> getColors(Palette palette) {
        final List<MakeupColor> colors = new ArrayList<>();
        if (palette == null) {
            return colors;
        }
        for (ColorEntry entry : findColors(palette.getColorSetGuid())) {
            JSONObject p;
            try {
                p = new JSONObject(TextUtils.isEmpty(entry.params) ? "{}" : entry.params);
            } catch (JSONException e) {
                p = new JSONObject();
            }
            colors.add(new MakeupColor(parseColor(entry.color), -1, entry.colorId, p.optInt("level_max", -1),
                    p.optInt("level_default", -1), p.optBoolean("is_shimmer"), p.optInt("shimmer_intensity", -1),
                    MakeupColor.ColorParams.parseEngineColorArray(p.optString("engine_color")), p.optInt("shine_intensity", -1),
                    p.optString("hair_dye_mode", null), p.optInt("glow_intensity", -1000), p.optInt("coverage_intensity", -1),
                    p.optInt("skin_smooth_intensity", -1000), p.optInt("shimmer_density", -1), p.optInt("shimmer_granularity", -1)));
        }
        return colors;
    }

    /** The further properties of the pattern's link with the palette (PatternPaletteDao.queryProperties). */
    public static pattern.PatternPaletteInfo.Properties getProperties(String patternGuid, String paletteGuid) {
        return pattern.PatternPaletteDao.queryProperties(YMKDatabase.getReadableDatabase2(), patternGuid, paletteGuid);
    }

    /** The stored textures of a palette (PaletteTextureInfo). */
    public static List<TextureData> findTextures(String paletteGuid) {
        final List<TextureData> textures = new ArrayList<>();
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "PaletteTextureInfo"), new String[]{"TextureID", "ExtraData"},
                "PaletteID = ?", new String[]{paletteGuid}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                final JsonObject attributes = GsonHolder.gson.fromJson(cursor.getString(1), JsonObject.class);
                textures.add(new TextureData(paletteGuid, cursor.getString(0),
                        new TextureData.Spec(attributes == null ? new JsonObject() : attributes, false)));
            }
        }
        return textures;
    }

    /** A new id for a parsed colour, pattern or palette row. */
    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    /** True when a template's resource file is on disk. */
    public static boolean isFileValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** A template colour ("#ff00aa", "0xFF00AA" or "ff00aa") as bare upper-case hex digits. */
    public static String normalizeColor(String color) {
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        return hex.toUpperCase(Locale.US);
    }

    /** A template colour (as {@link #normalizeColor} takes it) as an ARGB int; six digits are opaque. */
    public static int parseColor(String color) {
        String hex = normalizeColor(color);
        int value = (int) Long.parseLong(hex, 16);
        return hex.length() > 6 ? value : 0xFF000000 | value;
    }

    /** A template's "true"/"1" flag. */
    public static boolean parseBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || Boolean.parseBoolean(value.trim()));
    }

    /** The shimmer flag of the colour at index; a missing flag (or flag list) counts as no shimmer. */
    public static boolean isShimmerAt(NodeList isShimmerNodes, int index) {
        return isShimmerNodes != null && index < isShimmerNodes.getLength() && parseBoolean(isShimmerNodes.item(index).getTextContent());
    }
}
