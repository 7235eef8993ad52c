package effect;

import com.google.gson.JsonObject;

import beauty.util.TemplateUtils;
import json.GsonHolder;

/**
 * A texture a palette uses (the PaletteTextureInfo link): the palette, the texture and its further
 * attributes.
 */
public final class TextureData {

    public final String paletteGuid;
    private final String guid;
    public final Spec spec;

    public TextureData(String paletteGuid, String guid, Spec spec) {
        this.paletteGuid = paletteGuid;
        this.guid = guid;
        this.spec = spec;
    }

    /** The texture's id. */
    public String getGuid() {
        return guid;
    }

    /** The texture's shimmer (a blush texture's density, glow and tint), read from its attributes. */
    public ShimmerInfo getShimmerInfo() {
        return new ShimmerInfo(spec);
    }

    /** A texture's shimmer: density and glow intensity (-1 when the texture has none) and the tint it is drawn with. */
    public static final class ShimmerInfo {
        private final Spec spec;

        ShimmerInfo(Spec spec) {
            this.spec = spec;
        }

        public int getDensity() {
            return TemplateUtils.parseIntOr(GsonHolder.getString(spec.attributes, "shimmer_density", ""), -1);
        }

        public int getGlowIntensity() {
            return TemplateUtils.parseIntOr(GsonHolder.getString(spec.attributes, "glow_intensity", ""), -1);
        }

        public String getColor() {
            return spec.getHex();
        }
    }

    /** A texture's further attributes (keys without the "attr_" prefix) and the flag the parsers pass with them. */
    public static final class Spec {
        public final JsonObject attributes;
        public final boolean flag;

        public Spec(JsonObject attributes, boolean flag) {
            this.attributes = attributes;
            this.flag = flag;
        }

        /** The tint a blush texture is drawn with ("" when none). */
        public String getHex() {
            return GsonHolder.getString(attributes, "hex", "");
        }

        /** The texture's x offset ("" when none). */
        public String getX() {
            return GsonHolder.getString(attributes, "x", "");
        }

        /** The texture's y offset ("" when none). */
        public String getY() {
            return GsonHolder.getString(attributes, "y", "");
        }
    }
}
