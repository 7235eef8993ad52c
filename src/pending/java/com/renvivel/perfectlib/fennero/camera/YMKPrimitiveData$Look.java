package com.renvivel.perfectlib.fennero.camera;

import app.prefs.CollectionUtils;

import beauty.util.LayerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wrapper class for a YMK look.
 */
public final class YMKPrimitiveData$Look {

    /**
     * Shared empty look with version 1.0 and empty layer data.
     */
    public static final YMKPrimitiveData$Look DEFAULT_LOOK = new YMKPrimitiveData$Look("", "", 1.0f,  new LayerData(),  new LayerData(), PaletteSourceType.DEFAULT, "");

    /**
     * Set once by loadEffects; getEffects hides the list until this is true.
     */
    public boolean effectsLoaded;

    private final String lookId;

    private final String thumbnail;

    private final PaletteSourceType styleType;

    private final LayerData primaryData;
    private final LayerData secondaryData;

    private final String externalGuid;

    private final float version;

    /**
     * Filled only by loadEffects, which appends at most once per look.
     */
    private final List<YMKPrimitiveData$Effect> effects = new ArrayList<>();

    public YMKPrimitiveData$Look(final String lookId,
                          final String thumbnailUrl,
                          final float version,
                          final LayerData primaryLayerData,
                          final LayerData secondaryLayerData,
                          final PaletteSourceType styleType,
                          String externalGuid) {
        this.lookId = lookId;
        this.thumbnail = thumbnailUrl;
        this.version = version;
        this.primaryData = primaryLayerData;
        this.secondaryData = secondaryLayerData;
        this.styleType = styleType;
        this.externalGuid = externalGuid;
        effectsLoaded = false;
    }

    /**
     * Returns the effects, or an empty list until they have been loaded.
     */
    public final List<YMKPrimitiveData$Effect> getEffects() {
        if (effectsLoaded) {
            return effects;
        }
        return Collections.emptyList();
    }

    public final String getLookId() {
        return lookId;
    }

    public final String getSecondaryName() {
        // Throws if the secondary layer data was null.
        return secondaryData.getName();
    }

    public final LayerData getPrimaryData() {
        return primaryData;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final String getExternalGuid() {
        return externalGuid;
    }

    public final float getVersion() {
        return version;
    }

    /**
     * @param effects All effects for the look.
     */
    public final void loadEffects(final List<YMKPrimitiveData$Effect> effects) {
        // First non-empty load wins; a later call, or an empty or null list, is ignored and leaves
        // the look unloaded.
        if (effectsLoaded || CollectionUtils.isEmpty(effects)) {
            return;
        }
        this.effects.addAll(effects);
        effectsLoaded = true;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Lists all effects even when they are not loaded, unlike getEffects.
        sb.append("id: ").append(lookId).append(" thumbnail: ").append(thumbnail).append(" version: ").append(version).append("\n");
        for (final YMKPrimitiveData$Effect i : effects) {
            sb.append("effetType: ").append(i.getBeautyMode().name()).append(" externalPatternGUID: ").append(i.externalPatternGuid).append("\n");
            for (final MakeupColor j : i.colors) {
                // ARGB hex string with full alpha; for example red 255, green 128, blue 0 gives
                // FFFF8000.
                sb.append("color: ").append(String.format("FF%02X%02X%02X", j.getRed(), j.getGreen(), j.getBlue())).append(" intensity: ").append(j.getLevelDefault()).append("\n");
            }
            // Intensities are optional, so this line is skipped when they are null.
            if (i.intensities != null) sb.append("intensities: ").append(i.intensities).append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }
}
