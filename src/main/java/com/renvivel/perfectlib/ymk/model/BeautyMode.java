/*
 * Enumerates the makeup, reshape, accessory and background modes, pairing each with a FeatureType
 * and an EventFeature. Many reshape and skin modes carry FeatureType.UNDEFINED, so they can be
 * reached by name but never through valueOfSkuFeatureType. Several constants share a FeatureType
 * or an EventFeature, so neither value maps back to a single mode.
 */
package com.renvivel.perfectlib.ymk.model;

import feature.EventFeature;
import feature.FeatureType;

import com.renvivel.annotation.proguard.KeepPublicClassMemberNames;

@KeepPublicClassMemberNames
public enum BeautyMode {
    BLUSH(FeatureType.BLUSH, EventFeature.Blush),
    SKIN_TONER(FeatureType.SKIN_TONE, EventFeature.Foundation),
    SKIN_SMOOTHER(FeatureType.UNDEFINED, EventFeature.SkinSmoothener),
    FACE_CONTOUR(FeatureType.FACE_CONTOUR_PATTERN, EventFeature.HighlightContour),
    FACE_ART(FeatureType.UNDEFINED, EventFeature.FaceArt),
    BRONZER(FeatureType.BRONZER, EventFeature.Bronzer),
    CONCEALER(FeatureType.CONCEALER, EventFeature.Concealer),
    EYE_LINES(FeatureType.EYE_LINE, EventFeature.EyeLiner),
    EYE_LASHES(FeatureType.EYE_LASH, EventFeature.Eyelashes),
    EYE_SHADOW(FeatureType.EYE_SHADOW, EventFeature.EyeShadow),
    EYE_BROW(FeatureType.EYE_BROW, EventFeature.Eyebrows),
    EYE_CONTACT(FeatureType.EYE_CONTACT, EventFeature.EyeColor),
    LIP_STICK(FeatureType.LIPSTICK, EventFeature.LipColor),
    TEETH_WHITENER(FeatureType.UNDEFINED, EventFeature.TeethWhitener),
    LIP_LINER(FeatureType.LIP_LINER, EventFeature.LipLiner),
    FACE_RESHAPE(FeatureType.UNDEFINED, EventFeature.FaceReshaper),
    FACE_RESHAPE_LEFT(FeatureType.UNDEFINED, EventFeature.FaceReshaperLeft),
    FACE_RESHAPE_RIGHT(FeatureType.UNDEFINED, EventFeature.FaceReshaperRight),
    CHIN_RESHAPE(FeatureType.UNDEFINED, EventFeature.ChinReshaper),
    CHIN_RESHAPE_LEFT(FeatureType.UNDEFINED, EventFeature.ChinReshaperLeft),
    CHIN_RESHAPE_RIGHT(FeatureType.UNDEFINED, EventFeature.ChinReshaperRight),
    CHIN_LENGTH(FeatureType.UNDEFINED, EventFeature.ChinLength),
    FACE_WIDTH(FeatureType.UNDEFINED, EventFeature.FaceWidth),
    FACE_CHEEKBONE(FeatureType.UNDEFINED, EventFeature.FaceCheekbone),
    FACE_JAW(FeatureType.UNDEFINED, EventFeature.FaceJaw),
    NOSE_SIZE(FeatureType.UNDEFINED, EventFeature.NoseSize),
    NOSE_LENGTH(FeatureType.UNDEFINED, EventFeature.NoseLength),
    NOSE_BRIDGE(FeatureType.UNDEFINED, EventFeature.NoseBridge),
    NOSE_TIP(FeatureType.UNDEFINED, EventFeature.NoseTip),
    NOSE_WING(FeatureType.UNDEFINED, EventFeature.NoseWing),
    NOSE_WIDTH(FeatureType.UNDEFINED, EventFeature.NoseWidth),
    EYE_SIZE(FeatureType.UNDEFINED, EventFeature.EyeEnlarger),
    EYE_SIZE_LEFT(FeatureType.UNDEFINED, EventFeature.EyeLeft),
    EYE_SIZE_RIGHT(FeatureType.UNDEFINED, EventFeature.EyeRight),
    EYE_WIDTH(FeatureType.UNDEFINED, EventFeature.EyeWidth),
    EYE_HEIGHT(FeatureType.UNDEFINED, EventFeature.EyeHeight),
    EYE_DISTANCE(FeatureType.UNDEFINED, EventFeature.EyeDistance),
    EYE_SLANT(FeatureType.UNDEFINED, EventFeature.EyeEnlarger),
    LIP_SIZE(FeatureType.UNDEFINED, EventFeature.LipReshape),
    LIP_WIDTH(FeatureType.UNDEFINED, EventFeature.LipWidth),
    LIP_HEIGHT(FeatureType.UNDEFINED, EventFeature.LipHeight),
    LIP_HEIGHT_UPPER(FeatureType.UNDEFINED, EventFeature.LipHeightUpper),
    LIP_HEIGHT_LOWER(FeatureType.UNDEFINED, EventFeature.LipHeightLower),
    LIP_PEAK(FeatureType.UNDEFINED, EventFeature.LipPeak),

    HAIR_DYE(FeatureType.HAIR_DYE, EventFeature.HairDye),
    EYE_WEAR(FeatureType.EYE_WEAR, EventFeature.EyeWear),
    HAIR_BAND(FeatureType.HAIR_BAND, EventFeature.HairBand),
    NECKLACE(FeatureType.NECKLACE, EventFeature.Necklace),
    EARRINGS(FeatureType.EARRINGS, EventFeature.Earrings),

    /**
     * These share FeatureType.EYE_WEAR with EYE_WEAR, which is declared earlier.
     * valueOfSkuFeatureType returns the first match in declaration order, so it always yields
     * EYE_WEAR for that type and never these two.
     */
    CUBE_EYEWEAR(FeatureType.EYE_WEAR, EventFeature.EyeWear),
    REAL_3D_EYEWEAR(FeatureType.EYE_WEAR, EventFeature.EyeWear),

    FACE_ART_LAYER_2(FeatureType.UNDEFINED, EventFeature.FaceArt),
    NAIL(FeatureType.NAIL, EventFeature.Nails),
    WATCH(FeatureType.WATCH, EventFeature.Watch),
    BRACELET(FeatureType.BRACELET, EventFeature.Bracelet),
    RING(FeatureType.RING, EventFeature.Ring),
    JEWELRY(FeatureType.JEWELRY, EventFeature.Jewelry),

    BACKGROUND(FeatureType.BACKGROUND, EventFeature.Background),

    UNDEFINED(FeatureType.UNDEFINED, EventFeature.UNDEFINED);

    /**
     * The key that valueOfSkuFeatureType compares against. UNDEFINED here excludes the mode from
     * that lookup.
     */
    private final FeatureType featureType;
    /**
     * Mode-to-EventFeature pairing, returned as stored by getEventFeature.
     */
    private final EventFeature eventFeature;

    private BeautyMode(FeatureType featureType, EventFeature eventFeature) {
        this.featureType = featureType;
        this.eventFeature = eventFeature;
    }

    /**
     * Returns the first constant whose FeatureType is not UNDEFINED and whose toString() text
     * equals the input, ignoring case. Any other input falls back to UNDEFINED, including null,
     * since equalsIgnoreCase(null) is false. For example, a FeatureType.EYE_WEAR string in any
     * letter case resolves to EYE_WEAR.
     */
    public static BeautyMode valueOfSkuFeatureType(String skuFeatureType) {
        for (BeautyMode value : BeautyMode.values()) {
            // Skipping UNDEFINED types stops a string matching UNDEFINED's text from resolving to
            // SKIN_SMOOTHER, the first constant that carries that type.
            if (value.featureType != FeatureType.UNDEFINED
                    && value.featureType.toString().equalsIgnoreCase(skuFeatureType))
                return value;
        }
        return UNDEFINED;
    }

    public final EventFeature getEventFeature() {
        return eventFeature;
    }

    public final FeatureType getFeatureType() {
        return featureType;
    }

    /**
     * Exactly ten constants count as accessories, covering all three eyewear variants. HAIR_DYE,
     * NAIL and BACKGROUND have their own FeatureType but are not accessories.
     */
    public final boolean isAccessory() {
        switch (this) {
            case EYE_WEAR:
            case HAIR_BAND:
            case NECKLACE:
            case EARRINGS:
            case CUBE_EYEWEAR:
            case REAL_3D_EYEWEAR:
            case WATCH:
            case BRACELET:
            case RING:
            case JEWELRY:
                return true;
            default:
                return false;
        }
    }
}
