/*
 * Runnable that holds one PhotoHandFrameProcessor and, when run, calls the static
 * PhotoHandAr.PhotoHandFrameProcessor.resetActiveIndex with it. The processor is passed explicitly
 * because that helper is static.
 */
package com.renvivel.perfectlib;

final class PhotoHandRunnable2 implements Runnable {
    private final PhotoHandAr.PhotoHandFrameProcessor handApplier;

    private PhotoHandRunnable2(PhotoHandAr.PhotoHandFrameProcessor photoHandFrameProcessor) {
        this.handApplier = photoHandFrameProcessor;
    }

    public static Runnable create(PhotoHandAr.PhotoHandFrameProcessor photoHandFrameProcessor) {
        return new PhotoHandRunnable2(photoHandFrameProcessor);
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.resetActiveIndex(this.handApplier);
    }
}
