/*
 * Immutable hair dye settings built through a nested Builder. The builder holds mutable defaults,
 * each setter passes its value through BeautyEngineHolder.Ranges and stores what comes back, and
 * build copies both fields into a new config.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.google.common.base.MoreObjects;

@Keep
@KeepPublicClassMembers
public final class HairDyeEffectConfig {

    /**
     * Built with no setter called, so blendStrength is 40 and coverageRatio is 0.0f.
     */
    public static final HairDyeEffectConfig DEFAULT = builder().build();

    private final int blendStrength;

    private final float coverageRatio;

    private HairDyeEffectConfig(Builder builder) {
        this.coverageRatio = builder.coverageRatio;
        this.blendStrength = builder.blendStrength;
    }

    public static Builder builder() {
        return new Builder();
    }

    public final int getBlendStrength() {
        return blendStrength;
    }

    public final float getCoverageRatio() {
        return coverageRatio;
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper("HairDyeEffectConfig")
            .add("coverageRatio", coverageRatio)
            .add("blendStrength", blendStrength)
            .toString();
    }

    @Keep
    @KeepPublicClassMembers
    public static final class Builder {

        /**
         * Default used when setBlendStrength is never called; coverageRatio has no initializer and
         * so starts at the float zero.
         */
        private int blendStrength = 40;
        private float coverageRatio;

        public final HairDyeEffectConfig build() {
            // Each build makes a new config from the builder's current values, so the builder can
            // be reused and later setter calls do not change configs already built.
            return new HairDyeEffectConfig(this);
        }

        public final Builder setBlendStrength(int strength) {
            // Returning this lets setters chain, as in
            // builder().setBlendStrength(x).setCoverageRatio(y).build().
            blendStrength = BeautyEngineHolder.Ranges.checkInt(strength, "blendStrength");
            return this;
        }

        public final Builder setCoverageRatio(float ratio) {
            coverageRatio = BeautyEngineHolder.Ranges.checkFloat(ratio, "coverageRatio");
            return this;
        }
    }
}
