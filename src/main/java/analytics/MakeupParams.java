/*
 * Builds the parameter map of a makeup analytics event from applied looks, hand AR settings,
 * bitmap layers and chosen reshape modes. The public fill methods look up palettes, patterns and
 * colors in EffectRepository and turn each kind of look into strings, mostly "^"-joined lists.
 * They write those strings through putParam into the inherited params map. Each key putParam
 * writes is a feature key followed by a suffix such as "_sku_guid_list". When a put passes no
 * feature, the instance field feature supplies that prefix, so it must be set first by the
 * two-argument constructor, setFeature or a filler. build then passes the finished map to
 * setParams.
 */
package analytics;

import android.text.TextUtils;

import com.renvivel.perfectlib.BitmapLayer;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import app.prefs.CollectionUtils;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.perfectlib.fennero.camera.EarringsPayload;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.fennero.camera.Palette;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import feature.EventFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import makeup.look.CachedLookCollection;
import makeup.look.ColorMapLook;
import makeup.look.EarringsLook;
import makeup.look.HairDyeLook;
import makeup.look.LookCollection;
import makeup.look.MakeupLook;
import makeup.look.NamedLook;

import app.analytics.ParamsBase;


public class MakeupParams extends ParamsBase
{
    /**
     * Fallback key prefix for putParam when a put passes a null feature. The eye shadow, lip
     * liner, hair dye, earrings and face shape fillers overwrite it before putting. The eyelashes
     * path may replace it with a sub type's feature. Either change lasts for every later put on
     * this object.
     */
    private EventFeature feature;

    /**
     * Leaves feature unset and writes no "ver" entry. setFeature, or a filler that assigns
     * feature, must run before any put that passes a null feature, or putParam dereferences a null
     * feature when building the key.
     */
    public MakeupParams(String eventName)
    {
        super(eventName);
    }

    /**
     * Stores the default key prefix and calls putVersion, which also creates the map. After this,
     * the raw-key puts that skip ensureMap have a map to write into.
     */
    protected MakeupParams(String eventName, EventFeature feature)
    {
        super(eventName);
        this.feature = feature;
        this.putVersion();
    }

    /**
     * Records the nail look guid under its raw key when it is non-empty. It then collects the sku
     * and item guids of enabled PBR finishes into two parallel lists and puts each as a "^"-joined
     * string. Both list puts pass a null feature, so the instance feature must already be set.
     * Example: finishes A (enabled), B (disabled) and C (enabled) give the sku list "A^C". With
     * none enabled, both strings stay empty and putParam skips them.
     */
    public static void fillHandArParams(final CLHandARFilter.HandARParameters parameters, final MakeupParams makeupParams)
    {
        if (!TextUtils.isEmpty(parameters.lookGuid)) {
            makeupParams.putNailLookGuid(parameters.lookGuid);
        }

        List<String> pbrFinishSkuGuidList = new ArrayList<>(), pbrFinishSkuItemGuidList = new ArrayList<>();
        {
            for (final CLHandARFilter.NailPbrFinish pbrFinish : parameters.nail_pbr_finish) {
                if (pbrFinish.is_enabled) {
                    pbrFinishSkuGuidList.add(pbrFinish.skuGuid);
                    pbrFinishSkuItemGuidList.add(pbrFinish.skuItemGuid);
                }
            }

            // The separator is added only once the accumulated string is non-empty. Empty guids at
            // the front therefore vanish, while later empty guids still leave a "^": "", "x", ""
            // gives "x^". Every "^" list built this way in the fillers below follows the same
            // rule.
            String skuGuidListStr = "";
            for (final String skuGuid : pbrFinishSkuGuidList) {
                skuGuidListStr += (TextUtils.isEmpty(skuGuidListStr) ? skuGuid : "^" + skuGuid);
            }

            String skuItemGuidListStr = "";
            for (final String skuItemGuid : pbrFinishSkuItemGuidList) {
                skuItemGuidListStr += (TextUtils.isEmpty(skuItemGuidListStr) ? skuItemGuid : "^" + skuItemGuid);
            }

            makeupParams.putSkuGuidList(null, skuGuidListStr);
            makeupParams.putItemGuidList(null, skuItemGuidListStr);
        }
    }

    /**
     * Puts the pattern guid and strength only when the pattern id resolves in EffectRepository. A
     * strength of 50 is written as "50.0" by String.valueOf(float). Keys use the current instance
     * feature, which this filler does not change.
     */
    private static void fillDoubleEyelid
            (
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final String patternId = makeupLook.getPatternId();
        final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(patternId);
        if (null == pattern) {
            return;
        }

        final float strength = makeupLook.getStrength();

        makeupParams.putPatternGuid(patternId);
        makeupParams.putIntensity(String.valueOf(strength));
    }

    /**
     * One of three put helpers, with putSkuGuidList and putItemGuidList, that let the caller
     * choose the key prefix. The fillers pass null, so the instance feature is used.
     */
    private void putPatternGuidList(EventFeature feature, String patternGuidList)
    {
        this.putParam(feature, "_pattern_guid_list", patternGuidList);
    }

    /**
     * Writes nothing when the look has no color list or its pattern id does not resolve. The color
     * code is built before the pattern check but put only after it. Sku and item guids come from
     * the resolved pattern, not from a palette. The passed feature is only used for the wig check;
     * keys keep the instance feature.
     */
    private static void fillEyeColorOrWig
            (
                    final EventFeature feature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final String paletteId = makeupLook.getPaletteId();
        final List<MakeupColor> colorList = makeupLook.getColors();
        if (null == colorList) {
            return;
        }

        // join the last 6 characters of each color code
        String colorCode;
        {
            final String[] colorCodeArray = new String[colorList.size()];
            for (int i = 0; i < colorList.size(); ++i) {
                colorCodeArray[i] = colorList.get(i).getHexString();
            }
            // Example: "#A1B2C3" and "#000000" give "A1B2C3,000000"; empty hex strings are
            // dropped.
            colorCode = joinTail6(",", colorCodeArray);
        }

        final String patternId = makeupLook.getPatternId();
        final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(patternId);
        if (null == pattern) {
            return;
        }

        float strength = makeupLook.getStrength();
        // Wig strength is recorded inverted, so a look strength of 30 is reported as "70.0".
        if (feature == EventFeature.Wig) {
            strength = 100 - strength;
        }

        if (null != pattern.getSkuGuid()) {
            final String skuGuid = pattern.getSkuGuid();
            final String itemGuid = pattern.getPatternId();
            makeupParams.putSkuGuid(skuGuid);
            makeupParams.putItemGuid(itemGuid);
        }

        makeupParams.putPatternGuid(patternId);
        makeupParams.putPaletteGuid(paletteId);
        makeupParams.putColorCode(colorCode);
        makeupParams.putIntensity(String.valueOf(strength));
        makeupParams.putColorCount(String.valueOf(colorList.size()));
    }

    /**
     * Writes a raw key with no feature prefix and does not call ensureMap, so the map must already
     * exist. The only shown caller checks the guid for null or empty first.
     */
    private void putNailLookGuid(String nailLookGuid)
    {
        params.put("nail_look_guid", nailLookGuid);
    }

    /**
     * The look must be a ColorMapLook, or the cast throws ClassCastException. join drops null
     * names but keeps empty ones, separated by ",".
     */
    private static void fillFaceArt
            (
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final List<String> patternList = ((ColorMapLook) makeupLook).getNames();
        makeupParams.putPatternGuid(join(",", patternList.toArray(new String[patternList.size()])));
    }

    /**
     * Builds one entry per look color in the index, color and intensity lists. Palette guids
     * follow the matching rule further down. The instance feature is set before putting, so all
     * null-feature puts carry the hair dye prefix. When the look has a label, it is also put under
     * "_sku_set_guid".
     */
    private static void fillHairDye
            (
                    EventFeature feature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final HairDyeLook hairDyeLook = (HairDyeLook) makeupLook;
        // Palette ids that do not resolve are left out of paletteList, while paletteIdList keeps
        // every id.
        final List<String> paletteIdList = hairDyeLook.getPalettes();
        final List<Palette> paletteList = new ArrayList<>();
        {
            for (final String paletteId : paletteIdList) {
                Palette palette = EffectRepository.getPalette(paletteId);
                if (null != palette) {
                    paletteList.add(palette);
                }
            }
        }
        final List<Integer> colorIntensityList = hairDyeLook.getColorIntensities();
        final List<MakeupColor> colorList = hairDyeLook.getColors();
        final boolean switchColor = hairDyeLook.isSwitchColor();
        final int size = colorList.size();
        final String dalveTroGuid = hairDyeLook.getLabel();

        // parameters
        String patternGuidList = "";
        String paletteIndexList = "";
        final Collection<String> paletteColorList = new ArrayList<>();
        String intensityList = "";
        String skuGuidList = "";
        String itemGuidList = "";
        String paletteGuidList = "";

        // build list
        for (int i = 0; i < size; ++i) {
            final MakeupColor color = colorList.get(i);

            // The pattern list is filled only for looks with more than one color, and then repeats
            // the same pattern id once per color. Three colors give "P^P^P"; with one color the
            // string stays empty and is not put.
            if (size > 1) {
                patternGuidList += (TextUtils.isEmpty(patternGuidList) ? hairDyeLook.getPatternId() : "^" + hairDyeLook.getPatternId());
            }

            // palette color index, reversed when colors are switched
            int index;
            // A non-empty label forces every index to 0. Otherwise, for three colors, switched
            // colors give "2^1^0" and unswitched colors give "0^1^2".
            if (!TextUtils.isEmpty(dalveTroGuid)) {
                index = 0;
            } else if (switchColor) {
                index = size - 1 - i;
            } else {
                index = i;
            }
            paletteIndexList += (TextUtils.isEmpty(paletteIndexList) ? index : "^" + index);
            paletteColorList.add(color.getHexString());
            // Colors beyond the end of the intensity list are recorded as 0, so every color adds a
            // non-empty intensity entry.
            final String intensity = String.valueOf(i < colorIntensityList.size() ? colorIntensityList.get(i).intValue() : 0);
            intensityList += (TextUtils.isEmpty(intensityList) ? intensity : "^" + intensity);
            int paletteIndex = -1;
            // With several palettes the i-th palette matches the i-th color, and colors past the
            // last palette add no guids. A single palette is shared by every color, and with none
            // the guid lists stay empty.
            if (paletteList.size() > 1 && i < paletteList.size()) {
                paletteIndex = i;
            } else if (paletteList.size() == 1) {
                paletteIndex = 0;
            }
            if (paletteIndex != -1) {
                final Palette palette = paletteList.get(paletteIndex);
                // A palette without a sku guid still adds its id to the palette guid list below.
                // The sku and item lists can therefore be shorter than the palette guid list.
                if (null != palette.getSkuGuid()) {
                    skuGuidList += (TextUtils.isEmpty(skuGuidList) ? palette.getSkuGuid() : "^" + palette.getSkuGuid());
                    itemGuidList += (TextUtils.isEmpty(itemGuidList) ? palette.getPaletteGuid() : "^" + palette.getPaletteGuid());
                }
                paletteGuidList += (TextUtils.isEmpty(paletteGuidList) ? paletteIdList.get(paletteIndex) : "^" + paletteIdList.get(paletteIndex));
            }
        }

        String[] paletteColorListArray = new String[paletteColorList.size()];
        paletteColorList.toArray(paletteColorListArray);

        // put parameters
        makeupParams.feature = feature;
        makeupParams.putPaletteGuidList(paletteGuidList);
        makeupParams.putPatternGuidList(null, patternGuidList);
        makeupParams.putPaletteIndexList(paletteIndexList);
        // joinTail6 drops empty hex strings and keeps the last six characters of each one before
        // joining with "^".
        makeupParams.putPaletteColorList(joinTail6("^", paletteColorListArray));
        makeupParams.putItemGuidList(null, itemGuidList);
        makeupParams.putSkuGuidList(null, skuGuidList);
        makeupParams.putIntensityList(intensityList);
        // The color count is the number of look colors, not the number of resolved palettes.
        makeupParams.putColorCount(String.valueOf(size));

        if (!TextUtils.isEmpty(dalveTroGuid)) {
            makeupParams.putDalveTroGuid(dalveTroGuid);
        }
    }

    /**
     * Stored under the instance feature's prefix with the suffix "_sku_set_guid".
     */
    private void putDalveTroGuid(String dalveTroGuid)
    {
        this.putParam(null, "_sku_set_guid", dalveTroGuid);
    }

    /**
     * Uses the style name as both the item guid and the pattern guid. The sku guid is put only
     * when the look has a first sku. No repository lookup gates this filler, and the instance
     * feature is left unchanged.
     */
    private static void fillEyewearOrNecklace
            (
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final SkuEntity eyewear = makeupLook.getFirstSku();
        if (null != eyewear) {
            makeupParams.putSkuGuid(eyewear.getGuid());
        }
        makeupParams.putItemGuid(makeupLook.getStyleName());
        makeupParams.putPatternGuid(makeupLook.getStyleName());
    }

    /**
     * The look must be a LookCollection whose palette id resolves; otherwise nothing is put. Each
     * color unit adds its pattern id, its palette color index and the hex, shimmer and default
     * level of the color at that index. Each of those values is "" when the index falls outside
     * the unit's colors.
     */
    private static void fillEyeShadow
            (
                    EventFeature feature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final LookCollection lookCollection = (LookCollection) makeupLook;
        final String paletteId = lookCollection.getPaletteId();
        final Palette palette = EffectRepository.getPalette(paletteId);
        if (null == palette) {
            return;
        }

        final List<LookCollection.ColorUnit> lookUnitList = lookCollection.getUnits();

        // parameters
        final Collection<String> paletteColorList = new ArrayList<>();
        String paletteGuidList = "";
        String patternGuidList = "";
        String paletteIndexList = "";
        String shimmerIntensityList = "";
        String skuGuidList = "";
        String itemGuidList = "";
        String intensityList = "";

        // build list
        for (int i = 0; i < lookUnitList.size(); ++i) {
            final LookCollection.ColorUnit colorUnit = lookUnitList.get(i);
            final List<MakeupColor> colorList = colorUnit.getColors();

            patternGuidList += (TextUtils.isEmpty(patternGuidList) ? colorUnit.getPatternId() : "^" + colorUnit.getPatternId());
            final int index = colorUnit.getPaletteColorIndex();
            paletteIndexList += (TextUtils.isEmpty(paletteIndexList) ? index : "^" + index);
            // An out-of-range index adds "" here, which joinTail6 later drops. The resulting color
            // list can then have fewer entries than the index list.
            paletteColorList.add(index >= 0 && index < colorList.size() ? colorList.get(index).getHexString() : "");
            shimmerIntensityList += (TextUtils.isEmpty(shimmerIntensityList) ? (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getShimmerIntensity()) : "") : "^" + (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getShimmerIntensity()) : ""));
            intensityList += (TextUtils.isEmpty(intensityList) ? (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getLevelDefault()) : "") : "^" + (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getLevelDefault()) : ""));

            // Palette-level guids repeat once per unit, and only when the look needs no refresh
            // and the palette is not custom. For example, two units with palette G give "G^G".
            if (!lookCollection.needsRefresh() && palette.getSourceType() != PaletteSourceType.CUSTOM) {
                if (null != palette.getSkuGuid()) {
                    skuGuidList += (TextUtils.isEmpty(skuGuidList) ? palette.getSkuGuid() : "^" + palette.getSkuGuid());
                    itemGuidList += (TextUtils.isEmpty(itemGuidList) ? palette.getPaletteGuid() : "^" + palette.getPaletteGuid());
                }
                paletteGuidList += (TextUtils.isEmpty(paletteGuidList) ? paletteId : "^" + paletteId);
            }
        }

        String[] paletteColorListArray = new String[paletteColorList.size()];
        paletteColorList.toArray(paletteColorListArray);

        // put parameters
        makeupParams.feature = feature;
        makeupParams.putPaletteGuidList(paletteGuidList);
        makeupParams.putPatternGuidList(null, patternGuidList);
        makeupParams.putPaletteIndexList(paletteIndexList);
        makeupParams.putPaletteColorList(joinTail6("^", paletteColorListArray));
        makeupParams.putItemGuidList(null, itemGuidList);
        makeupParams.putSkuGuidList(null, skuGuidList);
        makeupParams.putIntensityList(intensityList);
        makeupParams.putShimmerIntensityList(shimmerIntensityList);
        // The color count here is the number of units.
        makeupParams.putColorCount(String.valueOf(lookUnitList.size()));
    }

    private void putSkuGuid(String skuGuid)
    {
        this.putParam(null, "_sku_guid", skuGuid);
    }

    private static void fillEarrings
            (
                    EventFeature feature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        // The look must be an EarringsLook. Without a payload nothing is put and the instance
        // feature is not changed.
        final EarringsPayload payload = ((EarringsLook) makeupLook).getPayload();
        if (null == payload) {
            return;
        }

        makeupParams.feature = feature;
        // Left patterns come first, then right ones, and every pattern list below keeps that
        // order.
        final List<EarringsPayload.Pattern> patternList = FluentIterable.concat(payload.patternsLeft, payload.patternsRight).toList();
        // Null guids are written as the text "null", so each joined list keeps one slot per
        // pattern.
        final Joiner joiner = Joiner.on('^').useForNull("null");

        makeupParams.putPatternGuidList(null, FluentIterable.from(patternList).transform((Function<EarringsPayload.Pattern, String>) EarringsPatternMapperA.getInstance()).join(joiner));
        // With a wearing style, only the first pattern's sku and item guids are put. This needs at
        // least one pattern, because first() on an empty list is absent and get() then throws
        // IllegalStateException.
        if (!TextUtils.isEmpty(payload.wearingStyleGuid)) {
            makeupParams.putWearingStyleGuid(payload.wearingStyleGuid);
            final EarringsPayload.Pattern first = (EarringsPayload.Pattern) FluentIterable.from(patternList).first().get();
            makeupParams.putSkuGuidList(null, first.skuGuid);
            makeupParams.putItemGuidList(null, first.skuItemGuid);
        } else {
            makeupParams.putSkuGuidList(null, FluentIterable.from(patternList).transform((Function<EarringsPayload.Pattern, String>) EarringsPatternMapperC.getInstance()).join(joiner));
            makeupParams.putItemGuidList(null, FluentIterable.from(patternList).transform((Function<EarringsPayload.Pattern, String>) EarringsPatternMapperB.getInstance()).join(joiner));
        }
    }

    /**
     * Package-visible accessors that return the pattern, sku and item guid fields of an earrings
     * pattern.
     */
    static String access$4700(EarringsPayload.Pattern pattern) {
        return pattern.patternGuid;
    }

    static String access$4800(EarringsPayload.Pattern pattern) {
        return pattern.skuGuid;
    }

    static String access$4900(EarringsPayload.Pattern pattern) {
        return pattern.skuItemGuid;
    }

    private void putItemGuid(String itemGuid)
    {
        this.putParam(null, "_item_guid", itemGuid);
    }

    /**
     * Works like fillEyeShadow for a CachedLookCollection. It builds the color list as a plain
     * string with full hex values and puts no color count.
     */
    private static void fillLipLiner
            (
                    EventFeature feature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final CachedLookCollection lookCollection = (CachedLookCollection) makeupLook;
        final String paletteId = lookCollection.getPaletteId();
        final Palette palette = EffectRepository.getPalette(paletteId);
        if (null == palette) {
            return;
        }

        final List<CachedLookCollection.CachedColorUnit> lookUnitList = lookCollection.getUnits();

        // parameters
        String paletteGuidList = "";
        String patternGuidList = "";
        String paletteIndexList = "";
        String paletteColorList = "";
        String skuGuidList = "";
        String itemGuidList = "";
        String intensityList = "";
        String shimmerIntensityList = "";

        // build list
        for (int i = 0; i < lookUnitList.size(); ++i) {
            final CachedLookCollection.CachedColorUnit colorUnit = lookUnitList.get(i);
            final List<MakeupColor> colorList = colorUnit.getColors();

            patternGuidList += (TextUtils.isEmpty(patternGuidList) ? colorUnit.getPatternId() : "^" + colorUnit.getPatternId());
            final int index = colorUnit.getPaletteColorIndex();
            paletteIndexList += (TextUtils.isEmpty(paletteIndexList) ? index : "^" + index);
            final String index_color = index >= 0 && index < colorList.size() ? colorList.get(index).getHexString() : "";
            // Hex values are not trimmed here. An empty color for an out-of-range index still
            // keeps its "^" slot, unless it comes before any non-empty color.
            paletteColorList += (TextUtils.isEmpty(paletteColorList) ? index_color : "^" + index_color);
            shimmerIntensityList += (TextUtils.isEmpty(shimmerIntensityList) ? (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getShimmerIntensity()) : "") : "^" + (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getShimmerIntensity()) : ""));
            intensityList += (TextUtils.isEmpty(intensityList) ? (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getLevelDefault()) : "") : "^" + (index >= 0 && index < colorList.size() ? String.valueOf(colorList.get(index).getLevelDefault()) : ""));

            // Same gate as in fillEyeShadow: the palette guid lists grow once per unit only when
            // no refresh is needed and the palette is not custom.
            if (!lookCollection.needsRefresh() && palette.getSourceType() != PaletteSourceType.CUSTOM) {
                if (null != palette.getSkuGuid()) {
                    skuGuidList += (TextUtils.isEmpty(skuGuidList) ? palette.getSkuGuid() : "^" + palette.getSkuGuid());
                    itemGuidList += (TextUtils.isEmpty(itemGuidList) ? palette.getPaletteGuid() : "^" + palette.getPaletteGuid());
                }
                paletteGuidList += (TextUtils.isEmpty(paletteGuidList) ? paletteId : "^" + paletteId);
            }
        }

        // Set before the puts, so their null-feature keys use the lip liner prefix.
        makeupParams.feature = feature;

        // put parameters
        makeupParams.putPaletteGuidList(paletteGuidList);
        makeupParams.putPatternGuidList(null, patternGuidList);
        makeupParams.putPaletteIndexList(paletteIndexList);
        makeupParams.putPaletteColorList(paletteColorList);
        makeupParams.putSkuGuidList(null, skuGuidList);
        makeupParams.putItemGuidList(null, itemGuidList);
        makeupParams.putIntensityList(intensityList);
        makeupParams.putShimmerIntensityList(shimmerIntensityList);
    }

    private void putPaletteColorList(String paletteColorList)
    {
        this.putParam(null, "_palette_color_list", paletteColorList);
    }

    private void putColorCount(String colorCount)
    {
        this.putParam(null, "_color_count", colorCount);
    }

    private void putPaletteGuid(String paletteGuid)
    {
        this.putParam(null, "_palette_guid", paletteGuid);
    }

    private void putPaletteGuidList(String paletteGuidList)
    {
        this.putParam(null, "_palette_guid_list", paletteGuidList);
    }

    private void putPaletteIndexList(String paletteIndexList)
    {
        this.putParam(null, "_palette_index_list", paletteIndexList);
    }

    private void putPatternGuid(String patternGuid)
    {
        this.putParam(null, "_pattern_guid", patternGuid);
    }

    private void putIntensityList(String intensityList)
    {
        this.putParam(null, "_intensity_list", intensityList);
    }

    private void putShimmerIntensityList(String shimmerIntensityList)
    {
        this.putParam(null, "_shimmer_intensity_list", shimmerIntensityList);
    }

    /**
     * Called by fillLipColor; a null texture, when the pattern has no shape, is skipped by
     * putParam.
     */
    private void putTexture(String texture)
    {
        this.putParam(null, "_texture", texture);
    }

    private void putStyle(String style)
    {
        this.putParam(null, "_style", style);
    }

    private void putWearingStyleGuid(String wearingStyleGuid)
    {
        this.putParam(null, "_wearing_style_guid", wearingStyleGuid);
    }

    private void putColorCode(String colorCode)
    {
        this.putParam(null, "_color_code", colorCode);
    }

    /**
     * Skips null entries only; empty strings are kept, which is why callers that must drop them go
     * through joinTail6. Example: separator "," with "a", null, "b" gives "a,b". An array of only
     * nulls gives "".
     */
    private static String join(String separator, String... strings)
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : strings) {
            if (s != null) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(separator);
                }
                stringBuilder.append(s);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Maps a layer's product guid to the sku list and its sku guid to both the item and the
     * pattern list, all under the instance feature. A null layer puts nothing.
     */
    public static void fillSimpleParams(BitmapLayer payload, MakeupParams makeupParams)
    {
        if (payload != null) {
            makeupParams.putSkuGuidList(null, payload.productGuid);
            makeupParams.putItemGuidList(null, payload.skuGuid);
            makeupParams.putPatternGuidList(null, payload.skuGuid);
        }
    }

    /**
     * Same mapping as fillSimpleParams, but ring, bracelet and watch layers key their entries by
     * the effect's own event feature. Any other effect, or no effect, falls back to the instance
     * feature.
     */
    public static void fillEventFeatureParams(BitmapLayer payload, MakeupParams makeupParams)
    {
        if (payload != null) {
            EventFeature eventFeature = null;
            if (payload.effect != null) {
                switch (payload.effect) {
                    case RING:
                    case BRACELET:
                    case WATCH:
                        eventFeature = payload.effect.eventFeature;
                        break;
                }
            }
            makeupParams.putSkuGuidList(eventFeature, payload.productGuid);
            makeupParams.putItemGuidList(eventFeature, payload.skuGuid);
            makeupParams.putPatternGuidList(eventFeature, payload.skuGuid);
        }
    }

    private void putSkuGuidList(EventFeature feature, String skuGuidList)
    {
        this.putParam(feature, "_sku_guid_list", skuGuidList);
    }

    /**
     * Creates the map first, so a skipped put still leaves an empty map in place. Null and empty
     * values are dropped, which lets the fillers put lists that stayed empty. Example: a feature
     * key K and the suffix "_sku_guid" give the key "K_sku_guid". A repeated key overwrites the
     * earlier value.
     */
    private void putParam(EventFeature feature, String param, String value)
    {
        ensureMap();
        if (null == value) {
            return;
        }
        if (value.isEmpty()) {
            return;
        }

        final String key = (null != feature ? feature.getKey() : this.feature.getKey()) + param;
        params.put(key, value);
    }

    /**
     * Dispatches on the event feature. Every filler reads only the first look, except the four
     * face shape features, which walk the whole list. A null or empty list, null params or a null
     * first look do nothing. Features with no case put nothing. eventFeature must be non-null,
     * since switching on a null enum throws NullPointerException.
     */
    public static void fillParams
            (
                    EventFeature eventFeature,
                    List<MakeupLook> makeupLookList,
                    MakeupParams makeupParams
            )
    {
        if (CollectionUtils.isEmpty(makeupLookList) || null == makeupParams) {
            return;
        }

        MakeupLook makeupLook = makeupLookList.get(0);
        if (null == makeupLook) {
            return;
        }

        switch (eventFeature) {
            case EyeShadow:
                fillEyeShadow(eventFeature, makeupLook, makeupParams);
                break;
            case EyeColor:
            case Wig:
                fillEyeColorOrWig(eventFeature, makeupLook, makeupParams);
                break;
            case LipColor:
                fillLipColor(makeupLook, makeupParams);
                break;
            case LipLiner:
                fillLipLiner(eventFeature, makeupLook, makeupParams);
                break;
            case DoubleEyelid:
                fillDoubleEyelid(makeupLook, makeupParams);
                break;
            case Eyebrows:
            case Eyelashes:
            case Blush:
            case EyeLiner:
            case Foundation:
                fillEyelashesOrBrows(eventFeature, makeupLook, makeupParams);
                break;
            case EyeWear:
            case Necklace:
                fillEyewearOrNecklace(makeupLook, makeupParams);
                break;
            case HairDye:
                fillHairDye(eventFeature, makeupLook, makeupParams);
                break;
            case FaceArt:
                fillFaceArt(makeupLook, makeupParams);
                break;
            case FaceContour:
            case FaceContourPattern:
            case FaceHighlight:
            case HighlightContour:
                fillFaceShapes(eventFeature, makeupLookList, makeupParams);
                break;
            case Earrings:
                fillEarrings(eventFeature, makeupLook, makeupParams);
                break;
        }
    }

    /**
     * Applies fillEventFeatureParams to each layer in order. Layers that resolve to the same key
     * prefix overwrite each other's entries, so the last such layer wins.
     */
    public static void fillAll(final List<BitmapLayer> payloads, final MakeupParams makeupParams)
    {
        for (final BitmapLayer eventLook : payloads) {
            fillEventFeatureParams(eventLook, makeupParams);
        }
    }

    /**
     * Takes the colors from the palette in EffectRepository rather than from the look. Both the
     * palette and the pattern must resolve, or nothing is put. Texture is the label of the pattern
     * shape's type and is skipped when there is no shape. A style name is added only when the
     * palette has exactly two colors.
     */
    private static void fillLipColor
            (
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        final String paletteId = makeupLook.getPaletteId();
        final Palette palette = EffectRepository.getPalette(paletteId);
        if (null == palette) {
            return;
        }

        final List<MakeupColor> colorList = EffectRepository.getColors(palette);

        // join the last 6 characters of each color code
        String colorCode;
        {
            final String[] colorCodeArray = new String[colorList.size()];
            for (int i = 0; i < colorList.size(); ++i) {
                colorCodeArray[i] = colorList.get(i).getHexString();
            }
            colorCode = joinTail6(",", colorCodeArray);
        }

        final String patternId = makeupLook.getPatternId();
        final YMKPrimitiveData.Pattern pattern = EffectRepository.getPattern(patternId);
        if (null == pattern) {
            return;
        }

        final float strength = makeupLook.getStrength();

        final String texture = null != pattern.getShape() ? pattern.getShape().getType().getLabel() : null;

        if (null != palette.getSkuGuid()) {
            final String skuGuid = palette.getSkuGuid();
            final String itemGuid = palette.getPaletteGuid();
            makeupParams.putSkuGuid(skuGuid);
            makeupParams.putItemGuid(itemGuid);
        }
        makeupParams.putPaletteGuid(paletteId);
        makeupParams.putColorCode(colorCode);
        makeupParams.putPatternGuid(patternId);
        makeupParams.putIntensity(String.valueOf(strength));
        makeupParams.putTexture(texture);
        if (colorList.size() == 2) {
            final YMKPrimitiveData.LipstickStyle lipstickStyle = EffectRepository.getLipstickStyle(paletteId);
            if (null != lipstickStyle && !TextUtils.isEmpty(lipstickStyle.getName())) {
                makeupParams.putStyle(lipstickStyle.getName());
            }
        }
        makeupParams.putColorCount(String.valueOf(colorList.size()));
    }

    /**
     * Drops null and empty entries and keeps at most the last six characters of each before
     * joining. Example: "#FF8800", "", "#12345678" with "," give "FF8800,345678". A null array
     * gives "".
     */
    private static String joinTail6(String separator, String... strings)
    {
        if (null == strings) {
            return "";
        }

        final List<String> newStrings = new ArrayList<>();
        for (final String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            newStrings.add(string.length() > 6 ? string.substring(string.length() - 6) : string);
        }
        return join(separator, newStrings.toArray(new String[newStrings.size()]));
    }

    /**
     * Maps each reshape mode to its type name and collapses duplicates through a HashSet, so the
     * "^"-joined result has no defined order. Any mode outside the listed cases throws
     * IllegalStateException. An empty list gives "".
     */
    private static String reshapeTypes(List<BeautyMode> beautyModes)
    {
        final Set<String> set = new HashSet<>();

        for (final BeautyMode beautyMode : beautyModes) {
            final String type;
            switch (beautyMode) {
                case FACE_RESHAPE:
                    type = "faceshape_overall";
                    break;
                case FACE_WIDTH:
                    type = "facewidth";
                    break;
                case FACE_RESHAPE_LEFT:
                    type = "faceshape_left";
                    break;
                case FACE_RESHAPE_RIGHT:
                    type = "faceshape_right";
                    break;
                case CHIN_RESHAPE:
                    type = "chinshape_overall";
                    break;
                case CHIN_RESHAPE_LEFT:
                    type = "chinshape_left";
                    break;
                case CHIN_RESHAPE_RIGHT:
                    type = "chinshape_right";
                    break;
                case CHIN_LENGTH:
                    type = "chinlength";
                    break;
                case FACE_CHEEKBONE:
                    type = "cheekbone";
                    break;
                case FACE_JAW:
                    type = "jaw";
                    break;
                case NOSE_BRIDGE:
                    type = "nosebridge";
                    break;
                case NOSE_TIP:
                    type = "nosetip";
                    break;
                case NOSE_WING:
                    type = "nosewing";
                    break;
                case NOSE_WIDTH:
                    type = "nosewidth";
                    break;
                case NOSE_LENGTH:
                    type = "noselift";
                    break;
                case NOSE_SIZE:
                    type = "nosesize";
                    break;
                case EYE_SIZE:
                    type = "eyesize_overall";
                    break;
                case EYE_SIZE_LEFT:
                    type = "eyesize_left";
                    break;
                case EYE_SIZE_RIGHT:
                    type = "eyesize_right";
                    break;
                case EYE_WIDTH:
                    type = "eyewidth";
                    break;
                case EYE_HEIGHT:
                    type = "eyeheight";
                    break;
                case EYE_DISTANCE:
                    type = "eyedistance";
                    break;
                case EYE_SLANT:
                    type = "eyeangle";
                    break;
                case LIP_SIZE:
                    type = "lipsize";
                    break;
                case LIP_WIDTH:
                    type = "lipwidth";
                    break;
                case LIP_HEIGHT:
                    type = "lipheight_overall";
                    break;
                case LIP_HEIGHT_UPPER:
                    type = "lipheight_upper";
                    break;
                case LIP_HEIGHT_LOWER:
                    type = "lipheight_lower";
                    break;
                case LIP_PEAK:
                    type = "lippeak";
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + beautyMode);
            }

            set.add(type);
        }

        return String.join("^", new ArrayList<>(set));
    }

    private void putItemGuidList(EventFeature feature, String itemGuidList)
    {
        this.putParam(feature, "_item_guid_list", itemGuidList);
    }

    /**
     * Walks every look, casting each one to NamedLook. It skips looks with a missing palette or
     * pattern id, or with a palette that does not resolve. count holds the number of looks kept.
     * The instance feature is set before putting.
     */
    private static void fillFaceShapes(EventFeature eventFeature, List<MakeupLook> makeupLookList, MakeupParams makeupParams)
    {
        // parameters
        int count = 0;
        String patternGuidList = "";
        String paletteIndexList = "";
        final Collection<String> paletteColorList = new ArrayList<>();
        String intensityList = "";
        String skuGuidList = "";
        String itemGuidList = "";
        String paletteGuidList = "";

        // build list
        for (int i = 0; i < makeupLookList.size(); i++) {
            final NamedLook makeupLook = (NamedLook) makeupLookList.get(i);
            if (makeupLook == null || TextUtils.isEmpty(makeupLook.getPaletteId()) || TextUtils.isEmpty(makeupLook.getPatternId())) {
                continue;
            }
            final Palette palette = EffectRepository.getPalette(makeupLook.getPaletteId());

            if (null == palette) { // skip null palette
                continue;
            }

            paletteGuidList += (TextUtils.isEmpty(paletteGuidList) ? makeupLook.getPaletteId() : "^" + makeupLook.getPaletteId());
            patternGuidList += (TextUtils.isEmpty(patternGuidList) ? makeupLook.getPatternId() : "^" + makeupLook.getPatternId());
            // Here the look priority doubles as the palette index. The hex color and intensity
            // below are read only when the priority is inside the color list; otherwise "" is
            // used.
            paletteIndexList += (TextUtils.isEmpty(paletteIndexList) ? makeupLook.getPriority() : "^" + makeupLook.getPriority());
            paletteColorList.add(makeupLook.getPriority() < makeupLook.getColors().size() &&
                                 makeupLook.getPriority() >= 0 ?
                                 makeupLook.getColors().get(makeupLook.getPriority()).getHexString() : "");
            // "Perfect" marks a palette without SKU and is removed before the lists are put
            final String itemGuid = TextUtils.isEmpty(palette.getSkuGuid()) ? "Perfect" : palette.getPaletteGuid();
            // The separator is left out only for the first guid, or for a guid that itself holds a
            // "^".
            itemGuidList += (!TextUtils.isEmpty(itemGuidList) && !itemGuid.contains("^") ? "^" + itemGuid : itemGuid);
            // Every item after the first is preceded by a "^" separator. For example, three
            // palettes A, B, C give "A^B^C".
            skuGuidList += (TextUtils.isEmpty(skuGuidList) ? TextUtils.isEmpty(palette.getSkuGuid()) ? "Perfect" : palette.getSkuGuid() : "^" + (TextUtils.isEmpty(palette.getSkuGuid()) ? "Perfect" : palette.getSkuGuid()));
            // Intensity uses the same priority bounds as the color above, so an out-of-range
            // priority adds "" after the first entry.
            intensityList += (TextUtils.isEmpty(intensityList) ? (makeupLook.getPriority() < makeupLook.getColors().size() &&
                                                                  makeupLook.getPriority() >= 0 ? String.valueOf(makeupLook.getColors().get(makeupLook.getPriority()).getLevelDefault()) : "") :
                              "^" + (makeupLook.getPriority() < makeupLook.getColors().size() &&
                                     makeupLook.getPriority() >= 0 ? String.valueOf(makeupLook.getColors().get(makeupLook.getPriority()).getLevelDefault()) : ""));
            count++;
        }

        String[] paletteColorListArray = new String[paletteColorList.size()];
        paletteColorList.toArray(paletteColorListArray);

        makeupParams.feature = eventFeature;
        makeupParams.putPaletteGuidList(paletteGuidList);
        makeupParams.putPatternGuidList(null, patternGuidList);
        makeupParams.putPaletteIndexList(paletteIndexList);

        makeupParams.putPaletteColorList(joinTail6("^", paletteColorListArray));
        // After "Perfect" is removed, lists of only skuless palettes collapse: one gives "" and
        // two give "^", and neither is put. Mixed input such as "S1^Perfect^S2" keeps its slot as
        // "S1^^S2".
        if (!TextUtils.isEmpty(itemGuidList)) {
            itemGuidList = itemGuidList.replace("Perfect", "");
            if (!TextUtils.isEmpty(itemGuidList) && !Objects.equals(itemGuidList, "^")) {
                makeupParams.putItemGuidList(null, itemGuidList);
            }
        }
        if (!TextUtils.isEmpty(skuGuidList)) {
            skuGuidList = skuGuidList.replace("Perfect", "");
            if (!TextUtils.isEmpty(skuGuidList) && !Objects.equals(skuGuidList, "^")) {
                makeupParams.putSkuGuidList(null, skuGuidList);
            }
        }
        makeupParams.putIntensityList(intensityList);
        // The count is the number of looks kept, not the size of the list.
        makeupParams.putColorCount(String.valueOf(count));
    }

    /**
     * For eyelashes, the first sku's item sub type can switch the instance feature to that sub
     * type's event feature, and the switch lasts for all later puts on this object. The pattern id
     * is put without a repository check, unlike the other single-look fillers.
     */
    private static void fillEyelashesOrBrows
            (
                    EventFeature eventFeature,
                    MakeupLook makeupLook,
                    MakeupParams makeupParams
            )
    {
        if (eventFeature == EventFeature.Eyelashes) {
            final String style = makeupLook.getFirstSku() != null ? makeupLook.getFirstSku().getItemSubType() : "";
            final ItemSubType subType = ItemSubType.findByModeAndKeyword(BeautyMode.EYE_LASHES, style);
            if (subType != ItemSubType.NONE) {
                makeupParams.feature = subType.getEventFeature();
            }
        }

        final String paletteId = makeupLook.getPaletteId();
        // This uses findPalette, unlike the other fillers, which call EffectRepository.getPalette.
        final Palette palette = EffectRepository.getPalette(paletteId);
        // Without a palette nothing is put, but a feature change made above stays in place.
        if (null == palette) {
            return;
        }

        final List<MakeupColor> colorList = EffectRepository.getColors(palette);

        // join the last 6 characters of each color code
        String colorCode;
        {
            final String[] colorCodeArray = new String[colorList.size()];
            for (int i = 0; i < colorList.size(); ++i) {
                colorCodeArray[i] = colorList.get(i).getHexString();
            }
            colorCode = joinTail6(",", colorCodeArray);
        }

        final String patternId = makeupLook.getPatternId();
        final float strength = makeupLook.getStrength();

        if (null != palette.getSkuGuid()) {
            final String skuGuid = palette.getSkuGuid();
            final String itemGuid = palette.getPaletteGuid();
            makeupParams.putSkuGuid(skuGuid);
            makeupParams.putItemGuid(itemGuid);
        }

        makeupParams.putPaletteGuid(paletteId);
        makeupParams.putColorCode(colorCode);

        makeupParams.putPatternGuid(patternId);
        makeupParams.putIntensity(String.valueOf(strength));
        makeupParams.putColorCount(String.valueOf(colorList.size()));
    }

    /**
     * Public, so callers can add an intensity outside the fillers; it is keyed with the instance
     * feature.
     */
    public final void putIntensity(final String intensity)
    {
        this.putParam(null, "_intensity", intensity);
    }

    /**
     * Hands the accumulated map to setParams and returns this for chaining. The map is still null
     * if neither a put nor putVersion ran.
     */
    public final MakeupParams build()
    {
        setParams(params);

        return this;
    }

    /**
     * Writes the raw "ver" key, not prefixed by a feature, with the value "7".
     */
    void putVersion()
    {
        this.ensureMap();
        params.put("ver", "7");
    }

    /**
     * Sets the prefix that putParam uses whenever a put passes no feature.
     */
    public final void setFeature(final EventFeature feature)
    {
        this.feature = feature;
    }

    /**
     * Writes a raw key without calling ensureMap, and stores the value even when it is null or
     * empty, unlike putParam.
     */
    public final void putLookGuid(final String lookGuid)
    {
        params.put("look_guid", lookGuid);
    }

    /**
     * A null or empty list writes nothing. Otherwise two raw keys are written: user_select_feature
     * with the distinct face area groups and reshape_use with the distinct detailed types, both
     * "^"-joined in HashSet order. Example: NOSE_TIP, NOSE_WING and EYE_SIZE give the groups
     * reshape_nose and reshape_eye, and the types nosetip, nosewing and eyesize_overall.
     */
    public final void putUserSelectFeature(final List<BeautyMode> beautyModes)
    {
        if (beautyModes == null || beautyModes.isEmpty()) {
            return;
        }

        // Uses params directly without ensureMap, so the map must already exist.
        final Map<String, String> map = this.params;

        final Set<String> set = new HashSet<>();

        for (final BeautyMode beautyMode : beautyModes) {
            final String feature;
            switch (beautyMode) {
                case FACE_RESHAPE:
                case FACE_RESHAPE_LEFT:
                case FACE_RESHAPE_RIGHT:
                case FACE_WIDTH:
                    feature = "reshape_face";
                    break;

                case CHIN_RESHAPE:
                case CHIN_RESHAPE_LEFT:
                case CHIN_RESHAPE_RIGHT:
                case CHIN_LENGTH:
                    feature = "reshape_chin";
                    break;

                case FACE_CHEEKBONE:
                    feature = "reshape_cheekbone";
                    break;
                case FACE_JAW:
                    feature = "reshape_jaw";
                    break;
                case NOSE_BRIDGE:
                case NOSE_TIP:
                case NOSE_WING:
                case NOSE_WIDTH:
                case NOSE_LENGTH:
                case NOSE_SIZE:
                    feature = "reshape_nose";
                    break;

                case EYE_SIZE:
                case EYE_SIZE_LEFT:
                case EYE_SIZE_RIGHT:
                case EYE_WIDTH:
                case EYE_HEIGHT:
                case EYE_DISTANCE:
                case EYE_SLANT:
                    feature = "reshape_eye";
                    break;

                case LIP_SIZE:
                case LIP_WIDTH:
                case LIP_HEIGHT:
                case LIP_HEIGHT_UPPER:
                case LIP_HEIGHT_LOWER:
                case LIP_PEAK:
                    feature = "reshape_lip";
                    break;

                // Both switches accept the same modes, so a mode that passes here never throws in
                // reshapeTypes. An unknown mode throws before either key is written.
                default:
                    throw new IllegalStateException("Unexpected value: " + beautyMode);
            }

            set.add(feature);
        }

        map.put("user_select_feature", String.join("^", new ArrayList<>(set)));

        map.put("reshape_use", reshapeTypes(beautyModes));
    }

    /**
     * Creates the map lazily on first use; later calls keep the same map.
     */
    final void ensureMap()
    {
        if (null == params) {
            params = new HashMap<>();
        }
    }
}
