package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;
import com.google.common.base.MoreObjects;

/**
 * Effect config of render for different effect
 */
@Keep
@KeepPublicClassMembers
public final class EffectConfig {

    /**
     * {@link EffectConfig.Builder} for building {@link EffectConfig}
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {

        /**
         * Starts at the default, so an unset builder still builds a non-null hair dye config.
         */
        private HairDyeEffectConfig hairDye = HairDyeEffectConfig.DEFAULT;

        /**
         * Sets the hair dye effect configuration
         *
         * @param config hair dye effect config
         * @return this {@code Builder} object
         */
        public final Builder setHairDye(HairDyeEffectConfig config) {
            // Null falls back to the default instead of failing, so callers can pass null to mean
            // "use default".
            hairDye = (config == null) ? HairDyeEffectConfig.DEFAULT : config;
            return this;
        }

        /**
         * Builds {@link EffectConfig} instance with the configuration specified in this builder
         *
         * @return the {@link EffectConfig} instance
         */
        public final EffectConfig build() {
            return new EffectConfig(this);
        }
    }

    /**
     * Default effect configuration which uses default render config for all effects
     */
    public static final EffectConfig DEFAULT =
            builder().setHairDye(HairDyeEffectConfig.builder().build()).build();

    private final HairDyeEffectConfig hairDye;

    private EffectConfig(Builder builder) {
        // The builder never holds null, so this check guards the invariant that getHairDye never
        // returns null.
        hairDye = Objects.requireNonNull(builder.hairDye);
    }

    /**
     * Creates {@link EffectConfig.Builder} for building {@link EffectConfig}
     *
     * @return a newly created {@code EffectConfig.Builder} object
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Gets the configuration of hair dye effect
     *
     * @return config of hair dye effect
     */
    public final HairDyeEffectConfig getHairDye() {
        // Never null, as the constructor enforces.
        return hairDye;
    }

    /**
     * Returns string representation of this effect config
     *
     * @return string representation of this effect config
     */
    @Override
    public final String toString() {
        return MoreObjects.toStringHelper("EffectConfig").add("hairDye", hairDye).toString();
    }
}
