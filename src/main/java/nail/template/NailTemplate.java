/*
 * Holds one immutable nail template part, built through Builder. The constructor derives the part
 * type from the color or the type label. That type then decides whether an image name is required
 * and whether colorHex is parsed, so setting those on the Builder has no effect for other types.
 * Builder(NailTemplate) turns a template back into builder state so that a changed copy can be
 * built.
 */
package nail.template;

import com.renvivel.perfectlib.NailPosition;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.template.EffectRepository;

import java.util.Locale;
import java.util.Objects;

public final class NailTemplate {
    public final String textureUrl;
    public final PartType partType;
    public final String imageName;
    public final MakeupColor colorHex;
    public final float scale;
    public final NailPosition position;
    public final MakeupColor color;
    public final int index;
    public final int angle;
    public final int width;
    public final int height;
    public final int depth;
    public final int layer;
    public final int priority;

    NailTemplate(final Builder builder) {
        this.position = builder.position;
        this.color = builder.color;
        this.index = builder.index;
        this.angle = builder.angle;
        this.width = builder.width;
        this.height = builder.height;
        this.depth = builder.depth;
        this.layer = builder.layer;
        this.priority = builder.priority;
        this.textureUrl = builder.textureUrl;

        // A non-null color forces V14_PALETTE_ONLY_CASE whatever typeLabel says; otherwise a null
        // or unknown label falls back to POLISH_IMAGE. So a Builder with neither set needs an
        // image name, or the requireNonNull below throws; for POLISH_COLOR, a given image name is
        // dropped to null.
        this.partType = color != null ? PartType.V14_PALETTE_ONLY_CASE : PartType.fromLabel(builder.typeLabel);

        // polish images and tip parts require an image name
        this.imageName = (!partType.isPolishImage() && partType != PartType.TIP_SHAPE && partType != PartType.TIP_IMAGE) ? null : Objects.requireNonNull(builder.imageName);

        // The hex string is parsed only for TIP_SHAPE and POLISH_COLOR; every other type gets null
        // here even if a string was set.
        this.colorHex =
                (partType == PartType.TIP_SHAPE || partType == PartType.POLISH_COLOR) ? new MakeupColor(EffectRepository.parseColor(builder.colorHex)) : null;

        this.scale = builder.scale;
    }

    /**
     * Setters return this for chaining. Fields left unset keep Java defaults (null or 0), except
     * scale, which starts at 1.5.
     */
    public static final class Builder {
        NailPosition position;
        MakeupColor color;
        int index;
        int angle;
        String typeLabel;
        int width;
        int height;
        int depth;
        int layer;
        int priority;
        String imageName;
        String textureUrl;
        String colorHex;

        float scale = 1.5f;

        public Builder() {

        }

        /**
         * Copies every field back. colorHex is re-rendered as six lowercase hex digits of the low
         * 24 bits, so a color value of 0xFF12AB34 gives "12ab34". Because color is copied too, a
         * V14_PALETTE_ONLY_CASE source rebuilds with that same type.
         */
        public Builder(NailTemplate source) {
            this.position = source.position;
            this.color = source.color;
            this.index = source.index;
            this.angle = source.angle;
            this.width = source.width;
            this.height = source.height;
            this.depth = source.depth;
            this.layer = source.layer;
            this.priority = source.priority;
            this.textureUrl = source.textureUrl;
            this.typeLabel = source.partType.label;
            this.imageName = source.imageName;
            this.colorHex = source.colorHex != null ? String.format(Locale.US, "%06x", source.colorHex.color & 0xffffff) : null;
            this.scale = source.scale;
        }

        /**
         * All checks happen in the NailTemplate constructor, so this throws NullPointerException
         * when the derived type needs an image name and none was set.
         */
        public final NailTemplate build() {
            return new NailTemplate(this);
        }

        public final Builder setScale(final float scale) {
            this.scale = scale;
            return this;
        }

        public final Builder setIndex(final int index) {
            this.index = index;
            return this;
        }

        public final Builder setPosition(final NailPosition position) {
            this.position = position;
            return this;
        }

        /**
         * Stores a new MakeupColor made from the argument rather than the argument itself. Any
         * color makes the built part V14_PALETTE_ONLY_CASE.
         */
        public final Builder setColor(final MakeupColor color) {
            this.color = new MakeupColor(color);
            return this;
        }

        public final Builder setTextureUrl(final String url) {
            this.textureUrl = url;
            return this;
        }

        public final Builder setAngle(final int angle) {
            this.angle = angle;
            return this;
        }

        /**
         * Matched case-insensitively against PartType labels, so "tipshape" selects TIP_SHAPE.
         */
        public final Builder setTypeLabel(final String typeLabel) {
            this.typeLabel = typeLabel;
            return this;
        }

        public final Builder setWidth(final int width) {
            this.width = width;
            return this;
        }

        public final Builder setImageName(final String imageName) {
            this.imageName = imageName;
            return this;
        }

        public final Builder setHeight(final int height) {
            this.height = height;
            return this;
        }

        public final Builder setColorHex(final String colorHex) {
            this.colorHex = colorHex;
            return this;
        }

        public final Builder setDepth(final int depth) {
            this.depth = depth;
            return this;
        }

        public final Builder setLayer(final int layer) {
            this.layer = layer;
            return this;
        }

        public final Builder setPriority(final int priority) {
            this.priority = priority;
            return this;
        }
    }

    /**
     * Each label is the text fromLabel matches. The constructor also selects V14_PALETTE_ONLY_CASE
     * whenever a color is present.
     */
    public enum PartType {
        V14_PALETTE_ONLY_CASE("not part of template format; for handling v14 palette only case"),
        POLISH_IMAGE("PolishImage"),
        POLISH_COLOR("PolishColor"),
        TIP_SHAPE("TipShape"),
        TIP_IMAGE("TipImage");

        public final String label;

        PartType(final String label) {
            this.label = label;
        }

        /**
         * Searches linearly in declaration order, ignoring case. A null or unmatched label returns
         * POLISH_IMAGE instead of failing.
         */
        static PartType fromLabel(final String label) {
            for (PartType partType : copyValues()) {
                if (partType.label.equalsIgnoreCase(label)) {
                    return partType;
                }
            }

            return PartType.POLISH_IMAGE;
        }

        public static PartType[] copyValues() {
            return values().clone();
        }

        public final boolean isPolishImage() {
            return this == POLISH_IMAGE;
        }

        /**
         * True for TIP_SHAPE and TIP_IMAGE, which together with POLISH_IMAGE are the types that
         * require an image name.
         */
        public final boolean isTipPart() {
            return this == TIP_SHAPE || this == TIP_IMAGE;
        }
    }
}
