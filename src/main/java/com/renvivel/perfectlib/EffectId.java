/*
 * Holds one applied effect as final fields: its PerfectEffect type, a set of guids, parallel
 * intensity and color lists, nail position, config, parameter and material. The builder stores an
 * absent id as an empty string, and the constructor turns an empty or null id into INVALID_ID, so
 * the guid getters backed by builder ids never return an empty string. toBuilder feeds an instance
 * back into a builder, whose setters turn INVALID_ID back into empty, so a round trip keeps the
 * same ids. The display name and label are computed once at construction and kept in paletteGuid
 * and patternGuid.
 */
package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import nail.template.NailTemplate;
import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import com.renvivel.perfectlib.ymk.model.ItemSubType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Keep
@KeepPublicClassMembers
public final class EffectId {
    /**
     * The public placeholder shown for any guid that was null or empty; builder setters accept it
     * in any letter case and store it as empty.
     */
    public static final String INVALID_ID = "N/A";

    /**
     * Required: the builder rejects a null type with NullPointerException.
     */
    final PerfectEffect type;

    final String dalveTroGuid;
    final VtoSetting.Parameter parameter;
    final String productGuid;
    final String skuGuid;
    final String subItemGuid;
    final String subSubItemGuid;
    final String funStickerGuid;
    final String wearingStyleGuid;
    /**
     * Intensities and colors are parallel lists, and build checks that their sizes match; for
     * example, two intensities need exactly two colors.
     */
    final List<Integer> intensities;
    final List<MakeupColor> colors;
    final NailPosition nailPosition;
    final EffectConfig config;
    final NailTemplate material;
    /**
     * Set from EffectNameCallable.getDisplayName at construction, not from any builder setter.
     */
    private final String paletteGuid;
    /**
     * Set from EffectLabelCallable.getDisplayText at construction, not from any builder setter.
     */
    private final String patternGuid;

    private EffectId(EffectIdBuilder builder) {
        this.type = builder.type;
        // Empty or null builder values become INVALID_ID here. Because the setters stored
        // INVALID_ID as empty, both ways of writing "absent" end up as INVALID_ID.
        this.dalveTroGuid = nullToInvalidId(builder.dalveTroGuid);
        this.productGuid = nullToInvalidId(builder.productGuid);
        this.skuGuid = nullToInvalidId(builder.skuGuid);
        this.subItemGuid = nullToInvalidId(builder.subItemGuid);
        this.subSubItemGuid = nullToInvalidId(builder.subSubItemGuid);
        this.funStickerGuid = nullToInvalidId(builder.funStickerGuid);
        this.wearingStyleGuid = nullToInvalidId(builder.wearingStyleGuid);
        // Copied into immutable lists, so callers cannot change them after the EffectId is built.
        this.intensities = ImmutableList.copyOf(builder.intensities);
        this.nailPosition = builder.nailPosition;
        this.colors = ImmutableList.copyOf(builder.colors);
        this.config = builder.config;
        this.parameter = builder.parameter;
        this.material = builder.material;
        // These two are computed only after every other field is assigned, since each callable is
        // handed this instance while it is being constructed.
        paletteGuid = new EffectNameCallable(this).getDisplayName();
        patternGuid = new EffectLabelCallable(this).getDisplayText();
    }

    EffectId(BeautyMode type, List<Integer> intensities) {
        // Builds a plain beauty mode with subtype NONE and the given intensities, leaving colors
        // empty. It passes the builder to the private constructor directly instead of calling
        // build, so build's checks are not run on this path.
        this(builder(PerfectEffect.of(type, ItemSubType.NONE)).setIntensities(intensities));
    }

    /**
     * Copies every field the builder can set. The INVALID_ID values pass through the setters and
     * become empty again, and the palette and pattern values are recomputed when the copy is
     * built.
     */
    static EffectIdBuilder toBuilder(EffectId effectId) {
        return builder(effectId.type).setDalveTroGuid(effectId.dalveTroGuid).setProductGuid(effectId.productGuid)
                .setSkuGuid(effectId.skuGuid).setSubItemGuid(effectId.subItemGuid).setSubSubItemGuid(effectId.subSubItemGuid)
                .setFunStickerGuid(effectId.funStickerGuid).setWearingStyleGuid(effectId.wearingStyleGuid).setIntensities(effectId.intensities)
                .setNailPosition(effectId.nailPosition).setColors(effectId.colors)
                .setConfig(effectId.config).setParameter(effectId.parameter).setMaterial(effectId.material);
    }

    static EffectIdBuilder builder(PerfectEffect type) {
        return new EffectIdBuilder(type);
    }

    // Empty ids are exposed as INVALID_ID.
    static String nullToInvalidId(String id) {
        return TextUtils.isEmpty(id) ? INVALID_ID : id;
    }

    // INVALID_ID (any case) is stored internally as an empty string.
    static String invalidIdToEmpty(String id) {
        // For example, "n/a" and "N/A" both become "", while null and every other string pass
        // through unchanged.
        return INVALID_ID.equalsIgnoreCase(id) ? "" : id;
    }

    public final String getFunStickerGuid() {
        return funStickerGuid;
    }

    public final List<Integer> getIntensities() {
        return intensities;
    }

    public final NailPosition getNailPosition() {
        return nailPosition;
    }

    public final String getPaletteGuid() {
        return paletteGuid;
    }

    public final String getPatternGuid() {
        return patternGuid;
    }

    public final String getProductGuid() {
        return productGuid;
    }

    public final String getSkuGuid() {
        return skuGuid;
    }

    public final String getDalveTroGuid() {
        return dalveTroGuid;
    }

    public final PerfectEffect getType() {
        return type;
    }

    public final String getWearingStyleGuid() {
        return wearingStyleGuid;
    }

    @Override
    public final String toString() {
        // Lists the type, guids, intensities and nail position only; colors, config, parameter and
        // material are left out.
        return MoreObjects.toStringHelper(EffectId.class)
                .add("type", type.name())
                .add("dalveTroGuid", dalveTroGuid)
                .add("skuGuid", productGuid)
                .add("skuItemGuid", skuGuid)
                .add("subItemGuid", subItemGuid)
                .add("subSubItemGuid", subSubItemGuid)
                .add("funStickerGuid", funStickerGuid)
                .add("wearingStyleGuid", wearingStyleGuid)
                .add("intensities", intensities)
                .add("nailPosition", nailPosition)
                .toString();
    }

    /**
     * Mutable builder. Every setter returns this so calls can be chained, and build validates the
     * state before creating the EffectId.
     */
    static final class EffectIdBuilder {
        private String dalveTroGuid;
        private String productGuid;
        private String skuGuid;
        private String subItemGuid;
        private String subSubItemGuid;
        private String funStickerGuid;
        private String wearingStyleGuid;
        /**
         * The lists default to empty and config defaults to EffectConfig.DEFAULT, so a builder
         * given only a type passes build's checks.
         */
        private List<Integer> intensities = Collections.emptyList();
        private List<MakeupColor> colors = Collections.emptyList();
        private NailPosition nailPosition;
        private EffectConfig config = EffectConfig.DEFAULT;
        private VtoSetting.Parameter parameter;
        private NailTemplate material;

        private final PerfectEffect type;

        private EffectIdBuilder(PerfectEffect type) {
            this.type = Objects.requireNonNull(type);
        }

        final EffectIdBuilder setConfig(EffectConfig config) {
            // A null config resets to EffectConfig.DEFAULT, so config is never null on a built
            // EffectId.
            this.config = config == null ? EffectConfig.DEFAULT : config;
            return this;
        }

        final EffectIdBuilder setNailPosition(NailPosition nailPosition) {
            this.nailPosition = nailPosition;
            return this;
        }

        final EffectIdBuilder setParameter(VtoSetting.Parameter parameter) {
            this.parameter = parameter;
            return this;
        }

        final EffectIdBuilder setMaterial(NailTemplate material) {
            this.material = material;
            return this;
        }

        final EffectIdBuilder setDalveTroGuid(String dalveTroGuid) {
            this.dalveTroGuid = invalidIdToEmpty(dalveTroGuid);
            return this;
        }

        final EffectIdBuilder setIntensities(List<Integer> intensities) {
            // ImmutableList.copyOf throws NullPointerException for a null list or for any null
            // element.
            this.intensities = ImmutableList.copyOf(intensities);
            return this;
        }

        final EffectId build() {
            // Rejects a builder where both the dalveTro guid and the product guid are non-empty;
            // either one alone passes, and so does neither.
            if (!TextUtils.isEmpty(dalveTroGuid) && !TextUtils.isEmpty(productGuid)) {
                throw new IllegalStateException("Only can setup one of dalveTroGuid and skuGuid, both of them are not empty!");
            }
            // Example: intensities [50, 80] with a single color fail here.
            if (intensities.size() != colors.size()) {
                throw new IllegalStateException("Size of intensity and color list is not the same!");
            }
            return new EffectId(this);
        }

        final EffectIdBuilder setProductGuid(String productGuid) {
            this.productGuid = invalidIdToEmpty(productGuid);
            return this;
        }

        final EffectIdBuilder setColors(List<MakeupColor> colors) {
            this.colors = ImmutableList.copyOf(colors);
            return this;
        }

        final EffectIdBuilder setSkuGuid(String skuGuid) {
            this.skuGuid = invalidIdToEmpty(skuGuid);
            return this;
        }

        final EffectIdBuilder setSubItemGuid(String subItemGuid) {
            this.subItemGuid = invalidIdToEmpty(subItemGuid);
            return this;
        }

        final EffectIdBuilder setSubSubItemGuid(String subSubItemGuid) {
            this.subSubItemGuid = invalidIdToEmpty(subSubItemGuid);
            return this;
        }

        final EffectIdBuilder setFunStickerGuid(String funStickerGuid) {
            this.funStickerGuid = invalidIdToEmpty(funStickerGuid);
            return this;
        }

        final EffectIdBuilder setWearingStyleGuid(String wearingStyleGuid) {
            this.wearingStyleGuid = invalidIdToEmpty(wearingStyleGuid);
            return this;
        }
    }
}
