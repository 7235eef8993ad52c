/*
 * Carries the face contour payload as two optional parts, highlight and contour, each a flat
 * Setting of ids, colours, sub type and indices. FaceContourSettingHelper fetches it from
 * LiveSettingCtrl under BeautyMode.FACE_CONTOUR and returns either part. That helper returns null
 * both when the mode holds no payload of this type and when the part itself is null, so its
 * callers cannot tell the two cases apart.
 */
package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.util.List;

/** The face contour setting of the live face renderer: the highlight part and the contour part (either may be null). */
public final class FaceContourPayload {

    /**
     * Null here means no highlight part; getHighlightSetting passes that null straight through, so
     * readers must check it.
     */
    private final Setting highlightSetting;
    private final Setting contourSetting;

    /**
     * Nothing checks that at least one part is set. A payload with both parts null still enables
     * the mode in LiveSettingCtrl, since enabling depends only on a non-null payload being stored.
     */
    public FaceContourPayload(Setting highlightSetting, Setting contourSetting) {
        this.highlightSetting = highlightSetting;
        this.contourSetting = contourSetting;
    }

    public Setting getHighlightSetting() {
        return highlightSetting;
    }

    public Setting getContourSetting() {
        return contourSetting;
    }

    /** One part: the SKU set, SKU, pattern, palette and sub palette, the colours, the sub type, its pattern mask and palette colour index. */
    public static final class Setting {
        private final String dalveTroId;
        private final String skuId;
        private final String patternId;
        private final String paletteId;
        private final String subPaletteId;
        /**
         * Stored as the caller's list, not wrapped the way the payload-level lists are, so it
         * stays exactly as mutable as the list passed in.
         */
        private final List<MakeupColor> makeupColors;
        private final ItemSubType itemSubType;
        private final int patternMaskIndex;
        private final int paletteColorIndex;

        public Setting(String dalveTroId, String skuId, String patternId, String paletteId, String subPaletteId,
                       List<MakeupColor> makeupColors, ItemSubType itemSubType, int patternMaskIndex,
                       int paletteColorIndex) {
            this.dalveTroId = dalveTroId;
            this.skuId = skuId;
            this.patternId = patternId;
            this.paletteId = paletteId;
            this.subPaletteId = subPaletteId;
            this.makeupColors = makeupColors;
            this.itemSubType = itemSubType;
            this.patternMaskIndex = patternMaskIndex;
            this.paletteColorIndex = paletteColorIndex;
        }

        public String getDalveTroId() {
            return dalveTroId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getPatternId() {
            return patternId;
        }

        public String getPaletteId() {
            return paletteId;
        }

        public String getSubPaletteId() {
            return subPaletteId;
        }

        public List<MakeupColor> getMakeupColors() {
            return makeupColors;
        }

        public ItemSubType getItemSubType() {
            return itemSubType;
        }

        public int getPatternMaskIndex() {
            return patternMaskIndex;
        }

        public int getPaletteColorIndex() {
            return paletteColorIndex;
        }
    }
}
