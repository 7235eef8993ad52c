/*
 * Stop counterpart of the pause runnable: running it calls HandCam.stopHandCam on the captured
 * HandCam, on whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class HandCamStopRunnable
implements Runnable
{

    private final HandCam cam;

    private HandCamStopRunnable(HandCam handCam)
    {
        this.cam = handCam;
    }

    public static Runnable create(HandCam handCam)
    {
        return new HandCamStopRunnable(handCam);
    }

    @Override
    public final void run()
    {
        HandCam.stopHandCam(this.cam);
    }
}
