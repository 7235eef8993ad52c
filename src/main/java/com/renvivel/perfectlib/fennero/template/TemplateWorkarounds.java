package com.renvivel.perfectlib.fennero.template;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

import java.util.List;

/**
 * Puts intensities on a palette's colours by position. An intensity below 0 (the templates' -1) or a missing
 * position is unset.
 */
public final class TemplateWorkarounds {

    private TemplateWorkarounds() {
    }

    /** Each colour takes the intensity at its position, or the default when that one is unset. */
    public static void updateColors(List<MakeupColor> colors, List<Integer> intensities, int defaultIntensity) {
        for (int i = 0; i < colors.size(); i++) {
            final Integer intensity = i < intensities.size() ? intensities.get(i) : null;
            colors.get(i).setIntensity(intensity != null && intensity >= 0 ? intensity : defaultIntensity);
        }
    }

    /** Each colour whose position has a set intensity takes it; the others keep theirs. */
    public static void updateValidIntensitiesOnly(List<MakeupColor> colors, List<Integer> intensities) {
        for (int i = 0; i < colors.size() && i < intensities.size(); i++) {
            final Integer intensity = intensities.get(i);
            if (intensity != null && intensity >= 0) {
                colors.get(i).setIntensity(intensity);
            }
        }
    }
}
