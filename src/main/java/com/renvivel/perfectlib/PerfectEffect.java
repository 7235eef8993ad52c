/*
 * Lists the supported effects, each pairing a BeautyMode with an ItemSubType and an EventFeature.
 * Constants given only two arguments take their EventFeature from the mode's getEventFeature; the
 * rest name it explicitly. The static of method maps a mode and sub type back to a constant. It
 * special-cases eye lashes, the second face-art layer and eyewear before falling back to an exact
 * match on both fields.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import feature.EventFeature;

/**
 * Effects that can be applied, including make-up effects and fashion effects.
 */
@Keep
@KeepPublicClassMembers
public enum PerfectEffect {

    //Make-up effects:

    /** Eye-shadow */
    EYESHADOW(BeautyMode.EYE_SHADOW, ItemSubType.NONE),
    /** Eye-lashes */
    EYELASHES(BeautyMode.EYE_LASHES, ItemSubType.EYELASHES),
    /** Mascara */
    MASCARA(BeautyMode.EYE_LASHES, ItemSubType.MASCARA),
    /** Eye-line */
    EYELINER(BeautyMode.EYE_LINES, ItemSubType.NONE),
    /** Blush */
    BLUSH(BeautyMode.BLUSH, ItemSubType.NONE),
    /** Face base(or foundation) */
    FOUNDATION(BeautyMode.SKIN_TONER, ItemSubType.NONE),
    /** Lipstick */
    LIPSTICK(BeautyMode.LIP_STICK, ItemSubType.NONE),
    /** Hair color */
    HAIR_COLOR(BeautyMode.HAIR_DYE, ItemSubType.NONE),
    /** Eye color */
    EYE_COLOR(BeautyMode.EYE_CONTACT, ItemSubType.NONE),
    /** Eyebrow */
    EYEBROW(BeautyMode.EYE_BROW, ItemSubType.NONE),
    /** Face art */
    FACE_ART(BeautyMode.FACE_ART, ItemSubType.NONE),
    /** Eyewear */
    EYEWEAR(BeautyMode.CUBE_EYEWEAR, ItemSubType.EYEWEAR_CUBE),
    /** Eyewear 3D*/
    EYEWEAR_3D(BeautyMode.REAL_3D_EYEWEAR, ItemSubType.EYEWEAR_3D),
    /** Earrings */
    EARRINGS(BeautyMode.EARRINGS, ItemSubType.NONE),
    /** Headband(hair band) */
    HEADBAND(BeautyMode.HAIR_BAND, ItemSubType.NONE),
    /** Highlighter */
    HIGHLIGHTER(BeautyMode.FACE_CONTOUR, ItemSubType.HIGHLIGHT, EventFeature.FaceHighlight),
    /** Contour */
    CONTOUR(BeautyMode.FACE_CONTOUR, ItemSubType.CONTOUR, EventFeature.FaceContourPattern),
    /** Highlighter and contour */
    HIGHLIGHTER_AND_CONTOUR(BeautyMode.FACE_CONTOUR, ItemSubType.HIGHLIGHT_CONTOUR, EventFeature.HighlightContour),
    /** Lip Liner */
    LIP_LINER(BeautyMode.LIP_LINER, ItemSubType.NONE, EventFeature.LipLiner),
    /**
     * Fun Sticker
     */
    FUN_STICKER(BeautyMode.UNDEFINED, ItemSubType.NONE, EventFeature.UNDEFINED),
    /**
     * Background
     */
    BACKGROUND(BeautyMode.BACKGROUND, ItemSubType.NONE, EventFeature.Background),
    /**
     * Bronzer
     */
    BRONZER(BeautyMode.BRONZER, ItemSubType.NONE, EventFeature.Bronzer),
    /**
     * Concealer
     */
    CONCEALER(BeautyMode.CONCEALER, ItemSubType.NONE, EventFeature.Concealer),
    /**
     * Skin Smooth
     */
    SKIN_SMOOTH(BeautyMode.SKIN_SMOOTHER, ItemSubType.NONE),
    /**
     * Teeth Whitening
     */
    TEETH_WHITENING(BeautyMode.TEETH_WHITENER, ItemSubType.NONE),

    //Fashion effects:

    /** Nails */
    NAIL(BeautyMode.NAIL, ItemSubType.NAIL_POLISH, EventFeature.Nails),
    /** Nail tip */
    NAIL_TIP(BeautyMode.NAIL, ItemSubType.NAIL_TIP, EventFeature.Nails),
    /** Watch */
    WATCH(BeautyMode.WATCH, ItemSubType.NONE, EventFeature.Watch),
    /** Bracelet */
    BRACELET(BeautyMode.BRACELET, ItemSubType.NONE, EventFeature.Bracelet),
    /** Ring */
    RING(BeautyMode.RING, ItemSubType.NONE, EventFeature.Ring),
    /** Jewelry */
    JEWELRY(BeautyMode.JEWELRY, ItemSubType.NONE, EventFeature.Jewelry),
    /** Necklace */
    NECKLACE(BeautyMode.NECKLACE, ItemSubType.NONE, EventFeature.Necklace);

    /**
     * Several constants share a mode, such as FACE_CONTOUR for HIGHLIGHTER, CONTOUR and
     * HIGHLIGHTER_AND_CONTOUR, so only itemSubType tells them apart.
     */
    final BeautyMode beautyMode;
    final ItemSubType itemSubType;
    /**
     * Public, unlike the other two fields, so code outside this package can read the event feature
     * directly.
     */
    public final EventFeature eventFeature;

    PerfectEffect(final BeautyMode _beautyMode, final ItemSubType _itemSubType) {
        // Derives the feature from the mode; for example, EYESHADOW gets
        // BeautyMode.EYE_SHADOW.getEventFeature().
        this(_beautyMode, _itemSubType, _beautyMode.getEventFeature());
    }

    PerfectEffect(final BeautyMode _beautyMode, final ItemSubType _itemSubType, final EventFeature _eventFeature) {
        beautyMode = _beautyMode;
        itemSubType = _itemSubType;
        eventFeature = _eventFeature;
    }

    /** Maps a beauty mode and item sub type to the matching effect. */
    public static PerfectEffect of(final BeautyMode _beautyMode, final ItemSubType _itemSubType) {
        // Decided by sub type alone: EYELASHES yields EYELASHES, and any other sub type, including
        // NONE or null, yields MASCARA, so this branch never throws.
        if (_beautyMode == BeautyMode.EYE_LASHES) {
            return _itemSubType == ItemSubType.EYELASHES ? EYELASHES : MASCARA;
        }
        // The second face-art layer has no constant of its own and maps to FACE_ART whatever the
        // sub type.
        if (_beautyMode == BeautyMode.FACE_ART_LAYER_2) {
            return FACE_ART;
        }
        // EYE_WEAR matches on sub type only, because the eyewear constants are declared under
        // CUBE_EYEWEAR and REAL_3D_EYEWEAR. For example, EYEWEAR_3D returns EYEWEAR_3D. The first
        // constant in declaration order with that sub type wins, and with no match it falls
        // through to the general search.
        if (_beautyMode == BeautyMode.EYE_WEAR) {
            for (final PerfectEffect val: values()) {
                if (val.itemSubType == _itemSubType) {
                    return val;
                }
            }
        }
        // Both fields must be equal; for example, (LIP_STICK, NONE) gives LIPSTICK, and (NAIL,
        // NAIL_TIP) gives NAIL_TIP, not NAIL.
        for (final PerfectEffect val : values()) {
            if ((val.beautyMode == _beautyMode) && (val.itemSubType == _itemSubType)) {
                return val;
            }
        }
        // Reached for any pair no constant declares, such as a known mode with a sub type it does
        // not use, or a null mode.
        throw new IllegalArgumentException("Unsupported mode=" + _beautyMode + ", itemSubType=" + _itemSubType);
    }
}
