/*
 * Packages a frame processor and a set of hand AR filter parameters, so that
 * PhotoHandFrameProcessor.applyParameters can be handed to anything that runs a Runnable and
 * performed later with exactly these two values.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

final class PhotoHandArRunnable3
implements Runnable {
    private final PhotoHandAr.PhotoHandFrameProcessor handler;
    private final CLHandARFilter.HandARParameters parameters;

    private PhotoHandArRunnable3(PhotoHandAr.PhotoHandFrameProcessor processor, CLHandARFilter.HandARParameters handARParameters) {
        this.handler = processor;
        this.parameters = handARParameters;
    }

    public static Runnable of(PhotoHandAr.PhotoHandFrameProcessor processor, CLHandARFilter.HandARParameters handARParameters) {
        return new PhotoHandArRunnable3(processor, handARParameters);
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.applyParameters(this.handler, this.parameters);
    }
}
