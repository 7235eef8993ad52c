/*
 * Base type pairing a sticker file with a root folder and a frame index. It records the concrete
 * class name so FrameProviderTypeAdapter can rebuild the right subclass from JSON.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;

@Gsonlizable
public abstract class FrameProvider {
    /**
     * Canonical name of the concrete subclass, read back by the adapter to pick which constructor
     * to call.
     */
    final String className;
    final BackgroundConfig.StickerFile backgroundSticker;
    final String rootFolder;
    /**
     * Frame index passed in by the subclass; StickerFrameProvider stores UiData's bestFrameIndex
     * here.
     */
    final int index;

    static {
        // Created once when this class loads; the instance is not kept.
        new FrameProviderTypeAdapter();
    }

    protected FrameProvider(String className, BackgroundConfig.StickerFile backgroundSticker, String rootFolder, int index) {
        this.className = className;
        this.backgroundSticker = backgroundSticker;
        this.rootFolder = rootFolder;
        this.index = index;
    }


}
