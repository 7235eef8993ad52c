/*
 * Builds look objects for makeup modes from a LiveSettingCtrl's current settings and attaches SKU
 * items that callers stored earlier through setSkuItem or setSkuItemForSubType. SKU items sit in
 * one static map, keyed by controller, then beauty mode, then item subtype, and a controller's
 * inner map is created on first lookup, even by a read. Most builders start from
 * buildCommonSetting, which parses the controller's colors and picks a strength. The eye shadow,
 * eye liner and lip liner builders return null unless the controller has colors and a payload of
 * the expected type, then map each payload setting to a color unit. If no SKU was stored for a
 * mode, the built look carries a null SKU.
 */
package fennero.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collect.ListTransforms;

import com.renvivel.perfectlib.fennero.camera.EarringsPayload;
import com.renvivel.perfectlib.fennero.camera.EyeShadowLinerPayload;
import com.renvivel.perfectlib.fennero.camera.FaceContourPayload;
import com.renvivel.perfectlib.fennero.camera.HairDyePayload;
import com.renvivel.perfectlib.fennero.camera.LipLinerPayload;
import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.StringUtil;

import makeup.look.CachedLookCollection;
import makeup.look.ColorMapLook;
import makeup.look.EarringsLook;
import makeup.look.HairDyeLook;
import makeup.look.LookCollection;
import makeup.look.MakeupLook;
import makeup.look.NamedLook;
import makeup.look.PatternLook;

public final class MakeupSettingCache {

    // SKU items stored per controller, beauty mode and item sub type
    private static final Map<LiveSettingCtrl, Map<BeautyMode, Map<ItemSubType, SkuEntity>>> settingsCache = new HashMap<>();

    /**
     * Returns null when nothing was stored for this mode or for this subtype within it; the lookup
     * still leaves an empty per-controller map behind through getSkuItemsByMode.
     */
    @Nullable
    private static SkuEntity getSkuItem(@NonNull LiveSettingCtrl ctrl, BeautyMode mode, ItemSubType subType) {
        final Map<ItemSubType, SkuEntity> skuItemsForMode = getSkuItemsByMode(ctrl).get(mode);
        if (skuItemsForMode == null) {
            return null;
        }

        return skuItemsForMode.get(subType);
    }

    /**
     * Only lipstick has a style name: the reference is looked up in EffectRepository and the
     * style's name is returned, or null when the mode differs or no style matches.
     */
    private static String getLipstickStyleName(BeautyMode mode, String reference) {
        if (mode != BeautyMode.LIP_STICK) {
            return null;
        }

        final YMKPrimitiveData.LipstickStyle entity = EffectRepository.getLipstickStyle(reference);
        return entity != null ? entity.getName() : null;
    }

    /**
     * Returns null when the controller has no eye shadow colors or its payload is not an
     * EyeShadowLinerPayload; these checks are what make the cast in getEyeShadowSettings hold.
     */
    @Nullable
    public static LookCollection buildEyeShadow(@NonNull LiveSettingCtrl liveSettingCtrl) {
        final BeautyMode beautyMode = BeautyMode.EYE_SHADOW;
        if (liveSettingCtrl.getMakeupColors(beautyMode) == null) {
            return null;
        }

        if (!(liveSettingCtrl.getPayload(beautyMode) instanceof EyeShadowLinerPayload)) {
            return null;
        }

        final List<LookCollection.ColorUnit> settings = getEyeShadowSettings(liveSettingCtrl, beautyMode);
        return new LookCollection(getDefaultSkuItem(liveSettingCtrl, beautyMode), settings);
    }

    /**
     * The common setting is built even when setting is null, because the fallback look still takes
     * its first SKU from it.
     */
    @NonNull
    public static NamedLook buildFaceContour(@NonNull LiveSettingCtrl liveSettingCtrl, @Nullable FaceContourPayload.Setting setting) {
        final BeautyMode beautyMode = BeautyMode.FACE_CONTOUR;

        final MakeupLook commonSetting = buildCommonSetting(liveSettingCtrl, beautyMode);

        if (setting == null) {
            // Fallback look: empty pattern, palette and id strings, no colors, zero for both
            // numeric values, and -1 for the mask and palette color indexes.
            return new NamedLook(commonSetting.getFirstSku(), "", "", "",
                                 Collections.emptyList(), 0, 0, -1, -1);
        }

        // With a setting, the SKU comes from the subtype the setting names rather than from the
        // default NONE entry, while the strength is taken from the common setting.
        final NamedLook namedLook =
                new NamedLook(getSkuItem(liveSettingCtrl, beautyMode, setting.getItemSubType()), setting
                        .getPatternId(), setting.getPaletteId(), setting.getDalveTroId(),
                              setting.getMakeupColors(), commonSetting.getStrength(), 0, setting
                                      .getPatternMaskIndex(), setting.getPaletteColorIndex()
                );
        namedLook.setSelectedIndex(setting.getApplySN());
        return namedLook;
    }

    @NonNull
    public static MakeupLook buildCommonSetting(LiveSettingCtrl liveSettingCtrl, BeautyMode beautyMode) {
        // merged is a separate list holding the same parsed colors, so the look does not share the
        // parser's list.
        List<MakeupColor> merged = new ArrayList<>();
        List<MakeupColor> grouped = StringUtil.parseColors(liveSettingCtrl.getMakeupColors(beautyMode));
        merged.addAll(grouped);

        // The strength is the first parsed color's intensity (its default level). With no colors,
        // or an intensity of zero or less, the controller's default intensity is used. Example:
        // intensity 0 with default intensity 50 gives 50.
        final int styleId;
        if (!grouped.isEmpty()) {
            styleId = grouped.get(0).getLevelDefault();
        } else {
            styleId = liveSettingCtrl.getDefaultIntensity(beautyMode);
        }

        return new MakeupLook(
                getDefaultSkuItem(liveSettingCtrl, beautyMode),
                liveSettingCtrl.getSkuItemGuid(beautyMode),
                liveSettingCtrl.getPatternGuid(beautyMode),
                liveSettingCtrl.getPaletteGuid(beautyMode),
                liveSettingCtrl.getDalveTroId(beautyMode),
                getLipstickStyleName(beautyMode, liveSettingCtrl.getPaletteGuid(beautyMode)),
                merged,
                styleId > 0 ? styleId : liveSettingCtrl.getDefaultIntensity(beautyMode));
    }

    /**
     * Stores under ItemSubType.NONE, the slot that getDefaultSkuItem reads, so this is how the SKU
     * for most built looks is supplied.
     */
    public static void setSkuItem(@NonNull LiveSettingCtrl liveSettingCtrl,
                           BeautyMode beautyMode, SkuEntity skuItem) {
        setSkuItemForSubType(liveSettingCtrl,
                             beautyMode,
                             skuItem,
                             ItemSubType.NONE);
    }

    /**
     * An existing SKU for the same controller, mode and subtype is replaced; a null skuItem is
     * stored as is.
     */
    public static void setSkuItemForSubType(@NonNull LiveSettingCtrl liveSettingCtrl,
                                     BeautyMode beautyMode, SkuEntity skuItem,
                                     ItemSubType subType) {
        final Map<BeautyMode, Map<ItemSubType, SkuEntity>> skuItemsByMode = getSkuItemsByMode
                (liveSettingCtrl);
        final Map<ItemSubType, SkuEntity> skuItemsForMode = skuItemsByMode.get(beautyMode);
        // The mode's map is created when missing, and putting it back at the end is what registers
        // a new map; for an existing map the put changes nothing.
        final Map<ItemSubType, SkuEntity> mapForMode =
                skuItemsForMode == null ?
                        new EnumMap<>(ItemSubType.class) : skuItemsForMode;

        mapForMode.put(subType, skuItem);
        skuItemsByMode.put(beautyMode, mapForMode);
    }

    /**
     * Same checks and mapping as buildEyeShadow, applied to the eye liner mode.
     */
    @Nullable
    public static LookCollection buildEyeLines(@NonNull LiveSettingCtrl liveSettingCtrl) {
        final BeautyMode beautyMode = BeautyMode.EYE_LINES;
        if (liveSettingCtrl.getMakeupColors(beautyMode) == null) {
            return null;
        }

        if (!(liveSettingCtrl.getPayload(beautyMode) instanceof EyeShadowLinerPayload)) {
            return null;
        }

        final List<LookCollection.ColorUnit> settings = getEyeShadowSettings(liveSettingCtrl, beautyMode);
        return new LookCollection(getDefaultSkuItem(liveSettingCtrl, beautyMode), settings);
    }

    @NonNull
    public static PatternLook buildEyewear(@NonNull LiveSettingCtrl liveSettingCtrl, BeautyMode beautyMode) {
        // Only the two eyewear modes are accepted; any other mode, including null, throws
        // IllegalArgumentException.
        if (beautyMode == BeautyMode.CUBE_EYEWEAR || beautyMode == BeautyMode.REAL_3D_EYEWEAR) {
            final MakeupLook commonSetting = buildCommonSetting(liveSettingCtrl, beautyMode);
            return new PatternLook(commonSetting.getFirstSku(), commonSetting.getStyleName(), commonSetting.getPatternId());
        }

        throw new IllegalArgumentException("Unsupported mode " + beautyMode);
    }

    /**
     * Callers must have checked that the payload is an EyeShadowLinerPayload; each of its settings
     * becomes one ColorUnit through EyeShadowSettingMapper.
     */
    @NonNull
    private static List<LookCollection.ColorUnit> getEyeShadowSettings(@NonNull LiveSettingCtrl liveSettingCtrl,
                                                                       BeautyMode beautyMode) {
        return ListTransforms.transform(((EyeShadowLinerPayload) liveSettingCtrl.getPayload(beautyMode)).getSettings(),
                                                EyeShadowSettingMapper.getInstance());
    }

    @NonNull
    public static EarringsLook buildEarrings(@NonNull LiveSettingCtrl liveSettingCtrl) {
        final BeautyMode beautyMode = BeautyMode.EARRINGS;
        final MakeupLook commonSetting = buildCommonSetting(liveSettingCtrl, beautyMode);
        // The payload is cast without a type check: a null payload passes through, while any other
        // type makes the cast throw ClassCastException.
        return new EarringsLook(commonSetting.getFirstSku(),
                                commonSetting.getStyleName(),
                                (EarringsPayload) liveSettingCtrl.getPayload(beautyMode));
    }

    @Nullable
    private static SkuEntity getDefaultSkuItem(@NonNull LiveSettingCtrl liveSettingCtrl,
                                               BeautyMode beautyMode) {
        return getSkuItem(liveSettingCtrl, beautyMode, ItemSubType.NONE);
    }

    @NonNull
    public static ColorMapLook buildFaceArt(LiveSettingCtrl liveSettingCtrl) {
        // The result holds only pattern names, at most two, in layer order: FACE_ART first, then
        // FACE_ART_LAYER_2.
        ColorMapLook colorMapLook = new ColorMapLook();
        List<String> names = new ArrayList<>();

        List<BeautyMode> modes = Arrays.asList(BeautyMode.FACE_ART, BeautyMode.FACE_ART_LAYER_2);
        for (BeautyMode mode : modes) {
            String name = liveSettingCtrl.getPatternGuid(mode);
            // Null or empty guids are skipped, so with only the second layer set the list has a
            // single entry.
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }

        colorMapLook.setNames(names);
        return colorMapLook;
    }


    @NonNull
    public static HairDyeLook buildHairDye(@NonNull LiveSettingCtrl liveSettingCtrl) {
        final BeautyMode beautyMode = BeautyMode.HAIR_DYE;
        final MakeupLook base = buildCommonSetting(liveSettingCtrl, beautyMode);

        final Object payload = liveSettingCtrl.getPayload(beautyMode);
        // A hair dye payload is optional; without one, the look is built from the common setting
        // alone.
        return payload instanceof HairDyePayload ?
                new HairDyeLook(base, (HairDyePayload) payload) : new HairDyeLook(base);

    }

    /**
     * Returns null unless lip liner colors exist and the payload is a LipLinerPayload; each of its
     * settings is then mapped by LipLinerSettingMapper to a CachedColorUnit.
     */
    @Nullable
    public static CachedLookCollection buildLipLiner(@NonNull LiveSettingCtrl liveSettingCtrl) {
        final BeautyMode beautyMode = BeautyMode.LIP_LINER;
        if (liveSettingCtrl.getMakeupColors(beautyMode) == null) {
            return null;
        }

        if (!(liveSettingCtrl.getPayload(beautyMode) instanceof LipLinerPayload)) {
            return null;
        }

        final List<CachedLookCollection.CachedColorUnit>
                settings = ListTransforms.transform((
                (LipLinerPayload) liveSettingCtrl.getPayload(beautyMode)).getSettings(),
                                        LipLinerSettingMapper.getInstance());
        return new CachedLookCollection(getDefaultSkuItem(liveSettingCtrl, beautyMode), settings);
    }

    @NonNull
    private static Map<BeautyMode, Map<ItemSubType, SkuEntity>> getSkuItemsByMode(@NonNull LiveSettingCtrl liveSettingCtrl) {
        Map<BeautyMode, Map<ItemSubType, SkuEntity>> itemsByMode = settingsCache.get(liveSettingCtrl);

        if (itemsByMode == null) {
            itemsByMode = new EnumMap<>(BeautyMode.class);
            settingsCache.put(liveSettingCtrl, itemsByMode);
        }

        return itemsByMode;
    }
}
