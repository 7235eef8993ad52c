/*
 * A single shared HandCam.OnPictureTakenListener with no state; each onTaken call runs
 * OnPictureTakenListenerInit.init() on the calling thread.
 */
package com.renvivel.perfectlib;

final class PictureTakenNotifier implements HandCam.OnPictureTakenListener
{
    private static final PictureTakenNotifier INSTANCE = new PictureTakenNotifier();

    private PictureTakenNotifier()
    {
    }

    public static HandCam.OnPictureTakenListener getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final void onTaken()
    {
        OnPictureTakenListenerInit.init();
    }
}
