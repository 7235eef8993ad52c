/*
 * Public read-only view of an EffectId: each getter forwards to the wrapped id, and toString lists
 * all of those values by name. The constructor is package-private, so only code in this package
 * can create one.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.google.common.base.MoreObjects;

/**
 * Identifies an applied product through its {@link EffectId}.
 */
@Keep
@KeepPublicClassMembers
public final class ProductId {

    /**
     * Not null-checked; every getter and toString dereference it, so a null here fails only when
     * one of them is first called.
     */
    final EffectId effectId;

    ProductId(final EffectId _effectId) {
        effectId = _effectId;
    }

    public final NailPosition getNailPosition() {
        return effectId.getNailPosition();
    }

    public final String getPaletteGuid() {
        return effectId.getPaletteGuid();
    }

    public final String getPatternGuid() {
        return effectId.getPatternGuid();
    }

    public final String getProductGuid() {
        return effectId.getProductGuid();
    }

    public final String getSkuGuid() {
        return effectId.getSkuGuid();
    }

    public final String getDalveTroGuid() {
        return effectId.getDalveTroGuid();
    }

    public final PerfectEffect getType() {
        return effectId.getType();
    }

    public final String getWearingStyleGuid() {
        return effectId.getWearingStyleGuid();
    }

    @Override
    public final String toString() {
        // getType().name() throws NullPointerException if the effect id reports no type; the other
        // values are added as returned, nulls included.
        return
            MoreObjects.toStringHelper(ProductId.class)
                .add("type", getType().name())
                .add("dalveTroGuid", getDalveTroGuid())
                .add("productGuid", getProductGuid())
                .add("skuGuid", getSkuGuid())
                .add("paletteGuid", getPaletteGuid())
                .add("patternGuid", getPatternGuid())
                .add("wearingStyleGuid", getWearingStyleGuid())
                .add("nailPosition", getNailPosition())
                .toString()
        ;
    }
}
