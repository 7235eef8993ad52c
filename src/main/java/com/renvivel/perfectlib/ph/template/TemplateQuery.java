package com.renvivel.perfectlib.ph.template;

import com.renvivel.perfectlib.fennero.camera.PatternInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lookups of the try-on appliers over the template store.
 */
public final class TemplateQuery {

    private TemplateQuery() {
    }

    /** A pattern's stored mask rows as camera pattern infos, in template order; none when the pattern is not stored. */
    public static List<PatternInfo> queryPatterns(String patternGuid) {
        final List<PatternInfo> patterns = new ArrayList<>();
        for (MaskRecord mask : EffectRepository.getPatternMasks(patternGuid)) {
            patterns.add(new PatternInfo(mask));
        }
        return patterns;
    }
}
