/*
 * Runnable that carries a frame processor and an action and, when run, passes both to
 * HandCam.FrameProcessor.runRenderingTask, so that call can be scheduled elsewhere instead of made
 * in place.
 */
package com.renvivel.perfectlib;

final class HandCamRunnable3 implements Runnable
{
    private final HandCam.FrameProcessor m_owner;
    private final Runnable m_action;

    private HandCamRunnable3(final HandCam.FrameProcessor owner, final Runnable action)
    {
        m_owner = owner;
        m_action = action;
    }

    public static Runnable create(final HandCam.FrameProcessor owner, final Runnable action)
    {
        return new HandCamRunnable3(owner, action);
    }

    @Override
    public final void run()
    {
        HandCam.FrameProcessor.runRenderingTask(m_owner, m_action);
    }
}
