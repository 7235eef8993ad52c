/*
 * Names the variants within a BeautyMode, each with an optional EventFeature, a label and a
 * keyword set. findByModeAndKeyword resolves a mode and keyword to a variant, falling back to
 * NONE.
 */
package com.renvivel.perfectlib.ymk.model;

import feature.EventFeature;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public enum ItemSubType {
    // none-matching case
    NONE(BeautyMode.UNDEFINED, null, "none"),

    // Eye Lashes
    EYELASHES(BeautyMode.EYE_LASHES, EventFeature.FakeEyelashes, "eyelashes"),
    /**
     * The extra empty keyword makes MASCARA the match for EYE_LASHES with "". CONTOUR and
     * NAIL_POLISH do the same for their modes.
     */
    MASCARA(BeautyMode.EYE_LASHES, EventFeature.Eyelashes, "mascara", ""),

    // Highlight & Contour
    HIGHLIGHT(BeautyMode.FACE_CONTOUR, EventFeature.FaceHighlight, "highlight"),
    CONTOUR(BeautyMode.FACE_CONTOUR, EventFeature.FaceContourPattern, "contour", ""),
    HIGHLIGHT_CONTOUR(BeautyMode.FACE_CONTOUR, EventFeature.HighlightContour, "highlight_contour"),

    // Eyewear
    EYEWEAR_CUBE(BeautyMode.EYE_WEAR, null, "cubeEyewear"),
    EYEWEAR_3D(BeautyMode.EYE_WEAR, null, "real3DEyewear"),

    // Nail
    NAIL_POLISH(BeautyMode.NAIL, null, "polishNail", ""),
    NAIL_TIP(BeautyMode.NAIL, null, "pressOnNail");

    public final BeautyMode beautyMode;
    private final EventFeature eventFeature;
    private final String label;
    private final Set<String> keywords;

    private ItemSubType(BeautyMode beautyMode, EventFeature eventFeature, String... keyword) {
        this.beautyMode = beautyMode;
        this.eventFeature = eventFeature;
        // The first keyword becomes the label, so each constant needs at least one keyword.
        label = keyword[0];
        keywords = ImmutableSet.copyOf(keyword);
    }

    /**
     * Returns the first constant, in declaration order, whose mode matches and which has the
     * exact, case-sensitive keyword. A null keyword matches nothing and gives NONE.
     */
    public static ItemSubType findByModeAndKeyword(BeautyMode beautyMode, String keyword) {
        for (ItemSubType subType : ItemSubType.values()) {
            if (subType.beautyMode == beautyMode) {
                for (String k : subType.getKeywords()) {
                    if (k.equals(keyword)) {
                        return subType;
                    }
                }
            }
        }
        return NONE;
    }

    public final EventFeature getEventFeature() {
        return eventFeature;
    }

    public final String getLabel() {
        return label;
    }

    public final Set<String> getKeywords() {
        return keywords;
    }
}
