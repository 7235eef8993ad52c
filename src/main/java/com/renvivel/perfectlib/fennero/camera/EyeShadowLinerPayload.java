/*
 * Holds the eye shadow/liner payload, one of the per-mode payloads LiveSettingCtrl keeps, as a
 * read-only list of per-mask settings. A caller builds each Setting with its pattern, palette, sub
 * palette, colour index, mask index and colours, then passes the whole list; the entries are
 * neither checked nor reordered.
 */
package com.renvivel.perfectlib.fennero.camera;

import java.util.Collections;
import java.util.List;

/** The eye shadow/liner setting of the live face renderer: one setting per pattern mask. */
public final class EyeShadowLinerPayload {

    /**
     * A read-only view of the caller's list, not a copy: later changes to that list still show
     * through here, but callers of getSettings cannot add or remove entries.
     */
    private final List<Setting> settings;

    public EyeShadowLinerPayload(List<Setting> settings) {
        // Collections.unmodifiableList throws NullPointerException on null, so pass an empty list,
        // not null, when there are no settings.
        this.settings = Collections.unmodifiableList(settings);
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** One pattern mask coloured with one palette colour (the sub palette is its special key). */
    public static final class Setting {
        private final String patternId;
        private final String paletteId;
        private final String subPaletteId;
        private final int paletteColorIndex;
        private final int patternMaskIndex;
        private final List<MakeupColor> colors;

        public Setting(String patternId, String paletteId, String subPaletteId, int paletteColorIndex,
                       int patternMaskIndex, List<MakeupColor> colors) {
            this.patternId = patternId;
            this.paletteId = paletteId;
            this.subPaletteId = subPaletteId;
            this.paletteColorIndex = paletteColorIndex;
            this.patternMaskIndex = patternMaskIndex;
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

        public int getPatternMaskIndex() {
            return patternMaskIndex;
        }

        public List<MakeupColor> getColors() {
            return colors;
        }
    }
}
