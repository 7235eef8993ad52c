package com.renvivel.perfectlib.fennero.camera;

import java.util.Collections;
import java.util.List;

/**
 * The earrings setting of the live face renderer: the patterns worn on the left and right ear
 * (each with its pattern, SKU and SKU item guid) and the wearing style, when one is chosen.
 */
public final class EarringsPayload {

    public final List<Pattern> patternsLeft;
    public final List<Pattern> patternsRight;
    public final String wearingStyleGuid;

    public EarringsPayload(List<Pattern> patternsLeft, List<Pattern> patternsRight, String wearingStyleGuid) {
        this.patternsLeft = Collections.unmodifiableList(patternsLeft);
        this.patternsRight = Collections.unmodifiableList(patternsRight);
        this.wearingStyleGuid = wearingStyleGuid;
    }

    /** One earring pattern. */
    public static final class Pattern {
        public final String patternGuid;
        public final String skuGuid;
        public final String skuItemGuid;

        public Pattern(String patternGuid, String skuGuid, String skuItemGuid) {
            this.patternGuid = patternGuid;
            this.skuGuid = skuGuid;
            this.skuItemGuid = skuItemGuid;
        }
    }
}
