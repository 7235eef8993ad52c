/*
 * Bundles seven values into a Runnable so that a call to
 * PhotoHandAr.PhotoHandFrameProcessor.applyFingerParams can be queued and run later, on whatever
 * thread executes it. The primitive values are copied when create() is called. A later change to
 * the caller's variables therefore does not reach a Runnable already queued.
 */
package com.renvivel.perfectlib;

final class PhotoParamsRunnable implements Runnable
{
    private final PhotoHandAr.PhotoHandFrameProcessor processor;
    private final int preProcessQuality;
    /**
     * A float copied at creation. No range check is made here, so the value is passed on exactly
     * as given.
     */
    private final float bgAlpha;
    private final int desiredNumber;
    private final boolean mirrorMode;
    private final boolean withHand;
    /**
     * The three boolean flags travel in the order mirrorMode, withHand, mirrorForBgRendering
     * through create(), the constructor and run(). Because all three are boolean, swapping two of
     * them would compile without error.
     */
    private final boolean mirrorForBgRendering;

    private PhotoParamsRunnable(final PhotoHandAr.PhotoHandFrameProcessor processor,
                                final int preProcessQuality,
                                final float bgAlpha,
                                final int desiredNumber,
                                final boolean mirrorMode,
                                final boolean withHand,
                                final boolean mirrorForBgRendering)
    {
        this.processor = processor;
        this.preProcessQuality = preProcessQuality;
        this.bgAlpha = bgAlpha;
        this.desiredNumber = desiredNumber;
        this.mirrorMode = mirrorMode;
        this.withHand = withHand;
        this.mirrorForBgRendering = mirrorForBgRendering;
    }

    /**
     * Argument order must match the constructor and applyFingerParams exactly. The int, float,
     * int, boolean sequence would accept a misplaced int or boolean silently.
     */
    public static Runnable create(final PhotoHandAr.PhotoHandFrameProcessor processor,
                                  final int preProcessQuality,
                                  final float bgAlpha,
                                  final int desiredNumber,
                                  final boolean mirrorMode,
                                  final boolean withHand,
                                  final boolean mirrorForBgRendering)
    {
        return new PhotoParamsRunnable(processor, preProcessQuality, bgAlpha, desiredNumber, mirrorMode, withHand, mirrorForBgRendering);
    }

    @Override
    public final void run()
    {
        PhotoHandAr.PhotoHandFrameProcessor.applyFingerParams(processor, preProcessQuality, bgAlpha, desiredNumber, mirrorMode, withHand, mirrorForBgRendering);
    }
}
