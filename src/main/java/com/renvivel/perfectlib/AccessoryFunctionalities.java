/*
 * Holds two necklace license flags as final fields: both false by default, or read once from a
 * SettingsManager. toString prints both flags by name.
 */
package com.renvivel.perfectlib;

import app.settings.SettingsManager;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class AccessoryFunctionalities {
    public final boolean isNecklaceLiveEnabled;
    public final boolean isNecklacePhotoEnabled;

    /**
     * Both features off. AccessoryVtoApplier.createApplier refuses both target kinds when it sees
     * this state.
     */
    AccessoryFunctionalities() {
        this.isNecklaceLiveEnabled = false;
        this.isNecklacePhotoEnabled = false;
    }

    /**
     * Reads each flag exactly once, so later SettingsManager changes do not reach this instance.
     */
    AccessoryFunctionalities(SettingsManager resultPublisher) {
        this.isNecklaceLiveEnabled = resultPublisher.isNecklaceLiveEnabled();
        this.isNecklacePhotoEnabled = resultPublisher.isNecklacePhotoEnabled();
    }

    @Override
    public final String toString() {
        return MoreObjects.toStringHelper("AccessoryFunctionalities").add("isNecklaceLiveEnabled", this.isNecklaceLiveEnabled)
                .add("isNecklacePhotoEnabled", this.isNecklacePhotoEnabled).toString();
    }
}
