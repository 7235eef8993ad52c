package com.renvivel.perfectlib.ph.template;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import json.GsonHolder;

/**
 * One template item (pattern) of a parsed template: its guid, the category or SKU type it was parsed for, its
 * name (JSON by language), thumbnails ("-_-" when it has none), the source, the panel mode, the intensity or
 * resource version, whether it came from the server, its SKU, its further attributes, the default colour and colour
 * guid, the texture modes it supports, the rooms it is hidden in and its position bits.
 */
public final class SchemaMigrationV23 {
    /** The thumbnail placeholder of an item without one. */
    static final String NO_THUMBNAIL = "-_-";

    private final String guid;
    public final String type;
    public final String name;
    public final List<String> thumbnails;
    public final String source;
    public final String mode;
    public final float version;
    public final boolean isDownloaded;
    public final String skuGuid;
    public final TemplateItemInfoBuilder info;
    public final String defaultColor;
    public final String defaultColorGuid;
    public final String textureSupportedMode;
    public final String hiddenInRoom;
    public final int positionBits;

    public SchemaMigrationV23(String guid, String type, String name, List<String> thumbnails, String source, String mode,
                              float version, boolean isDownloaded, String skuGuid, TemplateItemInfoBuilder info,
                              String defaultColor, String defaultColorGuid, String textureSupportedMode,
                              String hiddenInRoom, int positionBits) {
        this.guid = guid;
        this.type = type;
        this.name = name;
        this.thumbnails = Collections.unmodifiableList(thumbnails);
        this.source = source;
        this.mode = mode;
        this.version = version;
        this.isDownloaded = isDownloaded;
        this.skuGuid = skuGuid;
        this.info = info;
        this.defaultColor = defaultColor;
        this.defaultColorGuid = defaultColorGuid;
        this.textureSupportedMode = textureSupportedMode;
        this.hiddenInRoom = hiddenInRoom;
        this.positionBits = positionBits;
    }

    public String getGuid() {
        return guid;
    }

    /** The makeup category (feature type) the template lists the pattern under. */
    public String getFeatureType() {
        return type;
    }

    /** The pattern's sub type ("" when it has none). */
    public String getSubType() {
        return info != null ? info.getSubType() : "";
    }

    /** The item's file: its thumbnail, or "" when it has none. */
    public String getFilePath() {
        final String path = thumbnails.isEmpty() ? "" : thumbnails.get(0);
        return NO_THUMBNAIL.equals(path) ? "" : path;
    }

    /** The same item with other thumbnails and downloaded flag. */
    public SchemaMigrationV23 with(List<String> thumbnails, boolean isDownloaded) {
        return new SchemaMigrationV23(guid, type, name, thumbnails, source, mode, version, isDownloaded, skuGuid, info,
                defaultColor, defaultColorGuid, textureSupportedMode, hiddenInRoom, positionBits);
    }

    /** An item's further attributes (lipstick and eyebrow types, wig, ombre, material and nail tip values). */
    public static final class TemplateItemInfoBuilder {
        private final JsonObject attributes;

        TemplateItemInfoBuilder(JsonObject attributes) {
            this.attributes = attributes;
        }

        /** The lipstick type ("" when the item has none). */
        public String getLipstickType() {
            return get("lipstick_type");
        }

        /** The pattern's sub type, its template "type" ("" when it has none). */
        public String getSubType() {
            return get("type");
        }

        private String get(String key) {
            return attributes.has(key) && !attributes.get(key).isJsonNull() ? attributes.get(key).getAsString() : "";
        }

        /** The attributes as JSON, as the item keeps them. */
        @Override
        public String toString() {
            return GsonHolder.gson.toJson(attributes);
        }

        public static final class Builder {
            private final JsonObject attributes = new JsonObject();

            private Builder put(String key, String value) {
                attributes.addProperty(key, value == null ? "" : value);
                return this;
            }

            public Builder setLipstickType(String value) {
                return put("lipstick_type", value);
            }

            public Builder setEyebrowType(String value) {
                return put("eyebrow_mode", value);
            }

            public Builder setEyebrowType3d(String value) {
                return put("eyebrow_mode_3d", value);
            }

            public Builder setWigColoringMode(String value) {
                return put("wig_coloring_mode", value);
            }

            public Builder setFaceArtLayer2(String value) {
                return put("face_art_layer2", value);
            }

            public Builder setType(String value) {
                return put("type", value);
            }

            public Builder setOmbreRange(String value) {
                return put("ombre_range", value);
            }

            public Builder setOmbreLineOffset(String value) {
                return put("ombre_line_offset", value);
            }

            public Builder setWigModelMode(String value) {
                return put("wig_model_mode", value);
            }

            public Builder setWidthEnlarge(String value) {
                return put("width_enlarge", value);
            }

            public Builder setUpperEnlarge(String value) {
                return put("upper_enlarge", value);
            }

            public Builder setLowerEnlarge(String value) {
                return put("lower_enlarge", value);
            }

            public Builder setTransparency(String value) {
                return put("transparency", value);
            }

            public Builder setLight(String value) {
                return put("light", value);
            }

            public Builder setReflection(String value) {
                return put("reflection", value);
            }

            public Builder setContrast(String value) {
                return put("contrast", value);
            }

            public Builder setRoughness(String value) {
                return put("roughness", value);
            }

            public Builder setFinishType(String value) {
                return put("finish_type", value);
            }

            public Builder setTextureMode(String value) {
                return put("texture_mode", value);
            }

            public Builder setColor(String value) {
                return put("color", value);
            }

            public Builder setTipRatioThumb(String value) {
                return put("tip_ratio_thumb", value);
            }

            public Builder setTipRatioFore(String value) {
                return put("tip_ratio_fore", value);
            }

            public Builder setTipRatioMiddle(String value) {
                return put("tip_ratio_middle", value);
            }

            public Builder setTipRatioRing(String value) {
                return put("tip_ratio_ring", value);
            }

            public Builder setTipRatioLittle(String value) {
                return put("tip_ratio_little", value);
            }

            public Builder setShimmerOpacity(String value) {
                return put("shimmer_opacity", value);
            }

            public Builder setTexturedGranularity(String value) {
                return put("textured_granularity", value);
            }

            public Builder setShimmerGranularity(String value) {
                return put("shimmer_granularity", value);
            }

            public Builder setPosition(String value) {
                return put("position", value);
            }

            public TemplateItemInfoBuilder build() {
                return new TemplateItemInfoBuilder(attributes.deepCopy());
            }
        }
    }
}
