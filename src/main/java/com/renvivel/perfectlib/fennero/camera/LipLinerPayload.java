package com.renvivel.perfectlib.fennero.camera;

import com.google.common.base.Function;

import java.util.Collections;
import java.util.List;

/** The lip liner setting of the live face renderer: one setting per lip liner pattern. */
public final class LipLinerPayload {

    private final List<Setting> settings;

    public LipLinerPayload(List<Setting> settings) {
        this.settings = Collections.unmodifiableList(settings);
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * The renderer's lip liner type: like a blush texture (BlushPayload.textureIdToType), the id of the
     * shade's first texture, read with toGuid; "" when the shade has none.
     */
    public static <T> String guidToType(List<T> textures, Function<? super T, String> toGuid) {
        return textures == null || textures.isEmpty() ? "" : BlushPayload.textureIdToType(toGuid.apply(textures.get(0)));
    }

    /** One lip liner pattern coloured with one palette colour: the pattern's sub type and the colours. */
    public static final class Setting {
        private final String patternId;
        private final String paletteId;
        private final String subPaletteId;
        private final int paletteColorIndex;
        private final String subType;
        private final List<MakeupColor> colors;

        public Setting(String patternId, String paletteId, String subPaletteId, int paletteColorIndex, String subType,
                       List<MakeupColor> colors) {
            this.patternId = patternId;
            this.paletteId = paletteId;
            this.subPaletteId = subPaletteId;
            this.paletteColorIndex = paletteColorIndex;
            this.subType = subType;
            this.colors = colors;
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

        public int getPaletteColorIndex() {
            return paletteColorIndex;
        }

        public String getSubType() {
            return subType;
        }

        public List<MakeupColor> getColors() {
            return colors;
        }
    }
}
