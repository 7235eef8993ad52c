package pattern;

import com.google.gson.JsonObject;

import beauty.util.TemplateUtils;
import json.GsonHolder;

/**
 * A PatternPaletteInfo row's further properties (its extra column, iteminfo.ItemInfoEntry.PatternSpec): the
 * lip liner thickness/smoothness, the hair dye ombre values and colouring section, the under-eye colour
 * intensity and coverage level as the template parser writes them, and the brow shape values. A comma list
 * (one value per colour reference) reads as its first value.
 */
public final class PatternPaletteInfo {

    /** The properties of no row: every brow value unset (-1000, the definition -1), the others -1. */
    public static final Properties EMPTY_PROPERTIES = new Properties(new JsonObject());

    private PatternPaletteInfo() {
    }

    public static final class Properties {
        /** An unset brow value. */
        static final int UNSET = -1000;

        private final JsonObject attributes;

        public Properties(JsonObject attributes) {
            this.attributes = attributes;
        }

        private String first(String key) {
            final String value = GsonHolder.getString(attributes, key, "");
            final int comma = value.indexOf(',');
            return comma < 0 ? value : value.substring(0, comma);
        }

        private int getInt(String key, int unset) {
            return TemplateUtils.parseIntOr(first(key), unset);
        }

        public int getLipLinerThickness() {
            return getInt("thickness", -1);
        }

        public int getLipLinerSmoothness() {
            return getInt("smoothness", -1);
        }

        public float getOmbreRange() {
            return TemplateUtils.parseFloat(first("ombre_range"));
        }

        public float getOmbreLineOffset() {
            return TemplateUtils.parseFloat(first("ombre_line_offset"));
        }

        public int getColoringSection() {
            return getInt("coloring_section", -1);
        }

        public int getColorUnderEyeIntensity() {
            return getInt("color_under_eye_intensity", -1);
        }

        public int getCoverageLevel() {
            return getInt("coverage_level", -1);
        }

        public int getBrowPositionX() {
            return getInt("browpositionx", UNSET);
        }

        public int getBrowPositionY() {
            return getInt("browpositiony", UNSET);
        }

        public int getBrowThickness() {
            return getInt("browthickness", UNSET);
        }

        public int getBrowCurvature() {
            return getInt("browcurvature", UNSET);
        }

        public int getBrowDefinition() {
            return getInt("browdefinition", -1);
        }

        public int getBrowHeadLocation() {
            return getInt("browheadlocation", UNSET);
        }

        public int getBrowTailLocation() {
            return getInt("browtaillocation", UNSET);
        }
    }
}
