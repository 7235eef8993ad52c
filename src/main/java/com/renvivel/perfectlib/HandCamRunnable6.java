package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.List;
import java.util.Map;

/**
 * Captures the 3D models, their textures and the frame settings so they can be added to the
 * filter's frame later on another thread.
 */
final class HandCamRunnable6 implements Runnable {
    private final CLHandARFilter filter;
    private final boolean isFront;
    private final List occlusionImages;
    private final Map textureDataMap;
    private final int orientation;
    private final List models;
    private final Map textureImageMap;
    private final int vtoRotation;

    private HandCamRunnable6(CLHandARFilter filter, List models, Map textureImageMap, List occlusionImages, Map textureDataMap, boolean isFront, int vtoRotation, int orientation) {
        this.filter = filter;
        this.models = models;
        this.textureImageMap = textureImageMap;
        this.occlusionImages = occlusionImages;
        this.textureDataMap = textureDataMap;
        this.isFront = isFront;
        this.vtoRotation = vtoRotation;
        this.orientation = orientation;
    }

    public static Runnable create(CLHandARFilter filter, List models, Map textureImageMap, List occlusionImages, Map textureDataMap, boolean isFront, int vtoRotation, int orientation) {
        return new HandCamRunnable6(filter, models, textureImageMap, occlusionImages, textureDataMap, isFront, vtoRotation, orientation);
    }

    @Override
    public final void run() {
        // Passes the models, textures, camera facing, rotation and orientation to HandCam in the
        // same order they were captured.
        HandCam.addModelsToFrame(this.filter, this.models, this.textureImageMap, this.occlusionImages, this.textureDataMap, this.isFront, this.vtoRotation, this.orientation);
    }
}
