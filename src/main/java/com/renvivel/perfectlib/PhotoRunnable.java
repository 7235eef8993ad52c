/*
 * Runnable that, when executed, passes a captured frame processor and a second Runnable to
 * PhotoHandAr.PhotoHandFrameProcessor.finishRingTask. The inner Runnable is not run here, only
 * handed over.
 */
package com.renvivel.perfectlib;

final class PhotoRunnable implements Runnable
{
    private final PhotoHandAr.PhotoHandFrameProcessor processor;
    private final Runnable runnable;

    private PhotoRunnable(final PhotoHandAr.PhotoHandFrameProcessor processor, final Runnable runnable)
    {
        this.processor = processor;
        this.runnable = runnable;
    }

    public static Runnable create(final PhotoHandAr.PhotoHandFrameProcessor processor, final Runnable runnable)
    {
        return new PhotoRunnable(processor, runnable);
    }

    @Override
    public final void run()
    {
        PhotoHandAr.PhotoHandFrameProcessor.finishRingTask(processor, runnable);
    }
}
