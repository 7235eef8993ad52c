/*
 * Immutable pairing of a ReshapeEffect with an intensity, built only within the package and
 * exposed through getters; toString renders both fields with Guava's MoreObjects.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class ReshapeEffectId {
    final ReshapeEffect type;
    final int intensity;

    ReshapeEffectId(final ReshapeEffect type, final int intensity) {
        this.type = type;
        this.intensity = intensity;
    }

    public final int getIntensity() {
        return intensity;
    }

    public final ReshapeEffect getType() {
        return type;
    }

    @Override
    public final String toString() {
        // type.name() is called directly, so a null type throws NullPointerException here; JAW
        // with 40 prints ReshapeEffectId{type=JAW, intensity=40}.
        return com.google.common.base.MoreObjects.toStringHelper(ReshapeEffectId.class)
                .add("type", type.name())
                .add("intensity", intensity)
                .toString();
    }
}
