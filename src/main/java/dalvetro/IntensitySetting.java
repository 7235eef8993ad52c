package dalvetro;

import com.renvivel.perfectlib.ph.template.EffectRepository;

import java.util.Collections;
import java.util.List;

/**
 * The intensities a try-on effect is applied with: the colour intensity (-1 = unset, so the colour
 * keeps the effect's default), the secondary intensity and the radius intensity (both the SDK's
 * default intensity unless set).
 */
public final class IntensitySetting {

    private final int colorIntensity;
    private final int secondaryIntensity;
    private final int radiusIntensity;

    private IntensitySetting(Builder builder) {
        this.colorIntensity = builder.colorIntensity;
        this.secondaryIntensity = builder.secondaryIntensity;
        this.radiusIntensity = builder.radiusIntensity;
    }

    /** The colour intensities by colour position. */
    public List<Integer> getColorIntensities() {
        return Collections.singletonList(colorIntensity);
    }

    public int getSecondaryIntensity() {
        return secondaryIntensity;
    }

    public int getRadiusIntensity() {
        return radiusIntensity;
    }

    public static final class Builder {
        private int colorIntensity = -1;
        private int secondaryIntensity = (int) EffectRepository.DEFAULT_INTENSITY;
        private int radiusIntensity = (int) EffectRepository.DEFAULT_INTENSITY;

        public Builder setColorIntensity(int colorIntensity) {
            this.colorIntensity = colorIntensity;
            return this;
        }

        public Builder setSecondaryIntensity(int secondaryIntensity) {
            this.secondaryIntensity = secondaryIntensity;
            return this;
        }

        public Builder setRadiusIntensity(int radiusIntensity) {
            this.radiusIntensity = radiusIntensity;
            return this;
        }

        public IntensitySetting build() {
            return new IntensitySetting(this);
        }
    }
}
