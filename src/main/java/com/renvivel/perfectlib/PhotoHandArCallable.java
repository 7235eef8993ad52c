/*
 * Callable that captures everything PhotoHandAr.PhotoHandFrameProcessor.renderFrame needs for one
 * photo render and invokes it only when called, so the render can be submitted to an executor. The
 * two runnables, the VtoMode and the skip flag are fixed at construction and passed through in the
 * same order.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.concurrent.Callable;

final class PhotoHandArCallable implements Callable
{
    private final PhotoHandAr.PhotoHandFrameProcessor m_handAr;
    private final Runnable m_startRunnable;
    private final CLHandARFilter.HandARMetadata.VtoMode m_vtoMode;
    private final Runnable m_endRunnable;
    /**
     * Forwarded as is to renderFrame; this class never reads it.
     */
    private final boolean m_skipForceDetect;

    private PhotoHandArCallable(final PhotoHandAr.PhotoHandFrameProcessor handAr, final Runnable startRunnable, final CLHandARFilter.HandARMetadata.VtoMode vtoMode, final Runnable endRunnable, final boolean skipForceDetect)
    {
        m_handAr = handAr;
        m_startRunnable = startRunnable;
        m_vtoMode = vtoMode;
        m_endRunnable = endRunnable;
        m_skipForceDetect = skipForceDetect;
    }

    public static Callable create(final PhotoHandAr.PhotoHandFrameProcessor handAr, final Runnable startRunnable, final CLHandARFilter.HandARMetadata.VtoMode vtoMode, final Runnable endRunnable, final boolean skipForceDetect)
    {
        return new PhotoHandArCallable(handAr, startRunnable, vtoMode, endRunnable, skipForceDetect);
    }

    /**
     * Returns the result of renderFrame directly; any exception it throws reaches whoever calls
     * call().
     */
    @Override
    public final Object call() throws Exception
    {
        return PhotoHandAr.PhotoHandFrameProcessor.renderFrame(m_handAr, m_startRunnable, m_vtoMode, m_endRunnable, m_skipForceDetect);
    }
}
