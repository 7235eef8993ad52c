/*
 * Holds ten on/off switches for hand try-on features, with one live flag and one photo flag for
 * each of nail, ring, watch, bracelet and jewelry. Every flag is final and is set once by a
 * constructor. The no-argument form sets all of them false, and the other form reads each one from
 * SettingsManager. toString() reports every flag, so a single log line shows what a settings
 * snapshot allows.
 */
package com.renvivel.perfectlib;

import app.settings.SettingsManager;

import com.google.common.base.MoreObjects;

final class HandFeatureFlags {

    public final boolean nailLiveEnabled;

    public final boolean nailPhotoEnabled;

    public final boolean ringLiveEnabled;

    public final boolean ringPhotoEnabled;

    public final boolean watchLiveEnabled;

    public final boolean watchPhotoEnabled;

    public final boolean braceletLiveEnabled;

    public final boolean braceletPhotoEnabled;

    public final boolean jewelryLiveEnabled;

    public final boolean jewelryPhotoEnabled;

    /**
     * Fallback with every feature off, built without consulting any settings.
     */
    HandFeatureFlags() {
        nailLiveEnabled = false;
        nailPhotoEnabled = false;
        ringLiveEnabled = false;
        ringPhotoEnabled = false;
        watchLiveEnabled = false;
        watchPhotoEnabled = false;
        braceletLiveEnabled = false;
        braceletPhotoEnabled = false;
        jewelryLiveEnabled = false;
        jewelryPhotoEnabled = false;
    }

    /**
     * Each flag is read under its own fixed key with true passed as the default. The no-argument
     * constructor, by contrast, sets every flag false.
     */
    HandFeatureFlags(SettingsManager settings) {
        nailLiveEnabled = settings.getBoolean("4dc308f1-eada-4e49-aa1e-0b3bfd3d509e", true);
        nailPhotoEnabled = settings.getBoolean("25f91c6e-7522-4294-8a86-c2349ecfa982", true);
        ringLiveEnabled = settings.getBoolean("adbd8b48-5bcb-465b-9079-c0ad816007b5", true);
        ringPhotoEnabled = settings.getBoolean("ca796e8e-5512-43a9-baa7-8cfafb16051c", true);
        watchLiveEnabled = settings.getBoolean("9fb8b2f9-c36b-4bdf-ae05-ba0ac6a4eeea", true);
        watchPhotoEnabled = settings.getBoolean("05b09271-4b74-40f1-8281-752cee3036c2", true);
        braceletLiveEnabled = settings.getBoolean("6e526351-5032-48d2-8f3e-961c82d8af39", true);
        braceletPhotoEnabled = settings.getBoolean("8a4482f9-6238-4c9d-a238-14fca3e7abab", true);
        jewelryLiveEnabled = settings.getBoolean("46b597e9-62f2-4b6b-9503-f8166528db97", true);
        jewelryPhotoEnabled = settings.getBoolean("772a8c80-37ad-4fec-81d0-30da76c322e2", true);
    }

    @Override
    public final String toString() {
        // The helper label is "HandFunctionalities" and each entry label adds an "is" prefix, so
        // logged names differ from the field names. A new flag needs its own line here, or it will
        // be missing from the output.
        return MoreObjects.toStringHelper("HandFunctionalities")
            .add("isNailLiveEnabled", nailLiveEnabled)
            .add("isNailPhotoEnabled", nailPhotoEnabled)
            .add("isRingLiveEnabled", ringLiveEnabled)
            .add("isRingPhotoEnabled", ringPhotoEnabled)
            .add("isWatchLiveEnabled", watchLiveEnabled)
            .add("isWatchPhotoEnabled", watchPhotoEnabled)
            .add("isBraceletLiveEnabled", braceletLiveEnabled)
            .add("isBraceletPhotoEnabled", braceletPhotoEnabled)
            .add("isJewelryLiveEnabled", jewelryLiveEnabled)
            .add("isJewelryPhotoEnabled", jewelryPhotoEnabled)
            .toString();
    }
}
