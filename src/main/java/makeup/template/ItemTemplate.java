/*
 * Converts a deserialized makeup item template into rows of an EffectRepository.TemplateData
 * bundle, turning every resource key into a local file path through a ResourceRegistry. The nested
 * Gsonlizable types mirror the template's JSON shape. toEffectBundle and toEffectBundleUsing both
 * hand the template to buildBundle, which walks the pattern, cube-eyewear, tattoo and colored
 * masks in that order and then the palettes. Mask, tattoo, color and item rows are first staged in
 * local lists and reach the bundle only when every file checked along the way passes
 * EffectRepository.isFileValid; otherwise IdSystemDataHelper.addItemIfAbsent is called instead.
 * The small file-name helpers at the end pick occluder files out of a directory for pattern masks.
 */
package makeup.template;

import app.idsystem.IdSystemDataHelper;
import app.idsystem.ImageDownloadTarget;
import app.idsystem.ResourceRegistry;

import app.prefs.CollectionUtils;

import android.text.TextUtils;

import beauty.util.ColorEntry;
import beauty.util.JsonListUtils;
import beauty.util.TemplateUtils;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.MaskRecord;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;

import app.common.ErrorReporter;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import json.GsonHolder;

import iteminfo.ItemInfoEntry;

import maskdata.MaskRecordEntry;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the template data. Each attr_ string defaults to "" and each list to an immutable empty
 * list, so buildBundle reads them with emptiness checks and plain loops rather than null checks.
 * The strings are assigned in the constructor, not at their declarations, so they are not
 * compile-time constants, and a value later written into the object is the one readers see.
 */
@Gsonlizable
public class ItemTemplate {
    /**
     * Shared template that holds only the constructor defaults. Its lists are all empty, so
     * buildBundle on it adds no mask, tattoo, color or palette rows, and with attr_sku_guid empty
     * it adds no sku guid either.
     */
    public static final ItemTemplate INSTANCE = new ItemTemplate();

    /**
     * One palette, with its colors listed under palette_guid. buildBundle turns each PaletteColor
     * into one ItemInfoEntry for the template's guid, and it does so even when the template later
     * fails validation.
     */
    @Gsonlizable
    public static final class Palette {
        public final List<PaletteColor> palette_guid = Collections.emptyList();

        private Palette() {
        }
    }

    /**
     * Palette color as buildBundle reads it. inner_text and attr_radius are passed into the
     * ItemInfoEntry unchanged. attr_color_intensities is passed both as the raw string and as a
     * count of its comma-separated parts.
     */
    @Gsonlizable
    public static final class PaletteColor {
        public final String attr_color_intensities;
        public final String attr_radius;
        public final String inner_text;

        private PaletteColor() {
            attr_color_intensities = "";
            attr_radius = "";
            inner_text = "";
        }
    }

    /**
     * Group of pattern masks. Each MaskEntry becomes one MaskRecord numbered by its 1-based
     * position within this group, so the numbering restarts at "1" for every PatternMask; two
     * groups of two entries give "1", "2", "1", "2".
     */
    @Gsonlizable
    public static final class PatternMask {
        public final List<MaskEntry> mask = Collections.emptyList();

        private PatternMask() {
        }
    }

    /**
     * Attribute set shared by pattern, tattoo and colored masks, of which each buildBundle loop
     * reads only its own subset. Keys such as attr_src, attr_imagesrc, attr_shapesrc,
     * attr_secondsrc, attr_thumbnail and attr_feathersrc3d are registry keys that get resolved to
     * paths. Most other values are copied as strings into a per-mask JSON object under their name
     * without the attr_ prefix.
     */
    @Gsonlizable
    public static final class MaskEntry {
        public final String attr_src;
        public final String attr_imagesrc;
        public final String attr_shapesrc;
        public final String attr_eyebottom;
        public final String attr_eyeleft;
        public final String attr_eyeright;
        public final String attr_eyetop;
        public final String attr_eyeshadowside;
        public final String attr_blend_mode;
        public final String attr_intensity;
        public final String attr_side;
        public final String attr_position;
        public final String attr_defaultcolorguid;
        public final String attr_modelanchorlefteye;
        public final String attr_modelanchorleftface;
        public final String attr_modelanchorrighteye;
        public final String attr_modelanchorrightface;
        public final String attr_wigshadowstrength;
        public final String attr_basicbrowhead;
        public final String attr_basicbrowtail;
        public final String attr_basicbrowtop;
        public final String attr_basiceyehead;
        public final String attr_basiceyetail;
        public final String attr_basiceyetop;
        public final String attr_browhead;
        public final String attr_browtail;
        public final String attr_browtop;
        public final String attr_modelanchorleft;
        public final String attr_modelanchorright;
        public final String attr_eyewearwidth;
        public final String attr_modelanchorlefttop;
        public final String attr_modelanchorleftbottom;
        public final String attr_modelanchorrighttop;
        public final String attr_modelanchorrightbottom;
        public final String attr_defaultcolor;
        public final String attr_secondsrc;
        public final String attr_thumbnail;
        /**
         * Color strings of a colored mask. Each one, trimmed, becomes a ColorEntry linked to its
         * mask record through a freshly generated id.
         */
        public final List<String> color;
        public final String attr_hair_warping_strength;
        public final String attr_obb_path;
        public final String attr_obc_path;
        public final String attr_occluder_path;
        public final String attr_browpositionx;
        public final String attr_browpositiony;
        public final String attr_browthickness;
        public final String attr_browcurvature;
        public final String attr_browdefinition;
        public final String attr_shapesrc3d;
        public final String attr_browhead3d;
        public final String attr_browtop3d;
        public final String attr_browtail3d;
        public final String attr_basicbrowhead3d;
        public final String attr_basicbrowtop3d;
        public final String attr_basicbrowtail3d;
        public final String attr_basiceyehead3d;
        public final String attr_basiceyetop3d;
        public final String attr_basiceyetail3d;
        public final String attr_oversizedratio;
        public final String attr_upperhead3d;
        public final String attr_uppermiddle3d;
        public final String attr_uppertail3d;
        public final String attr_lowerhead3d;
        public final String attr_lowermiddle3d;
        public final String attr_lowertail3d;
        public final String attr_feathersrc3d;
        public final String attr_browgoldenratio;
        public final String attr_browmatchthickness;
        public final String attr_browheadlocation;
        public final String attr_browtaillocation;
        public final String attr_front_src;
        public final String attr_front_left_anchor;
        public final String attr_front_right_anchor;
        public final String attr_front_scale;
        public final String attr_left_src;
        public final String attr_left_ear_anchor;
        public final String attr_left_front_anchor;
        public final String attr_left_side_degree;
        public final String attr_left_scale;
        public final String attr_right_src;
        public final String attr_right_ear_anchor;
        public final String attr_right_front_anchor;
        public final String attr_right_side_degree;
        public final String attr_right_scale;
        public final String attr_env_region_src;
        public final String attr_env_map_src;
        public final String attr_env_mode;
        public final String attr_env_tile;
        public final String attr_env_intensity;
        public final String attr_env_frame_src;
        public final String attr_env_frame_mode;
        public final String attr_env_frame_tile;
        public final String attr_env_frame_intensity;
        public final String attr_depth;
        public final String attr_eyewear_scale;
        public final String attr_frame_length;
        public final String attr_bridge_length;
        public final String attr_temple_length;
        public final String attr_frame_total_width;
        public final String attr_len_color_1;
        public final String attr_len_density_1;
        public final String attr_len_color_2;
        public final String attr_len_density_2;
        public final String attr_len_color_3;
        public final String attr_len_density_3;
        public final String attr_len_gradient_1;
        public final String attr_len_gradient_1_position;
        public final String attr_len_gradient_1_range;
        public final String attr_len_gradient_2;
        public final String attr_len_gradient_2_position;
        public final String attr_len_gradient_2_range;
        public final String attr_frame_opacity;
        public final String attr_enable_frame_opacity;
        public final String attr_left_anchor_position;
        public final String attr_right_anchor_position;
        public final String attr_object_distance_ratio;
        public final String attr_is_rigid_body;
        public final String attr_object_distance_ratio_back;
        public final String attr_object_distance_ratio_palm;
        public final String attr_adaptive_rotate;

        /**
         * Every field starts empty, so a mask without a given key puts "" into its JSON and passes
         * an empty key to the registry lookups.
         */
        private MaskEntry() {
            attr_src = "";
            attr_imagesrc = "";
            attr_shapesrc = "";
            attr_eyebottom = "";
            attr_eyeleft = "";
            attr_eyeright = "";
            attr_eyetop = "";
            attr_eyeshadowside = "";
            attr_blend_mode = "";
            attr_intensity = "";
            attr_side = "";
            attr_position = "";
            attr_defaultcolorguid = "";
            attr_modelanchorlefteye = "";
            attr_modelanchorleftface = "";
            attr_modelanchorrighteye = "";
            attr_modelanchorrightface = "";
            attr_wigshadowstrength = "";
            attr_basicbrowhead = "";
            attr_basicbrowtail = "";
            attr_basicbrowtop = "";
            attr_basiceyehead = "";
            attr_basiceyetail = "";
            attr_basiceyetop = "";
            attr_browhead = "";
            attr_browtail = "";
            attr_browtop = "";
            attr_modelanchorleft = "";
            attr_modelanchorright = "";
            attr_eyewearwidth = "";
            attr_modelanchorlefttop = "";
            attr_modelanchorleftbottom = "";
            attr_modelanchorrighttop = "";
            attr_modelanchorrightbottom = "";
            attr_defaultcolor = "";
            attr_secondsrc = "";
            attr_thumbnail = "";
            color = Collections.emptyList();
            attr_hair_warping_strength = "";
            attr_obb_path = "";
            attr_obc_path = "";
            attr_occluder_path = "";
            attr_browpositionx = "";
            attr_browpositiony = "";
            attr_browthickness = "";
            attr_browcurvature = "";
            attr_browdefinition = "";
            attr_shapesrc3d = "";
            attr_browhead3d = "";
            attr_browtop3d = "";
            attr_browtail3d = "";
            attr_basicbrowhead3d = "";
            attr_basicbrowtop3d = "";
            attr_basicbrowtail3d = "";
            attr_basiceyehead3d = "";
            attr_basiceyetop3d = "";
            attr_basiceyetail3d = "";
            attr_oversizedratio = "";
            attr_upperhead3d = "";
            attr_uppermiddle3d = "";
            attr_uppertail3d = "";
            attr_lowerhead3d = "";
            attr_lowermiddle3d = "";
            attr_lowertail3d = "";
            attr_feathersrc3d = "";
            attr_browgoldenratio = "";
            attr_browmatchthickness = "";
            attr_browheadlocation = "";
            attr_browtaillocation = "";
            attr_front_src = "";
            attr_front_left_anchor = "";
            attr_front_right_anchor = "";
            attr_front_scale = "";
            attr_left_src = "";
            attr_left_ear_anchor = "";
            attr_left_front_anchor = "";
            attr_left_side_degree = "";
            attr_left_scale = "";
            attr_right_src = "";
            attr_right_ear_anchor = "";
            attr_right_front_anchor = "";
            attr_right_side_degree = "";
            attr_right_scale = "";
            attr_env_region_src = "";
            attr_env_map_src = "";
            attr_env_mode = "";
            attr_env_tile = "";
            attr_env_intensity = "";
            attr_env_frame_src = "";
            attr_env_frame_mode = "";
            attr_env_frame_tile = "";
            attr_env_frame_intensity = "";
            attr_depth = "";
            attr_eyewear_scale = "";
            attr_frame_length = "";
            attr_bridge_length = "";
            attr_temple_length = "";
            attr_frame_total_width = "";
            attr_len_color_1 = "";
            attr_len_density_1 = "";
            attr_len_color_2 = "";
            attr_len_density_2 = "";
            attr_len_color_3 = "";
            attr_len_density_3 = "";
            attr_len_gradient_1 = "";
            attr_len_gradient_1_position = "";
            attr_len_gradient_1_range = "";
            attr_len_gradient_2 = "";
            attr_len_gradient_2_position = "";
            attr_len_gradient_2_range = "";
            attr_frame_opacity = "";
            attr_enable_frame_opacity = "";
            attr_left_anchor_position = "";
            attr_right_anchor_position = "";
            attr_object_distance_ratio = "";
            attr_is_rigid_body = "";
            attr_object_distance_ratio_back = "";
            attr_object_distance_ratio_palm = "";
            attr_adaptive_rotate = "";
        }
    }

    /**
     * Eyewear masks are kept as raw JsonObjects, so every attribute the JSON carries flows into
     * the mask's stored JSON, not only the fields MaskEntry declares.
     */
    @Gsonlizable
    public static final class CubeEyewearMask {
        public final List<JsonObject> mask = Collections.emptyList();

        private CubeEyewearMask() {
        }

        /**
         * Wraps the mask at index in a new MaskProperties copy. The index must lie between 0 and
         * size minus 1, or List.get throws IndexOutOfBoundsException. setAttribute on the result
         * changes only the copy's map, and the JsonObject in the list keeps its original keys.
         */
        public final MaskProperties propertiesAt(int index) {
            return new MaskProperties(mask.get(index));
        }
    }

    @Gsonlizable
    public static final class PatternMaskReal3D {
        public final List<JsonObject> mask = Collections.emptyList();

        private PatternMaskReal3D() {
        }
    }

    /**
     * Tattoo masks. Each entry becomes a MaskRecordEntry in the bundle's maskEntries rather than a
     * MaskRecord.
     */
    @Gsonlizable
    public static final class TattooMask {
        public final List<MaskEntry> mask = Collections.emptyList();

        private TattooMask() {
        }
    }

    /**
     * Colored masks. Each entry yields one MaskRecord whose color rows share an id generated for
     * that entry.
     */
    @Gsonlizable
    public static final class ColoredMask {
        public final List<MaskEntry> mask = Collections.emptyList();

        private ColoredMask() {
        }
    }

    /**
     * Only attr_type is read, and buildBundle keeps the value from the last element of
     * eyebrow_mode.
     */
    @Gsonlizable
    public static final class EyebrowMode {
        public final String attr_type;

        private EyebrowMode() {
            attr_type = "";
        }
    }

    /**
     * Only attr_type is read, and buildBundle keeps the value from the last element of
     * eyebrow_mode_3d.
     */
    @Gsonlizable
    public static final class EyebrowMode3D {
        public final String attr_type;

        private EyebrowMode3D() {
            attr_type = "";
        }
    }

    /**
     * Only attr_type is read, and buildBundle keeps the value from the last element of
     * lipstick_profile.
     */
    @Gsonlizable
    public static final class LipstickProfile {
        public final String attr_type;

        private LipstickProfile() {
            attr_type = "";
        }
    }

    /**
     * Guid of the item. It becomes the owner of every row buildBundle builds and goes with each
     * key into ImageDownloadTarget.resolveLocalPath.
     */
    public final String attr_guid;
    public final String attr_patternGuid;
    public final String attr_itemZIP;
    /**
     * Registry key for the item thumbnail, not a path. The resolved path becomes the item's single
     * thumbnail entry.
     */
    public final String attr_thumbnail;
    /**
     * Added to the bundle's skuGuids only when non-empty, and also passed to the item as it
     * stands.
     */
    public final String attr_sku_guid;
    public final String attr_supported_mode;
    public final String attr_texture_supported_mode;
    /**
     * Only the first element is used, converted by ItemMode.toDisplayName into the display name.
     * An empty list gives "".
     */
    public final List<ItemMode> name = Collections.emptyList();
    /**
     * buildBundle walks pattern_mask, pattern_mask_cube_eyewear, tattoo_mask and colored_mask in
     * that order, and the first failed file check stops every later group.
     */
    public final List<PatternMask> pattern_mask = Collections.emptyList();
    public final List<CubeEyewearMask> pattern_mask_cube_eyewear = Collections.emptyList();
    public final List<PatternMaskReal3D> pattern_mask_real_3D = Collections.emptyList();
    public final List<TattooMask> tattoo_mask = Collections.emptyList();
    public final List<ColoredMask> colored_mask = Collections.emptyList();
    public final List<EyebrowMode> eyebrow_mode = Collections.emptyList();
    public final List<EyebrowMode3D> eyebrow_mode_3d = Collections.emptyList();
    public final List<LipstickProfile> lipstick_profile = Collections.emptyList();
    /**
     * This and the other template-wide attr_ strings below, apart from attr_hidden_in_room, are
     * copied unchanged into the item's TemplateItemInfoBuilder.
     */
    public final String attr_wig_model_mode;
    public final String attr_wig_coloring_mode;
    public final String attr_hidden_in_room;
    public final String attr_face_art_layer2;
    /**
     * Every color of every palette becomes one ItemInfoEntry under attr_guid.
     */
    public final List<Palette> palettes = Collections.emptyList();
    public final String attr_type;
    public final String attr_ombre_range;
    public final String attr_ombre_line_offset;
    public final String attr_width_enlarge;
    public final String attr_upper_enlarge;
    public final String attr_lower_enlarge;
    public final String attr_transparency;
    public final String attr_light;
    public final String attr_reflection;
    public final String attr_contrast;
    public final String attr_roughness;
    public final String attr_finish_type;
    public final String attr_texture_mode;
    public final String attr_color;
    public final String attr_tip_ratio_thumb;
    public final String attr_tip_ratio_fore;
    public final String attr_tip_ratio_middle;
    public final String attr_tip_ratio_ring;
    public final String attr_tip_ratio_little;
    public final String attr_shimmer_opacity;
    public final String attr_textured_granularity;
    public final String attr_shimmer_granularity;

    /**
     * Mutable copy of one raw mask's attributes, keyed without the attr_ prefix. The cube-eyewear
     * loop reads keys from it, rewrites the source keys to resolved paths and then serializes the
     * result as the mask's JSON.
     */
    public static final class MaskProperties {
        /**
         * Owned by this instance and filled only by the constructor and setAttribute.
         */
        private final JsonObject attributes = new JsonObject();

        // Copies the given attributes, dropping the "attr_" prefix from their keys.
        public MaskProperties(JsonObject source) {
            // Iteration follows the source's insertion order, and add replaces an existing key, so
            // if both "attr_x" and "x" are present the one that comes later wins. For example,
            // "attr_front_src" is stored as "front_src", while a key already named "front_src"
            // keeps its name. The JsonElement values are added by reference, not deep-copied.
            for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
                String key = entry.getKey();
                JsonObject target = this.attributes;
                if (key.startsWith("attr_")) {
                    key = key.substring("attr_".length());
                }
                target.add(key, entry.getValue());
            }
        }

        /**
         * A missing key yields "" rather than null, which isMissing treats as an unset key. A
         * value that is not a JSON primitive can make getAsString throw.
         */
        public final String getAttribute(String key) {
            JsonElement value = this.attributes.get(key);
            return value != null ? value.getAsString() : "";
        }

        /**
         * addProperty replaces any existing value for the key, storing the string as a JSON
         * primitive.
         */
        public final void setAttribute(String key, String value) {
            this.attributes.addProperty(key, value);
        }

        /**
         * Serializes with the shared GsonHolder.gson. The cube-eyewear loop stores this text as
         * the mask record's JSON.
         */
        @Override
        public final String toString() {
            return GsonHolder.gson.toJson(this.attributes);
        }
    }

    private ItemTemplate() {
        attr_guid = "";
        attr_patternGuid = "";
        attr_itemZIP = "";
        attr_thumbnail = "";
        attr_sku_guid = "";
        attr_supported_mode = "";
        attr_texture_supported_mode = "";
        attr_wig_model_mode = "";
        attr_wig_coloring_mode = "";
        attr_hidden_in_room = "";
        attr_face_art_layer2 = "";
        attr_type = "";
        attr_ombre_range = "";
        attr_ombre_line_offset = "";
        attr_width_enlarge = "";
        attr_upper_enlarge = "";
        attr_lower_enlarge = "";
        attr_transparency = "";
        attr_light = "";
        attr_reflection = "";
        attr_contrast = "";
        attr_roughness = "";
        attr_finish_type = "";
        attr_texture_mode = "";
        attr_color = "";
        attr_tip_ratio_thumb = "";
        attr_tip_ratio_fore = "";
        attr_tip_ratio_middle = "";
        attr_tip_ratio_ring = "";
        attr_tip_ratio_little = "";
        attr_shimmer_opacity = "";
        attr_textured_granularity = "";
        attr_shimmer_granularity = "";
    }

    /**
     * Builds the rows for one template and returns the bundle it wrote to, which is either the
     * given one or a new TemplateData when bundle is null. The sku guid, the itemInfos list and
     * the palette entries are written at once. Mask records, tattoo entries, colors and the item
     * itself are staged and added only when every checked file is valid and the item's file path
     * is empty or valid. id, sourceType and percent go onto the item and the color rows.
     * JSONException from the org.json puts propagates to the caller.
     */
    private static EffectRepository.TemplateData buildBundle(
            ItemTemplate template,
            EffectRepository.TemplateData bundle,
            PaletteSourceType sourceType,
            String id,
            float percent,
            ResourceRegistry registry
    ) throws JSONException {
        ErrorReporter.check();
        // Reusing a passed bundle lets callers gather several templates into one TemplateData,
        // while null starts a fresh one.
        EffectRepository.TemplateData bundledata = bundle == null ? new EffectRepository.TemplateData() : bundle;
        if (!TextUtils.isEmpty(template.attr_sku_guid)) {
            bundledata.skuGuids.add(template.attr_sku_guid);
        }
        String guid = template.attr_guid;
        // An empty attr_supported_mode falls back to EDIT. Otherwise PanelMode.parse decides, and
        // the enum's name() becomes the item's mode string.
        EffectRepository.PanelMode panelMode = TextUtils.isEmpty(template.attr_supported_mode)
                ? EffectRepository.PanelMode.EDIT
                : EffectRepository.PanelMode.parse(template.attr_supported_mode);
        String mode = panelMode.name();
        String thumbKey = template.attr_thumbnail;
        // A key unknown to the registry makes get return null, and that null goes straight into
        // resolveLocalPath. registry itself must not be null, since its entries are read here.
        ImageDownloadTarget thumbnail = registry.entries.get(thumbKey);
        String thumbPath = ImageDownloadTarget.resolveLocalPath(guid, thumbnail);
        String supported_mode = template.attr_texture_supported_mode;

        String hidden_in_room = template.attr_hidden_in_room;

        // Staging lists for mask records, tattoo entries and color rows. They are copied into the
        // bundle only in the valid branch at the end, so rows staged before a failure are dropped.
        Collection masks = new ArrayList();
        Collection maskEntries = new ArrayList();
        Collection colors = new ArrayList();
        String displayName = !CollectionUtils.isEmpty(template.name)
                ? ItemMode.toDisplayName(template.name.get(0)).toString() : "";
        // Bitwise OR of the direction bits of every pattern-mask position. Two entries whose
        // labels map to bits 1 and 4 give 5.
        int directionMask = 0;
        String defaultcolorguid = "";
        String defaultcolor = "";
        // Once false, the current inner loop breaks, and each later outer loop checks the flag at
        // the top of every iteration, so no further mask groups are processed.
        boolean allValid = true;
        for (PatternMask patternMask : template.pattern_mask) {
            if (!allValid) {
                break;
            }
            for (int i = 0; i < patternMask.mask.size(); i++) {
                MaskEntry maskEntry = patternMask.mask.get(i);
                String src = maskEntry.attr_src;
                String srcPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(src));
                String imagesrc = maskEntry.attr_imagesrc;
                String imagePath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(imagesrc));
                // attr_obb_path wins when non-empty, and attr_obc_path is used only when it is
                // empty.
                String eyeshadowPath = !TextUtils.isEmpty(maskEntry.attr_obb_path) ? maskEntry.attr_obb_path : maskEntry.attr_obc_path;
                // The resolved path is then treated as a directory by both occluder helpers below.
                String obbPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(eyeshadowPath));
                String occluderPath = maskEntry.attr_occluder_path;
                // Looks in the obbPath directory for a file named like the last path component of
                // attr_occluder_path, giving "" when nothing matches or obbPath is not a
                // directory.
                String matchedOccluder = findOccluderPath(obbPath, occluderPath);
                // When the registry knows the occluder key, its resolved path is used. Otherwise a
                // different .obb file from the obbPath directory is used, or "" if none exists.
                String occluderPath2 = registry.entries.containsKey(occluderPath)
                        ? ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(occluderPath))
                        : findOccluderFallback(obbPath, occluderPath);
                // The bit is OR'd in before the file check, so a failing entry also contributes,
                // but in that case the item is not committed anyway.
                directionMask |= TemplateUtils.Direction.fromLabel(maskEntry.attr_position).getBit();
                // && binds tighter than ||, so the entry fails when src is set and its file is
                // invalid, or when imagesrc is set and its file is invalid. Empty keys skip their
                // check; with src "" and a set imagesrc whose file is invalid, the entry still
                // fails.
                if (!TextUtils.isEmpty(src) && !EffectRepository.isFileValid(srcPath)
                        || !TextUtils.isEmpty(imagesrc) && !EffectRepository.isFileValid(imagePath)) {
                    allValid = false;
                    break;
                }
                // These are assigned after the check, and each valid pattern entry overwrites
                // them, so the last one processed wins even when its values are "".
                defaultcolor = maskEntry.attr_defaultcolor;
                defaultcolorguid = maskEntry.attr_defaultcolorguid;
                int warpingStrength = TemplateUtils.parseInt(maskEntry.attr_hair_warping_strength);
                // Per-mask parameters keyed without the attr_ prefix. Path attributes are resolved
                // and wrapped by JsonListUtils.toJsonArray, while the rest are copied as strings.
                // JSONObject.put declares JSONException, which is why the method throws it.
                JSONObject extra = new JSONObject();
                extra.put("position", maskEntry.attr_position);
                extra.put("eyeleft", maskEntry.attr_eyeleft);
                extra.put("eyetop", maskEntry.attr_eyetop);
                extra.put("eyeright", maskEntry.attr_eyeright);
                extra.put("eyebottom", maskEntry.attr_eyebottom);
                extra.put("eyeshadowside", maskEntry.attr_eyeshadowside);
                extra.put("shapesrc", JsonListUtils.toJsonArray(ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_shapesrc))));
                extra.put("browhead", maskEntry.attr_browhead);
                extra.put("browtop", maskEntry.attr_browtop);
                extra.put("browtail", maskEntry.attr_browtail);
                extra.put("basicbrowhead", maskEntry.attr_basicbrowhead);
                extra.put("basicbrowtop", maskEntry.attr_basicbrowtop);
                extra.put("basicbrowtail", maskEntry.attr_basicbrowtail);
                extra.put("basiceyehead", maskEntry.attr_basiceyehead);
                extra.put("basiceyetop", maskEntry.attr_basiceyetop);
                extra.put("basiceyetail", maskEntry.attr_basiceyetail);
                extra.put("shapesrc3d", JsonListUtils.toJsonArray(ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_shapesrc3d))));
                extra.put("browhead3d", maskEntry.attr_browhead3d);
                extra.put("browtop3d", maskEntry.attr_browtop3d);
                extra.put("browtail3d", maskEntry.attr_browtail3d);
                extra.put("browpositionx", maskEntry.attr_browpositionx);
                extra.put("browpositiony", maskEntry.attr_browpositiony);
                extra.put("browthickness", maskEntry.attr_browthickness);
                extra.put("browcurvature", maskEntry.attr_browcurvature);
                extra.put("browdefinition", maskEntry.attr_browdefinition);
                extra.put("oversizedratio", maskEntry.attr_oversizedratio);
                extra.put("upperhead3d", maskEntry.attr_upperhead3d);
                extra.put("uppermiddle3d", maskEntry.attr_uppermiddle3d);
                extra.put("uppertail3d", maskEntry.attr_uppertail3d);
                extra.put("lowerhead3d", maskEntry.attr_lowerhead3d);
                extra.put("lowermiddle3d", maskEntry.attr_lowermiddle3d);
                extra.put("lowertail3d", maskEntry.attr_lowertail3d);
                extra.put("feathersrc3d", JsonListUtils.toJsonArray(ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_feathersrc3d))));
                extra.put("browgoldenratio", maskEntry.attr_browgoldenratio);
                extra.put("browmatchthickness", maskEntry.attr_browmatchthickness);
                extra.put("browheadlocation", maskEntry.attr_browheadlocation);
                extra.put("browtaillocation", maskEntry.attr_browtaillocation);

                extra.put("imagesrc", JsonListUtils.toJsonArray(imagePath));
                extra.put("modelanchorleft", maskEntry.attr_modelanchorleft);
                extra.put("modelanchorright", maskEntry.attr_modelanchorright);
                extra.put("modelanchorlefttop", maskEntry.attr_modelanchorlefttop);
                extra.put("modelanchorleftbottom", maskEntry.attr_modelanchorleftbottom);
                extra.put("modelanchorrighttop", maskEntry.attr_modelanchorrighttop);
                extra.put("modelanchorrightbottom", maskEntry.attr_modelanchorrightbottom);
                extra.put("eyewearwidth", maskEntry.attr_eyewearwidth);
                extra.put("secondsrc", JsonListUtils.toJsonArray(ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_secondsrc))));
                extra.put("modelanchorlefteye", maskEntry.attr_modelanchorlefteye);
                extra.put("modelanchorrighteye", maskEntry.attr_modelanchorrighteye);
                extra.put("modelanchorleftface", maskEntry.attr_modelanchorleftface);
                extra.put("modelanchorrightface", maskEntry.attr_modelanchorrightface);
                extra.put("wigshadowstrength", maskEntry.attr_wigshadowstrength);
                extra.put("object_distance_ratio", maskEntry.attr_object_distance_ratio);
                extra.put("is_rigid_body", maskEntry.attr_is_rigid_body);
                extra.put("object_distance_ratio_back", maskEntry.attr_object_distance_ratio_back);
                extra.put("object_distance_ratio_palm", maskEntry.attr_object_distance_ratio_palm);
                extra.put("adaptive_rotate", maskEntry.attr_adaptive_rotate);
                String extraJson = extra.toString();

                // The second argument is the 1-based position as text, so the third entry gets
                // "3". This record gets a single empty thumbnail and an empty color id, and its
                // two occluder lists hold the matched and the fallback occluder paths.
                MaskRecord maskRecord = new MaskRecord(guid, String.valueOf(i + 1), Collections.singletonList(srcPath), extraJson, Collections.singletonList(""), "", Collections.singletonList(matchedOccluder), Collections.singletonList(occluderPath2), warpingStrength);
                masks.add(maskRecord);
            }
        }
        // The eyewear masks are read through MaskProperties, so attribute names here lack the
        // attr_ prefix.
        for (CubeEyewearMask cubeEyewearMask : template.pattern_mask_cube_eyewear) {
            if (!allValid) {
                break;
            }
            for (int i = 0; i < cubeEyewearMask.mask.size(); i++) {
                MaskProperties maskProperties = cubeEyewearMask.propertiesAt(i);
                // Short-circuits on the first missing file. isMissing ignores empty keys, so a
                // mask without some of these sources still passes.
                boolean hasMissingFile = isMissing(guid, registry.entries, maskProperties.getAttribute("front_src"))
                        || isMissing(guid, registry.entries, maskProperties.getAttribute("left_src"))
                        || isMissing(guid, registry.entries, maskProperties.getAttribute("right_src"))
                        || isMissing(guid, registry.entries, maskProperties.getAttribute("env_region_src"))
                        || isMissing(guid, registry.entries, maskProperties.getAttribute("env_map_src"))
                        || isMissing(guid, registry.entries, maskProperties.getAttribute("env_frame_src"));

                if (hasMissingFile) {
                    allValid = false;
                    break;
                }
                // After the check, each source attribute is replaced by its resolved path, so the
                // serialized JSON carries paths rather than registry keys. The front path also
                // becomes the record's main file.
                String frontRelPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("front_src")));
                maskProperties.setAttribute("front_src", frontRelPath);

                maskProperties.setAttribute("left_src", ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("left_src"))));
                maskProperties.setAttribute("right_src", ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("right_src"))));
                maskProperties.setAttribute("env_region_src", ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("env_region_src"))));
                maskProperties.setAttribute("env_map_src", ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("env_map_src"))));
                maskProperties.setAttribute("env_frame_src", ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskProperties.getAttribute("env_frame_src"))));
                String jsonStr = maskProperties.toString();
                // Eyewear records get empty occluder lists and -1 as the warping strength.
                MaskRecord maskRecord = new MaskRecord(guid, String.valueOf(i + 1), Collections.singletonList(frontRelPath), jsonStr, Collections.singletonList(""), "", Collections.emptyList(), Collections.emptyList(), -1);
                masks.add(maskRecord);
            }
        }
        for (TattooMask tattooMask : template.tattoo_mask) {
            if (!allValid) {
                break;
            }
            for (int i = 0; i < tattooMask.mask.size(); i++) {
                MaskEntry maskEntry = tattooMask.mask.get(i);
                String maskFilePath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_src));
                JSONObject extra = new JSONObject();
                extra.put("eyeleft", maskEntry.attr_eyeleft);
                extra.put("eyetop", maskEntry.attr_eyetop);
                extra.put("eyeright", maskEntry.attr_eyeright);
                extra.put("eyebottom", maskEntry.attr_eyebottom);
                extra.put("browhead", maskEntry.attr_browhead);
                extra.put("browtop", maskEntry.attr_browtop);
                extra.put("browtail", maskEntry.attr_browtail);
                extra.put("side", maskEntry.attr_side);
                extra.put("position", maskEntry.attr_position);
                extra.put("blend_mode", maskEntry.attr_blend_mode);
                extra.put("intensity", maskEntry.attr_intensity);
                String jsonStr = extra.toString();
                // The check comes after the JSON is built. Unlike pattern masks, an empty attr_src
                // is not exempt, and its resolved path must still pass isFileValid.
                if (!EffectRepository.isFileValid(maskFilePath)) {
                    allValid = false;
                    break;
                }
                // Tattoo rows go to maskEntries, with the 1-based position as their number and
                // empty strings for the last two fields.
                MaskRecordEntry maskRecordEntry = new MaskRecordEntry(guid, String.valueOf(i + 1), Collections.singletonList(maskFilePath), jsonStr, "", "");
                maskEntries.add(maskRecordEntry);
            }
        }
        for (ColoredMask coloredMask : template.colored_mask) {
            if (!allValid) {
                break;
            }
            for (int i = 0; i < coloredMask.mask.size(); i++) {
                MaskEntry maskEntry = coloredMask.mask.get(i);
                String src = maskEntry.attr_src;
                String secondsrc = maskEntry.attr_secondsrc;
                String thumbValue = maskEntry.attr_thumbnail;
                String maskThumbPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(thumbValue));
                String secondPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(secondsrc));
                String srcPath = ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(src));
                int warpingStrength = TemplateUtils.parseInt(maskEntry.attr_hair_warping_strength);
                // attr_src must always resolve to a valid file, while secondsrc passes when it is
                // empty or its file is valid. With secondsrc "b" and an invalid file for it, the
                // entry fails.
                if (!EffectRepository.isFileValid(srcPath) || !(TextUtils.isEmpty(secondsrc) || EffectRepository.isFileValid(secondPath))) {
                    allValid = false;
                    break;
                }
                JSONObject extra = new JSONObject();
                extra.put("modelanchorleft", maskEntry.attr_modelanchorleft);
                extra.put("modelanchorright", maskEntry.attr_modelanchorright);
                extra.put("modelanchorlefttop", maskEntry.attr_modelanchorlefttop);
                extra.put("modelanchorleftbottom", maskEntry.attr_modelanchorleftbottom);
                extra.put("modelanchorrighttop", maskEntry.attr_modelanchorrighttop);
                extra.put("modelanchorrightbottom", maskEntry.attr_modelanchorrightbottom);
                extra.put("eyewearwidth", maskEntry.attr_eyewearwidth);
                // An empty secondsrc key is stored as "" instead of whatever resolveLocalPath
                // would return for it.
                extra.put("secondsrc", JsonListUtils.toJsonArray(TextUtils.isEmpty(secondsrc) ? "" : secondPath));
                extra.put("browpositionx", maskEntry.attr_browpositionx);
                extra.put("browpositiony", maskEntry.attr_browpositiony);
                extra.put("browthickness", maskEntry.attr_browthickness);
                extra.put("browcurvature", maskEntry.attr_browcurvature);
                extra.put("browdefinition", maskEntry.attr_browdefinition);
                extra.put("oversizedratio", maskEntry.attr_oversizedratio);
                extra.put("upperhead3d", maskEntry.attr_upperhead3d);
                extra.put("uppermiddle3d", maskEntry.attr_uppermiddle3d);
                extra.put("uppertail3d", maskEntry.attr_uppertail3d);
                extra.put("lowerhead3d", maskEntry.attr_lowerhead3d);
                extra.put("lowermiddle3d", maskEntry.attr_lowermiddle3d);
                extra.put("lowertail3d", maskEntry.attr_lowertail3d);
                extra.put("feathersrc3d", JsonListUtils.toJsonArray(ImageDownloadTarget.resolveLocalPath(guid, registry.entries.get(maskEntry.attr_feathersrc3d))));
                extra.put("browgoldenratio", maskEntry.attr_browgoldenratio);
                extra.put("browmatchthickness", maskEntry.attr_browmatchthickness);
                extra.put("browheadlocation", maskEntry.attr_browheadlocation);
                extra.put("browtaillocation", maskEntry.attr_browtaillocation);
                String jsonStr = extra.toString();
                // One id per colored entry links every ColorEntry below to this entry's
                // MaskRecord.
                String newId = EffectRepository.generateGuid();
                // Colour entries are held back with the mask records and committed under the same
                // all-valid rule.
                for (String colorValue : maskEntry.color) {
                    // Every color gets the same default parameter JSON, rebuilt on each pass.
                    String params = MakeupColor.ColorParams.buildJsonObject("", "", "-1", "-1", "", "-1", null, "", "", "", "-1", "-1").toString();
                    // Trimming makes " a " and "a" store the same value. Each row carries the
                    // caller's id and the source type name.
                    colors.add(new ColorEntry(newId, id, colorValue.trim(), "-1", sourceType.name(), params, "", ""));
                }
                // This record carries the thumbnail path and newId, with single empty occluder
                // entries.
                MaskRecord maskRecord = new MaskRecord(guid, String.valueOf(i + 1), Collections.singletonList(srcPath), jsonStr, Collections.singletonList(maskThumbPath), newId, Collections.singletonList(""), Collections.singletonList(""), warpingStrength);
                masks.add(maskRecord);

            }
        }
        // The last entry of each list wins.
        String lipstickType = "";
        for (LipstickProfile lipstickProfile : template.lipstick_profile) {
            lipstickType = lipstickProfile.attr_type;
        }
        String eyebrowType = "";
        for (EyebrowMode eyebrowMode : template.eyebrow_mode) {
            eyebrowType = eyebrowMode.attr_type;
        }
        String eyebrowType3d = "";
        for (EyebrowMode3D eyebrowMode3D : template.eyebrow_mode_3d) {
            eyebrowType3d = eyebrowMode3D.attr_type;
        }
        // put replaces any list already stored under this guid, so a reused bundle keeps only this
        // call's palette entries for it, while entries under other guids stay.
        bundledata.itemInfos.put(guid, new ArrayList<>());

        for (Palette palette : template.palettes) {
            for (PaletteColor paletteColor : palette.palette_guid) {
                String inner_text = paletteColor.inner_text;
                String attr_color_intensities = paletteColor.attr_color_intensities;
                // The guard matters because splitting "" yields one empty element. "0.2,0.5,0.9"
                // counts 3, while "" counts 0.
                String[] split = attr_color_intensities.isEmpty() ? new String[0] : attr_color_intensities.split(",");
                int length = split.length;
                String attr_radius = paletteColor.attr_radius;

                // This is the list put just above, so get never returns null here.
                List<ItemInfoEntry> itemInfoList = bundledata.itemInfos.get(guid);
                itemInfoList.add(new ItemInfoEntry(guid, inner_text, sourceType.name(), length, attr_color_intensities, attr_radius, "", ItemInfoEntry.DEFAULT_VALUE));

            }
        }
        // An empty thumbnail path is replaced by a fixed marker string. The download flag is true
        // only for PaletteSourceType.DOWNLOAD, and defaultcolor is normalized only when non-empty.
        // TextUtils.isEmpty is also true for null, so a null supported_mode or hidden_in_room
        // becomes "".
        SchemaMigrationV23 item = new SchemaMigrationV23(
                guid,
                id,
                displayName,
                Collections.singletonList(TextUtils.isEmpty(thumbPath) ? "-_-" : thumbPath),
                sourceType.name(),
                mode,
                percent,
                sourceType == PaletteSourceType.DOWNLOAD,
                template.attr_sku_guid,
                new SchemaMigrationV23.TemplateItemInfoBuilder.Builder().setLipstickType(lipstickType).setEyebrowType(eyebrowType).setEyebrowType3d(eyebrowType3d).setWigColoringMode(template.attr_wig_coloring_mode).setFaceArtLayer2(template.attr_face_art_layer2).setType(template.attr_type).setOmbreRange(template.attr_ombre_range).setOmbreLineOffset(template.attr_ombre_line_offset).setWigModelMode(template.attr_wig_model_mode).setWidthEnlarge(template.attr_width_enlarge).setUpperEnlarge(template.attr_upper_enlarge).setLowerEnlarge(template.attr_lower_enlarge).setTransparency(template.attr_transparency).setLight(template.attr_light).setReflection(template.attr_reflection).setContrast(template.attr_contrast).setRoughness(template.attr_roughness).setFinishType(template.attr_finish_type).setTextureMode(template.attr_texture_mode).setColor(template.attr_color).setTipRatioThumb(template.attr_tip_ratio_thumb).setTipRatioFore(template.attr_tip_ratio_fore).setTipRatioMiddle(template.attr_tip_ratio_middle).setTipRatioRing(template.attr_tip_ratio_ring).setTipRatioLittle(template.attr_tip_ratio_little).setShimmerOpacity(template.attr_shimmer_opacity).setTexturedGranularity(template.attr_textured_granularity).setShimmerGranularity(template.attr_shimmer_granularity).build(),
                TextUtils.isEmpty(defaultcolor) ? "" : EffectRepository.normalizeColor(defaultcolor),
                defaultcolorguid,
                TextUtils.isEmpty(supported_mode) ? "" : supported_mode,
                TextUtils.isEmpty(hidden_in_room) ? "" : hidden_in_room,
                directionMask
        );
        // The non-short-circuit & evaluates getFilePath even when allValid is already false. An
        // empty file path counts as valid.
        boolean itemValid = allValid & (TextUtils.isEmpty(item.getFilePath()) || EffectRepository.isFileValid(item.getFilePath()));
        if (itemValid) {
            bundledata.maskRecords.addAll(masks);
            bundledata.maskEntries.addAll(maskEntries);
            bundledata.colors.addAll(colors);
            bundledata.items.add(item);
        } else {
            // On failure, none of the staged rows or the item is added, and only this fallback
            // call runs for guid.
            IdSystemDataHelper.addItemIfAbsent(bundledata, guid, id, sourceType);
        }
        // This walks every itemInfos list in the bundle, including lists from earlier calls for
        // other guids, and calls addItemIfNeeded once per entry with this call's id and
        // sourceType.
        for (List<ItemInfoEntry> itemInfos : bundledata.itemInfos.values()) {
            for (ItemInfoEntry itemInfo : itemInfos) {
                IdSystemDataHelper.addItemIfNeeded(bundledata, itemInfo.getGuid(), id, sourceType);
            }
        }
        return bundledata;
    }

    /**
     * Returns "" for an empty path, a path that is not a directory, a null listing or no matches.
     * listFiles has no guaranteed order, so when several files match, which one is returned is not
     * defined.
     */
    private static String findFirstFile(String dirPath, FilenameFilter filter) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            File[] matches = dir.listFiles(filter);
            return (matches != null && matches.length > 0) ? matches[0].getAbsolutePath() : "";
        }
        return "";
    }

    // True when the key is set but its resolved file is not usable.
    private static boolean isMissing(String guid, Map<String, ImageDownloadTarget> entries, String key) {
        return !TextUtils.isEmpty(key) && !EffectRepository.isFileValid(ImageDownloadTarget.resolveLocalPath(guid, entries.get(key)));
    }

    // Finds the file in the directory whose name matches the occluder's file name.
    private static String findOccluderPath(String dirPath, String occluderName) {
        // getName keeps only the last path component, so "masks/eye/occ.obb" becomes "occ.obb".
        String fileName = new File(occluderName).getName();
        return findFirstFile(dirPath, FilenameMatchFilter.create(fileName));
    }

    /**
     * Case-insensitive equality, so "OCC.obb" matches "occ.OBB".
     */
    static boolean matchesFileName(String fileName, String candidate) {
        return candidate.equalsIgnoreCase(fileName);
    }

    // Finds another .obb file in the directory than the one named by the occluder.
    private static String findOccluderFallback(String dirPath, String occluderName) {
        // An empty occluder name returns "" without reading the directory.
        if (TextUtils.isEmpty(occluderName)) {
            return "";
        }
        String fileName = new File(occluderName).getName();
        return findFirstFile(dirPath, FilenameSkipFilter.create(fileName));
    }

    static boolean skipsFileName(String fileName, String candidate) {
        // endsWith is case-sensitive while the name comparison is not. With fileName "occ.obb",
        // "other.obb" is accepted, while "OCC.obb" and "x.OBB" are rejected.
        return candidate.endsWith(".obb") && !candidate.equalsIgnoreCase(fileName);
    }

    /**
     * Same as toEffectBundleUsing, but passes ResourceRegistry.EMPTY as the registry for every key
     * lookup.
     */
    public final EffectRepository.TemplateData toEffectBundle(
            EffectRepository.TemplateData bundle,
            PaletteSourceType sourceType,
            String id,
            float percent
    ) throws JSONException {
        return buildBundle(this, bundle, sourceType, id, percent, ResourceRegistry.EMPTY);
    }

    /**
     * Resolves keys through the caller's registry, which must be non-null.
     */
    public final EffectRepository.TemplateData toEffectBundleUsing(
            EffectRepository.TemplateData bundle,
            PaletteSourceType sourceType,
            String id,
            float percent,
            ResourceRegistry registry
    ) throws JSONException {
        return buildBundle(this, bundle, sourceType, id, percent, registry);
    }
}
