package effect;

import com.google.gson.JsonObject;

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

    /** A texture's further attributes (keys without the "attr_" prefix) and the flag the parsers pass with them. */
    public static final class Spec {
        public final JsonObject attributes;
        public final boolean flag;

        public Spec(JsonObject attributes, boolean flag) {
            this.attributes = attributes;
            this.flag = flag;
        }
    }
}
