/*
 * Runnable that, when run, calls HandCam.pauseHandCam on the HandCam captured at creation, so the
 * pause can be posted to any executor.
 */
package com.renvivel.perfectlib;

final class HandCamPauseRunnable
implements Runnable
{

    private final HandCam cam;

    private HandCamPauseRunnable(HandCam handCam)
    {
        this.cam = handCam;
    }

    public static Runnable create(HandCam handCam)
    {
        return new HandCamPauseRunnable(handCam);
    }

    @Override
    public final void run()
    {
        HandCam.pauseHandCam(this.cam);
    }
}
