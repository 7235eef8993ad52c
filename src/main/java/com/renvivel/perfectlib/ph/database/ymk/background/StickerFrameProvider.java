/*
 * Sole concrete FrameProvider shown; it records its own canonical name so FrameProviderTypeAdapter
 * can recreate it.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;

@Gsonlizable
class StickerFrameProvider extends FrameProvider {
    /**
     * bestFrameIndex is stored as the base class's index field.
     */
    StickerFrameProvider(BackgroundConfig.StickerFile sticker, String rootFolder, int bestFrameIndex) {
        super(StickerFrameProvider.class.getCanonicalName(), sticker, rootFolder, bestFrameIndex);
    }
}
